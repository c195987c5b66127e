package com.zallavia.common.ui.dialogs

// Implement this if you have some actions to be made on Dismiss
interface OnDismissDialogListener {
    /**
     * Called with the config TAG when the dialog is cancelled, not after button clicks.
     */
    fun onDialogDismissed(tag: String)
}
