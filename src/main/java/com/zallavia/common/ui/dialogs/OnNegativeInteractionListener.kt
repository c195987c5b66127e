package com.zallavia.common.ui.dialogs

// Use this if you have simple negative actions like close the dialog
interface OnNegativeInteractionListener {
    /**
     * Called with the config TAG only when negativeAction() returns null.
     */
    fun onCancelButtonClick(tag: String)
}
