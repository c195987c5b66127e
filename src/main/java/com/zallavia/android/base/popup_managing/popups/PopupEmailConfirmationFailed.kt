/*
 * Shows a non-cancelable error dialog with a single OK button when email confirmation fails.
 * Before building the dialog, it sends the "EC error: device" event with the user's guest status.
 */
package com.zallavia.android.base.popup_managing.popups

import androidx.appcompat.app.AppCompatActivity
import com.zallavia.android.base.client.fragments.UserActionDialogFragment
import com.zallavia.android.base.helpers.AuthHelper
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.UserActionDialogBuilder
import com.zallavia.android.base.popup_managing.BasePopup
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R

class PopupEmailConfirmationFailed : BasePopup() {

    override fun show(activity: AppCompatActivity) {
        val extras = activity.intent.extras
        // Absent extras or an absent key mean false, which selects the verification-failed title
        // and text. True selects the generic code error wording.
        val manuallyCodeState = extras?.getBoolean("EXTRA_EMAIL_CONFIRMATION_MANUAL_CODE_STATE", false) ?: false
        val myApplication = activity.applicationContext as MyApplication
        EventsHelper.sendEmailConfirmationEventFlow("EC error: device", AuthHelper.isGuestUser(myApplication.defaultUser))
        // Unlike the expired case, the wording here depends only on the code flag, not on guest
        // status.
        UserActionDialogBuilder()
                .setTag("verificationFailed")
                .setTitle(activity.getString(if (manuallyCodeState) R.string.email_confirmation_code_generic_error_title else R.string.email_confirmation_verification_failed_title))
                .setMessage(activity.getString(if (manuallyCodeState) R.string.email_confirmation_code_generic_error_message else R.string.email_confirmation_verification_failed_desc))
                .setCancelable(false)
                .setPositiveButtonText(activity.getString(R.string.button_ok))
                .build().show(activity.fragmentManager, UserActionDialogFragment::class.java.simpleName)
    }
}
