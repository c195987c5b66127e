/*
 * Builds the Intents and broadcast PendingIntents that WakeAlarmReceiver receives, one factory per
 * reminder kind. Each intent carries a "pending_intent_type" int that the receiver switches on,
 * plus the extras its handler reads back, so these keys and numbers must match the receiver's
 * constants. The action does not steer dispatch. Together with the request code, it decides which
 * PendingIntent the system treats as the same one, and FLAG_UPDATE_CURRENT then overwrites that
 * one's extras.
 */
package com.zallavia.android.base.managealarms.wakealarm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.zallavia.android.base.managealarms.model.AlarmEntity

class AlarmPendingIntentGenerator {

    companion object {
        /**
         * Type 1. The action is fixed, so appointments are told apart only by requestCode, and
         * reusing a code replaces the earlier appointment's id extra.
         */
        fun generateAppointmentPendingIntent(appointmentId: String, requestCode: Int, context: Context): PendingIntent {
            val intent = Intent(context, WakeAlarmReceiver::class.java).apply {
                putExtra("pending_intent_type", 1)
                putExtra("param_appointment_id", appointmentId)
                putExtra("param_request_code", requestCode)

                action = "set_appointment_alarm"
            }

            return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Type 7. As with appointments, a repeated requestCode updates the existing refill
         * PendingIntent instead of adding one.
         */
        fun generateRefillPendingIntent(refillId: String, requestCode: Int, context: Context): PendingIntent {
            val intent = Intent(context, WakeAlarmReceiver::class.java).apply {
                putExtra("pending_intent_type", 7)
                putExtra("param_refill_id", refillId)
                putExtra("param_request_code", requestCode)

                action = "set_refill_alarm"
            }

            return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }


        /**
         * Type 8. The extras let the receiver rebuild the AlarmEntity. For the request code, an
         * alarm.time of 1,700,000,000,000 ms divided by 1000 gives 1,700,000,000.
         */
        fun generateScheduledItemPendingIntent(context: Context, alarm: AlarmEntity): PendingIntent {
            val intent = Intent(context, WakeAlarmReceiver::class.java).apply {
                putExtra("pending_intent_type", 8)
                putExtra("PARAM_ALARM_ID", alarm.id)
                putExtra("PARAM_ALARM_TIME", alarm.time)
                putExtra("PARAM_SCHEDULED_ITEMS_TIME", alarm.scheduledItemsTime)
                putExtra("PARAM_ALARM_COUNTER", alarm.alarmCounter)

                // Setting action, to ensure unique pending intent, uses time of scheduled item and alarm counter to distinguish instances
                action = "${alarm.time} counter: ${alarm.alarmCounter}"
            }

            // Need to distinguish intent by requestCode. Used alarmTime / 1000
            return PendingIntent.getBroadcast(context, (alarm.time / 1000).toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Disabled functionality, as now Add First Med Reminder is handled by server
         */
        @Deprecated("Disabled functionality, as now Add First Med Reminder is handled by server")
        fun generateFirstMedPendingIntent(context: Context): PendingIntent {
            // Type 3, with a fixed action and request code, so every call yields the same
            // PendingIntent.
            val intent = Intent(context, WakeAlarmReceiver::class.java).apply {
                putExtra("pending_intent_type", 3)
                action = "ACTION_ADD_FIRST_MED_NTF"
            }

            return PendingIntent.getBroadcast(context, 16, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Types 4, 5 and 6 return a bare Intent, not a PendingIntent. On receipt, the receiver
         * starts the morning, evening or positive-feedback foreground service.
         */
        fun generateMorningIntent(context: Context) : Intent {
            return Intent(context, WakeAlarmReceiver::class.java).apply {
                putExtra("pending_intent_type", 4)
                action = "launch_morning_alarm"
            }
        }

        fun generateEveningIntent(context: Context) : Intent {
            return Intent(context, WakeAlarmReceiver::class.java).apply {
                putExtra("pending_intent_type", 5)
                action = "launch_evening_alarm"
            }
        }

        fun generatePositiveFeedbackIntent(context: Context) : Intent {
            return Intent(context, WakeAlarmReceiver::class.java).apply {
                putExtra("pending_intent_type", 6)
                action = "launch_positive_feedback_alarm"
            }
        }

        /**
         * Type 10, with a fixed request code. The receiver posts the email confirmation
         * notification for it.
         */
        fun generatePendingEmailConfirmIntent(context: Context) : PendingIntent {
            val intent = Intent(context, WakeAlarmReceiver::class.java).apply {
                putExtra("pending_intent_type", 10)
                action = "ACTION_SHOW_EMAIL_CONFIRM_NOTIFICATION"
            }

            return PendingIntent.getBroadcast(context, 32, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
