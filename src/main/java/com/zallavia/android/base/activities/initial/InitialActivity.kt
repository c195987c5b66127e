/*
 * Acts as an entry activity that forwards straight to the template flow built by
 * MaestroLinkFlowLauncher from the stored token and type, then finishes itself. It also implements
 * InitialNavigation to open the terms, privacy and login screens, each after sending an event
 * tagged with the "on boarding" source. It listens for bottom-sheet button clicks so that a
 * blocking startup error can lead to an email to support. showErrorDialog chooses the button text,
 * and whether the sheet can be dismissed, from the type of the error state.
 */
package com.zallavia.android.base.activities.initial

import android.content.Intent
import android.os.Bundle
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.activities.EulaActivity
import com.zallavia.android.base.activities.LoginSignUpActivity
import com.zallavia.android.base.activities.initial.interfaces.StartupFlowManager
import com.zallavia.android.base.activities.lauchers.MaestroLinkFlowLauncher
import com.zallavia.android.base.addmed.screens.views.CustomBottomSheetDialog
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.maestrolink.MaestroPrefManager
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.ui.Screen
import com.zallavia.common.ui.dialogs.OnDismissDialogListener
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener

class InitialActivity : DefaultAppCompatActivity(),
    InitialNavigation, OnPositiveInteractionListener, OnDismissDialogListener {

    companion object {
        /**
         * Log tag used when the support email cannot be opened.
         */
        private val TAG = InitialActivity::class.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initial)
        startFlowIntent()
    }

    /**
     * A new intent delivered to a running instance relaunches the flow, just as onCreate does.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        startFlowIntent()
    }

    private fun startFlowIntent() {
        startActivity(
            MaestroLinkFlowLauncher.getTemplateFlowIntent(
                this,
                MaestroPrefManager.getToken(this),
                MaestroPrefManager.getType(this)
            )
        )
        // Finishing right after starting the flow keeps this activity off the back stack, so going
        // back from the flow does not return here.
        finish()
    }

    /**
     * Screen identifier handed to DefaultAppCompatActivity; isEventShouldSend returns true
     * unconditionally.
     */
    override fun getScreenName(): Screen {
        return Screen.ASK_BACKGROUND_LOCATION_PERMISSION_SCREEN
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }

    override fun showTermsAndConditions() {
        // The boolean is true for the terms link and false for the privacy link in
        // showPrivacyPolicy.
        EventsHelper.sendTermsAndConditionTappedEvent(true, "on boarding")
        val termsIntent = Intent(this, EulaActivity::class.java).apply {
            // The requestType extra separates this "terms" request from the "privacy" one below.
            putExtra("requestType", "terms")
        }
        startActivity(termsIntent)
    }

    override fun showPrivacyPolicy() {
        EventsHelper.sendTermsAndConditionTappedEvent(false, "on boarding")
        val privacyIntent = Intent(this, EulaActivity::class.java).apply {
            putExtra("requestType", "privacy")
        }
        startActivity(privacyIntent)
    }

    override fun showLogin() {
        EventsHelper.sendSignInClick(this, "on boarding")
        val intent = Intent(this, LoginSignUpActivity::class.java)
        // These extras select login mode and ask for a return after login; the activity is then
        // started for a result with request code 7051.
        intent.putExtra(
            "registrationType",
            LoginSignUpActivity.REGISTRATION_TYPE.LOGIN
        )
        intent.putExtra("newStartScreen", true)
        intent.putExtra("EXTRA_SHOULD_NAVIGATE_BACK_AFTER_LOGIN", true)
        startActivityForResult(intent, 7051)
        // Replaces the default transition with a fade in and fade out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Hides the progress fragment, then shows the error in a bottom sheet. RecoverableError gets a
     * "got it" button and every other error "contact us". The last argument is false only for
     * BlockingError. The state's class name becomes the dialog tag that onActionButtonClick
     * compares against.
     */
    private fun showErrorDialog(state: StartupFlowManager.State.ErrorState) {
        hideProgressFragment()
        val actionBtnTitle =
            if (state is StartupFlowManager.State.ErrorState.RecoverableError)
                getString(R.string.button_got_it)
            else
                getString(R.string.contact_us)

        CustomBottomSheetDialog.show(
            this,
            CustomBottomSheetDialog.Param(
                state.title,
                state.msg,
                CustomBottomSheetDialog.Button(actionBtnTitle),
                null,
                R.drawable.error_icon,
                state.javaClass.name
            ),
            state !is StartupFlowManager.State.ErrorState.BlockingError
        )
    }

    override fun onActionButtonClick(tag: String) {
        // Only the BlockingError tag opens support; any other tag, such as RecoverableError's, is
        // ignored.
        if (tag == StartupFlowManager.State.ErrorState.BlockingError::class.java.name) {
            contactSupport()
        }
    }

    private fun contactSupport() {
        try {
            // Builds an email send intent with the message/rfc822 type, addressed to the support
            // address, and shows it in a chooser.
            val intent = Intent(Intent.ACTION_SEND).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setType("message/rfc822")
                putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email_support)))
            }
            startActivity(Intent.createChooser(intent, getString(R.string.title_select_email_application)))
        } catch (e: Exception) {
            Mlog.e(TAG, "Error sending email", e)
            showToast("Error opening email application")
        }
    }

    /**
     * Dismissal needs no handling.
     */
    override fun onDialogDismissed(tag: String) {}
}
