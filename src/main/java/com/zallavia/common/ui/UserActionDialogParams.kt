package com.zallavia.common.ui

/**
 * @param clickedActionButtonTitle The title of the button the user clicked
 * @param dialogTitle The title displayed in the dialog
 */
data class UserActionDialogParams(
        val clickedActionButtonTitle: String,
        val dialogTitle : String
)
