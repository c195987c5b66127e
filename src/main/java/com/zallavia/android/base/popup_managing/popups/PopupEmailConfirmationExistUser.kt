/*
 * Shows the email confirmation dialog to a non-guest user when a stored flag asks for it.
 * shouldShow requires both that the application's default user is not a guest and that the flag is
 * true. show passes that same user's email to the dialog. Neither method changes the flag, so it
 * must be cleared by other code for the popup to stop qualifying.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.zallavia.android.base.dialogs.EmailConfirmationExistingUserDialog
import com.zallavia.android.base.helpers.AuthHelper
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.maestrolink.MyApplication

class PopupEmailConfirmationExistUser : BasePriorityPopup() {

    override suspend fun shouldShow(context: Context): Boolean {
        val myApplication = context.applicationContext as MyApplication
        return !AuthHelper.isGuestUser(myApplication.defaultUser) && Config.loadBooleanPref("PREF_KEY_SHOW_EMAIL_CONFIRM_DIALOG_FOR_EXIST_USER", context)
    }

    override fun show(activity: AppCompatActivity) {
        val myApplication = activity.applicationContext as MyApplication
        EmailConfirmationExistingUserDialog.getInstance(myApplication.defaultUser.email)
                .show(activity.fragmentManager, EmailConfirmationExistingUserDialog::class.java.simpleName)
    }
}
