/*
 * Builds alarm action strings from a date and works out the snooze length in minutes. A debug
 * override for the snooze length wins over the user's stored preference.
 */
package com.zallavia.android.base.managealarms.utils;

import android.content.Context;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.debug.DebugHelper;

import java.util.Calendar;
import java.util.Date;

public class ItemAlarmUtils {
    private static final String TAG = "ItemAlarmUtils";

    public static String convertDateToAction(Date date) {
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        // Calendar months start at zero, so one is added (index 2 becomes 3). No field is
        // zero-padded, so hour 9 and minute 7 end the string as -9-7. The fields come from
        // Calendar.getInstance(), so they use the default time zone.
        return "alarm:"
                + String.valueOf(now.get(Calendar.YEAR)) + "-"
                + String.valueOf(now.get(Calendar.MONTH) + 1) + "-"
                + String.valueOf(now.get(Calendar.DAY_OF_MONTH)) + "-"
                + String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + "-"
                + String.valueOf(now.get(Calendar.MINUTE));
    }

    public static int getSnoozeSettingsInMinutes(Context ctx) {
        // When the debug auto-snooze duration is enabled, its value replaces the user's saved
        // snooze timer.
        if (DebugHelper.isAutoSnoozeDurationEnabled()) {
            return DebugHelper.getAutoSnoozeDuration();
        }

        return Config.loadSnoozeTimerMinutesPref(ctx);
    }
}
