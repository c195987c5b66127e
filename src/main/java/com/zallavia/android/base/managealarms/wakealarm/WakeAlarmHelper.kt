/*
 * Holds the handlers that WakeAlarmReceiver calls for the non-scheduled reminder broadcasts:
 * appointment, refill, email confirmation and first-med. Each handler reads what the broadcast
 * carries and checks stored data or preferences. It then ends by posting a notification whose
 * PendingIntent opens an activity. Appointment and schedule-group rows come from DAOs taken from
 * the application component when the helper is constructed, so MyApplication.sInstance must be set
 * up before the first instance is created.
 */
package com.zallavia.android.base.managealarms.wakealarm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.activities.AppointmentDetailsActivity
import com.zallavia.android.base.activities.PendingEmailConfirmationActivity
import com.zallavia.android.base.feed.cards.AppointmentReminderFeedCard
import com.zallavia.android.base.helpers.AuthHelper
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.LocalyticsWrapper
import com.zallavia.android.base.helpers.NotificationHelper
import com.zallavia.android.base.helpers.RefillHelper
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.messageboard.MessageBoard
import com.zallavia.android.base.utils.AlarmUtils
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.db.base.dao.AppointmentDao
import com.zallavia.db.base.dao.ScheduleGroupDao

import java.util.Calendar

class WakeAlarmHelper {

    private val appointmentDao: AppointmentDao = (MyApplication.sInstance.appComponent.appointmentDao)
    private val scheduleGroupDao: ScheduleGroupDao = (MyApplication.sInstance.appComponent.scheduleGroupDao)


    /**
     * Tags the analytics event with "sign up" for guest users and "change email" otherwise. It
     * then posts a notification that opens PendingEmailConfirmationActivity, with an extra marking
     * that it was opened from a notification.
     */
    fun showPendingEmailConfirmNotification(context: Context) {
        val flow: String = if (AuthHelper.isGuestUser(context)) {
            "sign up"
        } else {
            "change email"
        }
        LocalyticsWrapper.Builder("EC expire notification: shown")
            .addParam("flow", flow)
            .send()

        with(context) {
            val intent = Intent(this, PendingEmailConfirmationActivity::class.java).putExtra("EXTRA_IS_OPENED_FROM_NOTIFICATION", true)
            val pendingIntent = PendingIntent.getActivity(this, 33, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            NotificationHelper.showNotification(
                getString(R.string.email_confirm_expire_notification_msg),
                getString(R.string.email_verify_title),
                16,
                R.drawable.ic_stat_icon_status_bar2,
                R.drawable.launcher_icon_legacy,
                null,
                this,
                pendingIntent
            )
        }
    }

    /**
     * Disabled functionality, as now Add First Med Reminder is handled by server
     */
    @Deprecated("Disabled functionality, as now Add First Med Reminder is handled by server")
    fun showAddFirstMedNotification(context: Context) {
        Mlog.i(TAG, "showAddFirstMedNotification()")

        // All three must hold: no med was ever saved, the user is a guest, and the message board
        // allows this notification. Otherwise nothing is logged, reset or shown.
        if (!Config.loadMedSavedOncePref(context) && AuthHelper.isGuestUser(context) && MessageBoard.isShowFirstMedNotification(context)) {
            EventsHelper.sendAddFirstMedNotificationSent(context)

            // reset the main instructions shown flag
            Config.saveIsMainInstructionsShownPref(false, context)

            val launchMainActivityIntent = Intent(context, MainActivity::class.java)

            launchMainActivityIntent.putExtra("initiator", "addFirstMedNotification")

            // flags = FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
            launchMainActivityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // With CLEAR_TOP and SINGLE_TOP, an already running MainActivity is brought forward
            // and receives this intent, with its initiator extra, instead of a new instance being
            // stacked.
            val pendingIntent = PendingIntent.getActivity(context, 17, launchMainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            NotificationHelper.showAddFirstMedNotification(context, pendingIntent)
        }
    }

    fun launchedAppointmentReminder(context: Context, intent: Intent) {
        // Returns with no effect when the id extra is missing or no appointment matches it. A
        // missing request code falls back to -1.
        val appointmentId = intent.extras?.getString("param_appointment_id") ?: return
        val requestCode = intent.getIntExtra("param_request_code", -1)
        val appointment = appointmentDao.getAppointmentById(appointmentId) ?: return

        // show appointment card
        AppointmentReminderFeedCard.addAppointmentReminderCard(appointment)

        val openAppointmentDetailsIntent = Intent(context, AppointmentDetailsActivity::class.java)
        openAppointmentDetailsIntent.putExtra("EXTRA_APPOINTMENT_ID", appointmentId)

        // Reuses the broadcast's request code, so each appointment keeps its own activity
        // PendingIntent. FLAG_CANCEL_CURRENT cancels an earlier one with the same identity, so
        // older notifications built with it stop launching.
        val pendingIntent = PendingIntent.getActivity(context, requestCode, openAppointmentDetailsIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        NotificationHelper.showAppointmentNotification(context, appointment, pendingIntent)
    }


    fun launcheRefillReminder(context: Context, intent: Intent) {
        val groupId = intent.extras?.getString("param_refill_id")
        val requestCode = intent.getIntExtra("param_request_code", -1)

        // A missing id fails on !! and a non-numeric one fails on toInt(). Either exception goes
        // to Crashlytics and the handler returns, as it also does when no group matches.
        val refillGroup = try {
            scheduleGroupDao.getScheduleGroupByClientId(groupId!!.toInt())
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return
        } ?: return

        // Only a group refilled by low pills that is neither deleted nor suspended leads to
        // anything.
        if (refillGroup.isRefillByPillsLow && !refillGroup.isDeleted && !refillGroup.isSuspended) {

            // With weekend mode on and the hour still early on a weekend day, RefillHelper moves
            // the alarm and no notification is shown now. Otherwise the next refill alarm is
            // created first, and the notification follows.
            if (Config.loadBooleanPref("settings_weekend_mode_toggle", context) && shouldChangeRefillAlarmToWeekend(context)) {
                RefillHelper.changeRefillAlarmForWeekend(context, refillGroup)
            } else {
                RefillHelper.createRefillAlarm(context, refillGroup)

                //refill notification
                val mainIntent = Intent(context, MainActivity::class.java)
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                mainIntent.putExtra("EXTRA_POPUP", "POPUP_MED_DETAILS")
                mainIntent.putExtra("refillGroup", refillGroup)
                val pendingIntent = PendingIntent.getActivity(context, requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)

                NotificationHelper.showRefillNotification(context, refillGroup, requestCode, pendingIntent)
            }
        }
    }

    /**
     * True when the current local hour is before the configured weekend hour and AlarmUtils counts
     * today as a weekend day. For example, with hour 10 on a weekend day, 08:30 gives 8 < 10,
     * which is true, while 10:15 gives false.
     */
    private fun shouldChangeRefillAlarmToWeekend(context: Context): Boolean {
        val calendar = Calendar.getInstance()
        return calendar[Calendar.DAY_OF_WEEK].let { currentDayOfWeek ->
            calendar[Calendar.HOUR_OF_DAY] < Config.loadWeekendModeHourPref(context) && AlarmUtils.isDateIsWeekendDay(context, currentDayOfWeek)
        }
    }

    companion object {
        const val TAG = "WakeAlarmHelper"
    }
}
