/*
 * Saves appointments with sequential serial numbers, builds their alarm PendingIntents, and maps
 * the gap between an appointment's date and its reminder to one of six reminder options.
 */
package com.zallavia.android.base.utils;

import android.app.PendingIntent;
import android.content.Context;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.utils.DataObjectsHelper;

public class AppointmentUtils {

    public static void saveAppointment(Appointment appointment, Context ctx) {
        // The current serial number is assigned before the insert and the counter is advanced only
        // afterwards, so the next saved appointment gets the next number. If addAppointment
        // throws, the counter is not advanced.
        appointment.setSerialNumber(Config.getAppointmentSerialNumber(ctx));
        MyApplication.sInstance.getAppComponent().getAppointmentDao().addAppointment(appointment);
        Config.incrementAppointmentSerialNumber(ctx);
    }

    public static PendingIntent generatePendingIntent(Appointment appointment, int alarmId, Context ctx) {
        return AlarmPendingIntentGenerator.Companion.generateAppointmentPendingIntent(appointment.getId(), alarmId, ctx);
    }

    /**
     * The reminder offset is date minus reminder in milliseconds: 10 minutes, 30 minutes, 1 day, 7
     * days and 14 days map to entries 1 to 5 of reminder_options_array. Any other gap, including a
     * reminder after the date, falls back to entry 0.
     */
    public static String formatReminderToString(Appointment rep, Context context) {
        long date = DataObjectsHelper.calendarToLong(rep.getDate());
        long reminder = DataObjectsHelper.calendarToLong(rep.getReminder());
        String[] strings = context.getResources().getStringArray(R.array.reminder_options_array);
        long rem = date - reminder;

        if (rem == 600000) {
            return strings[1];
        } else if (rem == 1800000) {
            return strings[2];
        } else if (rem == 86400000) {
            return strings[3];
        } else if (rem == 604800000) {
            return strings[4];
        } else if (rem == 1209600000) {
            return strings[5];
        } else {
            return strings[0];
        }

    }

    /**
     * Uses the same offsets as formatReminderToString and returns the matching array index.
     * Example: a reminder 1 day before gives 86400000 and option 3, so the index and label stay in
     * step.
     */
    public static int parseReminderToOption(Appointment rep) {
        long date = DataObjectsHelper.calendarToLong(rep.getDate());
        long reminder = DataObjectsHelper.calendarToLong(rep.getReminder());
        long rem = date - reminder;

        if (rem == 600000) {
            return 1;
        } else if (rem == 1800000) {
            return 2;
        } else if (rem == 86400000) {
            return 3;
        } else if (rem == 604800000) {
            return 4;
        } else if (rem == 1209600000) {
            return 5;
        } else return 0;

    }

}
