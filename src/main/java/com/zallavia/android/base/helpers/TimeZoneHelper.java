package com.zallavia.android.base.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.actions.ActionAdjustAllGroupsOnTimeZoneChange;
import com.zallavia.android.base.jobservices.TimeZoneChangeJobService;
import com.zallavia.common.Mlog;

import java.util.TimeZone;

/**
 * Carries out a time zone change that TimeZoneReceiver recorded: the offset from the previous
 * zone is kept for the time zone screens, and every active group is moved to the new zone.
 */
public class TimeZoneHelper {

    private static final String TAG = "TimeZoneHelper";

    public static void changeTimeZone(Context context) {
        String newTimeZoneId = Config.loadNewTimeZoneId(context);
        if (TextUtils.isEmpty(newTimeZoneId)) {
            newTimeZoneId = TimeZone.getDefault().getID();
        }
        String previousTimeZoneId = Config.loadSavedTimeZone(context);
        Mlog.monitor("changeTimeZone from " + previousTimeZoneId + " to " + newTimeZoneId);

        if (!TextUtils.isEmpty(previousTimeZoneId) && !previousTimeZoneId.equals(newTimeZoneId)) {
            long now = System.currentTimeMillis();
            int previousOffset = TimeZone.getTimeZone(previousTimeZoneId).getOffset(now);
            int newOffset = TimeZone.getTimeZone(newTimeZoneId).getOffset(now);
            // hours, e.g. 5.5 for a move from UTC to India
            float offsetHours = (newOffset - previousOffset) / 3600000f;
            Config.saveFloatPref("PREF_KEY_TIME_ZONE_OFFSET", offsetHours, context);
            Config.saveBooleanPref("PREF_KEY_TIME_ZONE_CHANGED", offsetHours != 0, context);
        }
        Config.saveTimeZone(context, newTimeZoneId);

        // resets the wait parameters first, then adjusts every active group
        new ActionAdjustAllGroupsOnTimeZoneChange().start(context);
    }

    /**
     * Ends the waiting for a time zone change. A change that arrived while waiting is handled now,
     * when the zone it left is not the zone just handled.
     */
    public static void resetTmzWaitParams(Context context) {
        String handledTimeZoneId = Config.loadNewTimeZoneId(context);
        boolean receivedWhileWaiting = Config.isTmzChangeRecievedWhileWaiting(context);

        Config.deletePref("PREF_KEY_NEW_TIME_ZONE_ID", context);
        Config.setIsTmzChangeRecievedWhileWaiting(context, false);

        String currentTimeZoneId = TimeZone.getDefault().getID();
        if (receivedWhileWaiting && !currentTimeZoneId.equals(handledTimeZoneId)) {
            Mlog.monitor("time zone changed again while waiting: " + currentTimeZoneId);
            Config.saveNewTimeZoneId(context, currentTimeZoneId);
            TimeZoneChangeJobService.Companion.setJob(context);
        }
    }
}
