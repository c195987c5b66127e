/*
 * Reacts to a time zone broadcast in stages, and only when a default user exists. It first
 * compares the device offset with the stored zone for a Crashlytics report, then stops if auto
 * detection is off. A non-empty stored id means an earlier change is still waiting, so only a flag
 * is set. Otherwise the current id is stored and TimeZoneChangeJobService is scheduled. The stored
 * id and the PREF_KEY_TIME_ZONE_TIMESTAMP value live in Config preferences and persist across
 * broadcasts.
 */
package com.zallavia.android.base.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.debug.DebugHelper;
import com.zallavia.android.base.jobservices.TimeZoneChangeJobService;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;

import java.util.TimeZone;

/**
 * This BroadcastReceiver responds to time zone change broadcasts,
 * saves the new time zone id and schedules the time zone change job
 */
public class TimeZoneReceiver extends BroadcastReceiver {

    private static final String TAG = TimeZoneReceiver.class.getName();

    public TimeZoneReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Without a default user nothing is checked, reported or scheduled.
        if (MyApplication.sInstance.getDefaultUser() == null) return;

        // This runs before the auto detection check, so the Crashlytics report can happen even
        // when detection is off.
        checkTimezoneException(context);

        boolean isAutoTimezone = Config.loadBooleanPref("timezone_auto_detection", context);
        if (!isAutoTimezone) {
            Mlog.d(TAG, "onReceive(), timeZone detection is OFF");
            return;
        }

        String lastTimeZone = Config.loadNewTimeZoneId(context);
        Mlog.monitor("lastTimeZone: " + lastTimeZone);

        // With the debug event on, the current id is saved and the job scheduled at once. If a
        // stored id already existed, the waiting branch below still sets its flag. Otherwise the
        // same save and schedule run a second time below.
        if (DebugHelper.isTimeZoneEventOn()) {
            Config.saveNewTimeZoneId(context, TimeZone.getDefault().getID());
            TimeZoneChangeJobService.Companion.setJob(context);
        }

        if (isInWaitingMode(lastTimeZone)) {
            // no need to modify timezone
            // but remember that a change was received while waiting
            Mlog.monitor("timezone on waiting mode");
            Config.setIsTmzChangeRecievedWhileWaiting(context, true);

            return;
        }

        String newTimeZone = TimeZone.getDefault().getID();
        Mlog.monitor("newTimeZone: " + newTimeZone);

        // An empty id falls back to "GMT", so a non-empty value is always stored. Later broadcasts
        // then see waiting mode for as long as that value stays stored.
        Config.saveNewTimeZoneId(context, TextUtils.isEmpty(newTimeZone) ? "GMT" : newTimeZone);
        TimeZoneChangeJobService.Companion.setJob(context);
    }

    /**
     * On the first call, when the saved timestamp is not above 0, this only stores the current
     * time. After that it reports only within an hour of that save, and only when the two offsets
     * differ. The timestamp is never refreshed here, so reports stop an hour after the first save.
     */
    private void checkTimezoneException(Context context){
        try {
            long lastTimeZoneTimestamp = Config.loadLongPref("PREF_KEY_TIME_ZONE_TIMESTAMP", context);

            long currentTimestamp = System.currentTimeMillis();
            // not first time. in first time current timestamp saved
            if (lastTimeZoneTimestamp > 0){
                // 1000 * 60 * 60 = 3,600,000 ms fits in an int and widens to long for the
                // comparison.
                boolean isHourAgo = (currentTimestamp - lastTimeZoneTimestamp) > 1000 * 60 * 60;
                // the saved timestamp is more than an hour old. ignore
                if (isHourAgo) return;

                String lastTimeZoneId = Config.loadNewTimeZoneId(context);
                TimeZone selectedTimeZone = TimeZone.getDefault();
                TimeZone lastTimeZone = TimeZone.getTimeZone(lastTimeZoneId);
                // getDSTSavings is added whether or not DST is in effect now, so a zone that has
                // DST is compared at its raw offset plus its DST amount.
                int lastTimeZoneOffset = (lastTimeZone.getRawOffset() + lastTimeZone.getDSTSavings());
                int selctedTimeZoneOffset = (selectedTimeZone.getRawOffset() + selectedTimeZone.getDSTSavings());
                if (lastTimeZoneOffset == selctedTimeZoneOffset) return;

                // offsets differ: compute the signed difference in hours
                int biggerOffSet = Math.max(lastTimeZoneOffset, selctedTimeZoneOffset);
                // smallerOffset is the smaller of the two offsets, so diff is never negative.
                int smallerOffset = biggerOffSet == lastTimeZoneOffset ? selctedTimeZoneOffset : lastTimeZoneOffset;
                int diff = biggerOffSet - smallerOffset;

                // Example: last +5:30 (19,800,000 ms) and selected +1:00 (3,600,000 ms) give a
                // diff of 16,200,000. That makes minutes = 270 % 60 = 30 and hours = 4, so sum =
                // 4.5, negated to -4.5 because the last zone had the bigger offset.
                int minutes = ((diff / 60000) % 60);
                float minutesInAHour = (float) minutes / 60;

                int hours = diff / 3600000;
                float sum = hours + minutesInAHour;
                if (lastTimeZoneOffset == biggerOffSet) {
                    sum = -sum;
                }

                FirebaseCrashlytics.getInstance().setCustomKey("old tmz", lastTimeZoneId);
                FirebaseCrashlytics.getInstance().setCustomKey("new tmz", selectedTimeZone.getID());
                FirebaseCrashlytics.getInstance().setCustomKey("tmz offset", String.valueOf(sum));
                // The exception is recorded, never thrown, so onReceive carries on normally.
                Exception timeZoneException = new MultiTimeZoneEventException("time zone changed");
                FirebaseCrashlytics.getInstance().recordException(timeZoneException);

            } else {
                Config.saveLongPref("PREF_KEY_TIME_ZONE_TIMESTAMP", currentTimestamp, context);
            }

        }catch (Exception e){
            // Any failure in the check is logged and swallowed, so the receiver still goes on to
            // the auto detection step.
            Mlog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * True only for a non-null, non-empty stored id, which onReceive treats as a change still
     * waiting.
     */
    private boolean isInWaitingMode(String lastTimeZoneIntent)  {
        return lastTimeZoneIntent!= null && !TextUtils.isEmpty(lastTimeZoneIntent);
    }

    /**
     * Used only to label the recorded Crashlytics report; it is never thrown.
     */
    private static class MultiTimeZoneEventException extends Exception {
        private MultiTimeZoneEventException(String message) {
            super(message);
        }
    }
}
