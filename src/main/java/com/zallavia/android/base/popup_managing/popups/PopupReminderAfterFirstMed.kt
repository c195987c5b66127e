/*
 * Shows the parent's reminder troubleshooting screen in onboarding mode, at most once, after a
 * medication has been saved. It shows only while a critical device problem is detected, and
 * shouldShow returns false once show has set the shown flag.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.reminderproblem.detection.DeviceProblemManager

class PopupReminderAfterFirstMed: PopupReminderIssueDetected() {

    override suspend fun shouldShow(context: Context): Boolean {
        val alreadyShown = Config.loadBooleanPref("PREF_KEY_POPUP_REMINDER_AFTER_FIRST_MED_SHOWN", context)
        if (alreadyShown) {
            return false
        }

        val isFirstMed = Config.loadMedSavedOncePref(context)
        if(!isFirstMed) {
            return false
        }

        val deviceProblemManager = DeviceProblemManager()
        if(deviceProblemManager.getCriticalProblemList().isEmpty()) {
            return false
        }

        return true
    }

    override fun show(activity: AppCompatActivity) {
        // Passing true opens the onboarding state. This override replaces the parent's show, so it
        // skips the last-shown time and the shown counter.
        openActivity(activity, true)
        Config.saveBooleanPref("PREF_KEY_POPUP_REMINDER_AFTER_FIRST_MED_SHOWN", true, activity)
    }
}
