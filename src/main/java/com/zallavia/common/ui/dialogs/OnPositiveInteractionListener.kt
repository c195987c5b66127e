package com.zallavia.common.ui.dialogs

// Use this if you have simple positive actions like close the dialog
interface OnPositiveInteractionListener {
    /**
     * Called with the config TAG only when positiveAction() returns null.
     */
    fun onActionButtonClick(tag: String)
}
