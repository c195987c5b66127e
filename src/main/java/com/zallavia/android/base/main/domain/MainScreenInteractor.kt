/*
 * Gives the main screen one interface for reminder-problem checks, the saved-first-medicine
 * preference and the notification setting. Impl keeps only a Context and hands each call to a
 * static helper or to NotificationManagerCompat, so it holds no state of its own and its methods
 * may be called in any order.
 */
package com.zallavia.android.base.main.domain

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.reminderproblem.ReminderProblemHelper
import com.zallavia.android.base.reminderproblem.detection.DeviceProblemManager
import io.reactivex.Single
import java.util.Date

interface MainScreenInteractor {
    fun shouldShowReminderIssueSolvingFlow(): Boolean
    fun detectNoReminderIssue(date: Date): Single<Unit>
    fun areReminderIssuesDetected(): Boolean
    fun isFirstMedAdded(): Boolean
    fun isNotificationEnabled(): Boolean

    /**
     * Every value is read fresh on each call; nothing is cached here between calls.
     */
    class Impl(val context: Context) : MainScreenInteractor {
        override fun shouldShowReminderIssueSolvingFlow(): Boolean {
            return DeviceProblemManager.shouldShowReminderIssueSolvingFlow()
        }

        override fun detectNoReminderIssue(date: Date): Single<Unit> {
            return ReminderProblemHelper.detectNoReminderIssue(context, date)
        }

        override fun areReminderIssuesDetected(): Boolean {
            return  DeviceProblemManager.areReminderIssueDetected(context)
        }

        override fun isFirstMedAdded(): Boolean {
            return  Config.loadMedSavedOncePref(context)
        }

        override fun isNotificationEnabled(): Boolean {
            // Asks the system whether the user has blocked this app's notifications as a whole.
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }
}
