/*
 * Decides whether to send the user to the reminder troubleshooting screen. shouldShow and
 * shouldShowSync share one chain of checks: a saved medication, the don't-show-again option unset,
 * a day since the last showing, fewer than two showings, and a DENY detection state. show opens
 * the screen, then stores the time and count those checks read.
 */
package com.zallavia.android.base.popup_managing.popups

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.base.reminderproblem.detection.DeviceFilter
import com.zallavia.android.base.reminderproblem.model.ReminderProblem
import com.zallavia.android.base.reminderproblem.ui.ReminderOnBoardingActivity

open class PopupReminderIssueDetected : BasePriorityPopup() {

    override fun show(activity: AppCompatActivity) {
        openActivity(activity, false)
        Config.saveLongPref("PREF_KEY_REMINDER_ISSUE_DETECTION_LAST_SHOWN", System.currentTimeMillis(), activity)
        incrementTimes(activity)
    }

    /**
     * isOnboarding reaches the screen as the EXTRA_IS_ONBOARDING_STATE extra. show here passes
     * false, and subclasses may pass true.
     */
    protected open fun openActivity(activity: Activity?, isOnboarding: Boolean) {
        val intent = Intent(activity, ReminderOnBoardingActivity::class.java)
        intent.putExtra("EXTRA_IS_ONBOARDING_STATE", isOnboarding)
        activity?.startActivity(intent)
    }

    /**
     * Non-suspending entry point to the same checks as shouldShow.
     */
    fun shouldShowSync(context: Context): Boolean {
        return checkIfToShowPopup(context)
    }

    private fun checkIfToShowPopup(context: Context): Boolean {
        if (!Config.loadMedSavedOncePref(context) || Config.loadTroubleshootDontShowAgainPref(context)) {
            return false
        }

        val lastShowPopupMillis = Config.loadLongPref("PREF_KEY_REMINDER_ISSUE_DETECTION_LAST_SHOWN", context)
        // one day in millis
        val isOneDayPassed = lastShowPopupMillis <= 0 || System.currentTimeMillis() - lastShowPopupMillis >= 86400000L

        if (!isOneDayPassed) {
            return false
        }

        // show increments this count, so after two showings the popup stays off even while a
        // problem is detected.
        if (Config.loadIntPref("PREF_KEY_REMINDERISSUE_DETECTION_SHOWN_TIMES", context) >= 2) {
            return false
        }

        return isReminderIssueDetected()
    }

    // region Problem check
    private fun isReminderIssueDetected(): Boolean {
        // Only these two detections are consulted, and DENY in either one is enough.
        val allowNotificationState = DeviceFilter.DetectionState.getState(ReminderProblem.ProblemType.ALLOW_NOTIFICATION)
        val batteryOptimizationState = DeviceFilter.DetectionState.getState(ReminderProblem.ProblemType.BATTERY_OPTIMIZATION)

        return (allowNotificationState == DeviceFilter.DetectionState.DENY || batteryOptimizationState == DeviceFilter.DetectionState.DENY)
    }

    private fun incrementTimes(context: Context) {
        // A missing count reads as 0, so the first showing stores 1.
        val times: Int = Config.loadIntPref("PREF_KEY_REMINDERISSUE_DETECTION_SHOWN_TIMES", context, 0)
        Config.saveIntPref("PREF_KEY_REMINDERISSUE_DETECTION_SHOWN_TIMES", times + 1, context)
    }

    override suspend fun shouldShow(context: Context): Boolean {
        return checkIfToShowPopup(context)
    }
}
