/*
 * Shows a reminders screen in one of two states, chosen once in onCreate from the
 * EXTRA_IS_ONBOARDING_STATE extra: an onboarding state, or a "reminders may be at risk" state when
 * the extra is false or absent. The state sets the title, image, button labels and analytics
 * events, and every click handler reads it again. "Resolve" hands off to ReminderProblemActivity
 * in the matching Mode and closes this screen. In the at-risk state, "later" opens a stay/leave
 * popup, and its answers come back through the OnUserActionFragmentInteractionListener callbacks,
 * which check the popup's tag. Back presses are ignored, so the user can only leave through one of
 * the buttons.
 */
package com.zallavia.android.base.reminderproblem.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.addmed.views.OpenSanTextView
import com.zallavia.android.base.client.fragments.UserActionDialogFragment
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsConstants
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.helpers.UserActionDialogBuilder
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.reminderproblem.events.TroubleshootingEvent
import com.zallavia.android.base.reminderproblem.model.Mode
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.Screen

class ReminderOnBoardingActivity : DefaultAppCompatActivity(), OnUserActionFragmentInteractionListener {

    companion object {
        const val EXTRA_IS_ONBOARDING_STATE = "EXTRA_IS_ONBOARDING_STATE"

        private const val FRAGMENT_STAY_LEAVE_TAG = "FRAGMENT_STAY_LEAVE_TAG"
    }

    /**
     * Assigned in onCreate before any listener is attached, so the click handlers always see the
     * value taken from the intent.
     */
    private var isOnboardingState = false

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // On API level 26 exactly, the orientation is left unspecified; on every other level the
        // screen is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.reminder_onboarding_layout)

        isOnboardingState = intent.getBooleanExtra(EXTRA_IS_ONBOARDING_STATE, false)

        // The view is looked up as OpenSanTextView and held as a plain TextView. Only the at-risk
        // branch makes it visible; the onboarding branch leaves it as the layout defines it, but
        // it gets a click listener either way.
        val doLater: TextView = findViewById<OpenSanTextView>(R.id.do_later)
        // Typed nullable so that a layout without this view skips the image through the safe calls
        // below instead of crashing.
        val imageView: ImageView? = findViewById(R.id.iv)
        if (!isOnboardingState) { // reminders may be at risk
            findViewById<TextView>(R.id.titleTv).setText(R.string.onboarding_no_reminder_risk_title)

            imageView?.setImageDrawable(getDrawable(R.drawable.ic_img_reminders_at_risk))

            EventsHelper.sendEvent(TroubleshootingEvent.REMINDERS_MAY_BE_AT_RISK_SHOWN.eventName)

            doLater.visibility = View.VISIBLE
            doLater.setText(R.string.btn_later)
            findViewById<ActionButton>(R.id.dont_show).setText(R.string.dont_show_again)
        } else { // onboarding state
            // In the onboarding state this button does the same thing as "later" (see its listener
            // below), so it takes the "later" label.
            findViewById<ActionButton>(R.id.dont_show).setText(R.string.btn_later)

            EventsHelper.sendTroubleshootingRemindersScreenShownEvent()

            imageView?.setImageDrawable(getDrawable(R.drawable.ic_img_ensure_reminders))
        }

        val actionButton: ActionButton = findViewById(R.id.do_action)
        actionButton.setText(R.string.resolve)
        actionButton.setTextColor(ContextCompat.getColor(this, com.zallavia.lib.R.color.Primary))
        // The analytics event and the Mode depend on the state: onboarding opens ON_BOARDING and
        // at-risk opens TROUBLESHOOTING. This screen finishes so it is not left under the
        // troubleshooting flow.
        actionButton.setOnClickListener {
            if (isOnboardingState) {
                EventsHelper.sendTroubleshootingRemindersScreenTappedEvent("take action")
            } else {
                EventsHelper.sendTroubleshootingRemindersAtRiskTappedEvent("take action")
            }
            ReminderProblemActivity.start(this, if (isOnboardingState) Mode.ON_BOARDING else Mode.TROUBLESHOOTING)
            finish()
        }

        doLater.setTextColor(ContextCompat.getColor(this, com.zallavia.orm.R.color.white))
        doLater.setOnClickListener {
            onLaterClicked()
        }

        val dontShowButton: ActionButton = findViewById(R.id.dont_show)
        // In the at-risk state this saves the don't-show-again preference and closes without
        // asking. In the onboarding state it behaves exactly like "later".
        dontShowButton.setOnClickListener {
            if (!isOnboardingState) {
                Config.saveTroubleshootDontShowAgainPref(true, this)
                EventsHelper.sendTroubleshootingRemindersAtRiskTappedEvent("dont show")
                finish()
            } else {
                onLaterClicked()
            }
        }
    }

    /**
     * The positive button carries the "stay" text, so this only logs the choice and leaves the
     * user on this screen.
     */
    override fun onUserActionPositiveClicked(tag: String?, checked: Boolean) {
        if (tag == FRAGMENT_STAY_LEAVE_TAG) {
            EventsHelper.sendEventWithAttrs(
                TroubleshootingEvent.LEAVE_WITHOUT_COMPLETING_TAPPED.eventName,
                listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_STAY_TAPPED_ACTION)
            )
        }
    }

    /**
     * The negative button carries the "leave" text. The event is logged only for the stay/leave
     * popup's tag, but the activity finishes for any tag.
     */
    override fun onUserActionNegativeClicked(tag: String?, checked: Boolean) {
        if (tag == FRAGMENT_STAY_LEAVE_TAG) {
            EventsHelper.sendEventWithAttrs(
                TroubleshootingEvent.LEAVE_WITHOUT_COMPLETING_TAPPED.eventName,
                listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_LEAVE_TAPPED_ACTION)
            )
        }
        finish()
    }

    override fun getScreenName(): Screen {
        return Screen.REMINDER_PROBLEM_GENERAL_SCREEN
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }

    /**
     * The empty body swallows the system back press.
     */
    override fun onBackPressed() { /* prevent */ }

    /**
     * The button texts are swapped on purpose: positive is "stay" and negative is "leave", which
     * matches the two callbacks above. The dialog cannot be cancelled, so one of those two
     * callbacks always answers it. The shown event is sent before the dialog is displayed, through
     * the platform fragmentManager.
     */
    private fun showLeavePopup() {
        val doneBtnText = getString(R.string.close_dialog_leave)
        val cancelBtnText = getString(R.string.close_dialog_stay)
        UserActionDialogBuilder()
            .setTag(FRAGMENT_STAY_LEAVE_TAG)
            .setThemeId(StyleHelper.getAppThemeStyle(this))
            .setTitle(getString(R.string.leave_no_reminder_popup_title))
            .setMessage(getString(R.string.leave_no_reminder_popup_message))
            .setPositiveButtonText(cancelBtnText)
            .setNegativeButtonText(doneBtnText)
            .setCancelable(false)
            .build()
            .apply {
                EventsHelper.sendTroubleshootingLeavingPopUpShownEvent()
                show(this@ReminderOnBoardingActivity.fragmentManager, UserActionDialogFragment::class.java.simpleName)
            }
    }

    /**
     * In the onboarding state this returns to MainActivity with CLEAR_TOP and closes. In the
     * at-risk state it does not close; it asks for confirmation through the leave popup instead.
     */
    private fun onLaterClicked() {
        if (isOnboardingState) {
            EventsHelper.sendTroubleshootingRemindersScreenTappedEvent("later")

            startActivity(Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
            finish()
        } else {
            EventsHelper.sendTroubleshootingRemindersAtRiskTappedEvent("later")
            showLeavePopup()
        }
    }

    override fun onUserActionCancelDialog(tag: String?) {
    }
}
