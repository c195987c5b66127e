/*
 * Shows a non-cancelable dialog saying an email confirmation link or code has expired, after
 * reporting the error. A boolean extra on the launching intent chooses the code wording over the
 * link wording. Guest status chooses the message and the positive button: a guest gets a register
 * button, and a signed-up user gets a retry button.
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

class PopupEmailConfirmationExpired : BasePopup() {

    override fun show(activity: AppCompatActivity) {
        val extras = activity.intent.extras
        // Missing extras and a missing key both give false, so the link wording is the default.
        val manuallyCodeState = extras?.getBoolean("EXTRA_EMAIL_CONFIRMATION_MANUAL_CODE_STATE", false)
                ?: false

        val myApplication = activity.applicationContext as MyApplication
        val isGuest = AuthHelper.isGuestUser(myApplication.defaultUser)
        // With the extra true the event flow is "EC error: expired code", otherwise "EC error:
        // expired". It is sent together with the guest flag.
        val flow = if (manuallyCodeState) "EC error: expired code" else "EC error: expired"
        EventsHelper.sendEmailConfirmationEventFlow(flow, isGuest)
        val title = activity.getString(if (manuallyCodeState) R.string.email_confirmation_code_expired_title else R.string.email_confirmation_verification_expired_title)
        // There are four messages in all: code or link wording, each in a guest and a signed-up
        // variant.
        val message = if (isGuest)
            activity.getString(if (manuallyCodeState) R.string.email_confirmation_code_expired_guest else R.string.email_confirmation_verification_expired_desc)
        else
            activity.getString(if (manuallyCodeState) R.string.email_confirmation_code_expired_signed_up_user else R.string.email_confirmation_expire_dialog_text_for_signed_up_user)

        UserActionDialogBuilder().setTag("verificationExpired")
                .setPositiveButtonText(activity.getString(if (isGuest) R.string.title_register else R.string.retry))
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButtonText(activity.getString(R.string.iap_existing_v2_button_not_now))
                .build().show(activity.fragmentManager, UserActionDialogFragment::class.java.simpleName)
    }
}
