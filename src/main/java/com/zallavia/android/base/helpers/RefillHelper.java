/*
 * Keeps a schedule group's pill stock in step with dose status changes, and manages the refill
 * reminder alarm and feed card that depend on it. updateRefill reloads the stored group and
 * computes the new count with calculateCurrentPills. When the count changes, it hands the group to
 * updateGroupRefill, which schedules or cancels the reminder based on isRefillByPillsLow, saves
 * the group and posts an UpdateGroupStockEvent. Setting a reminder registers an alarm at the
 * group's refill time (today or the next day), adds a refill card and reloads the feed. Cancelling
 * rebuilds the matching PendingIntent to remove the alarm, and reloads the feed only when a card
 * was actually removed.
 */
package com.zallavia.android.base.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.eventbus.UpdateGroupStockEvent;
import com.zallavia.android.base.feed.cards.RefillCard;
import com.zallavia.android.base.managealarms.AlarmManagerHelper;
import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;

/**
 * Handles auto-deduction on refill medications
 */
public class RefillHelper {

    public static String TAG = "RefillHelper";

    /**
     * The group is re-read from the DAO by the item's group id, so the stock is computed from the
     * stored value rather than from the copy held by the item. Any exception is logged and
     * swallowed, so callers never see a failure.
     */
    public static void updateRefill(Context context, ScheduleItem scheduleItem, String previousStatusCode, String newStatusCode) {

        try {
            ScheduleGroup scheduleGroup = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getScheduleGroupByClientId(scheduleItem.getGroup().getId());
            // With a threshold of 0, a group whose stored count is already negative is left
            // untouched, while any count of 0 or more is recalculated.
            final float pillsLowCount = 0.0f;

            if (scheduleGroup != null && scheduleGroup.getCurrentPills() >= pillsLowCount) {

                Mlog.monitor(TAG + " , currentPill: " + scheduleGroup.getCurrentPills());

                float newPillsValue = calculateCurrentPills(scheduleItem.getDosageValue(),
                        previousStatusCode, newStatusCode, scheduleGroup.getCurrentPills());

                Mlog.monitor(TAG + " , currentPill after calculation: " + newPillsValue);

                // An exact float match happens when the status did not cross the "taken" boundary,
                // or when a count of 0 is clamped back to 0 (0 - 1 gives -1, then 0). In those
                // cases nothing is saved and no event is posted.
                if (newPillsValue == scheduleGroup.getCurrentPills()) {
                    // no change
                    return;
                }

                scheduleGroup.setCurrentPills(newPillsValue);
                // The versions are reset before updateGroupRefill, because that call writes the
                // group to the database.
                scheduleGroup.resetVersionsTo(scheduleItem.getClientEntityVersion());

                updateGroupRefill(context, scheduleGroup);

                // keep the object up to date
                scheduleItem.setGroup(scheduleGroup);
            }

        } catch (Exception e) {
            Mlog.e(TAG, "handleRefill error", e, true);
        }
    }

    /**
     * Returns the new stock for one status change. A dosage of 0 counts as 1 pill. Because
     * "taken".equals(null) is false, a null status counts as not taken. Example: 10 pills, dose 2,
     * "skipped" to "taken" gives 8; "taken" back to "skipped" gives 10 again; "taken" to "taken"
     * gives 10 unchanged.
     */
    private static float calculateCurrentPills(float dosageValue, String previousStatusCode, String newStatusCode, float currentPills) {
        if (dosageValue == 0f) {
            dosageValue = 1f;
        }

        if (!"taken".equals(previousStatusCode) && "taken".equals(newStatusCode)) {

            // from not-taken --> to taken
            currentPills = currentPills - dosageValue;
        }
        else if ("taken".equals(previousStatusCode) && !"taken".equals(newStatusCode)) {

            // from taken --> to not-taken
            currentPills = currentPills + dosageValue;
        }

        // Stock never goes below zero: 1 pill minus a dose of 2 yields 0, not -1.
        if (currentPills < 0) {
            currentPills = 0f;
        }

        return currentPills;
    }

    /**
     * The reminder is handled before the save, so an exception from the alarm or card code also
     * skips the database write and the event. Failures are sent to Crashlytics and logged rather
     * than rethrown.
     */
    private static void updateGroupRefill(Context context, ScheduleGroup group) {

        try {
            if (group.isRefillByPillsLow()) {
                // create refill reminder
                setRefillLowReminder(context, group);
            }
            else {
                // remove refill reminder
                cancelRefillReminder(context, group);
            }

            // save group object into db
            MyApplication.sInstance.getAppComponent().getScheduleGroupDao().updateScheduleGroup(group, false);
            // notify group list that stock was updated (rebuild feed)
            GeneralHelper.postOnEventBus(new UpdateGroupStockEvent());
        } catch(Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            Mlog.e("refillHelper", "updateGroupListRefill error");
        }
    }

    public static void setRefillLowReminder(Context context, ScheduleGroup group){
        createRefillAlarm(context, group);
        RefillCard.addRefillCard(group);
        Core.getFeedController().reloadCards(1);
    }

    /**
     * The feed is reloaded only when removeRefillCard reports that a card was removed, so
     * cancelling a group that has no card does not trigger a reload.
     */
    public static void cancelRefillReminder(Context context, ScheduleGroup group) {
        deleteRefillAlarm(context, group);
        if (RefillCard.removeRefillCard(group)) {
            Core.getFeedController().reloadCards(1);
        }
    }

   /**
    * Expects getRxRefillPillsTime as "hour:minute" in the device's local time. A value without ':'
    * or with non-numeric parts throws inside the try block, and that exception is logged instead
    * of setting an alarm.
    */
   public static void createRefillAlarm(Context context, ScheduleGroup group) {
        if (TextUtils.isEmpty(group.getRxRefillPillsTime())) {
            // no time set -> below configuration is wrong
            return;
        }


        try {
            // deleteRefillAlarm derives the same request code from the group, which lets it build
            // a matching PendingIntent to cancel.
            int reqCode = AlarmService.generateRequestCodeRefillReminder(group);

            Calendar now = Calendar.getInstance();
            int currentHour = now.get(Calendar.HOUR_OF_DAY);
            int currentMinute = now.get(Calendar.MINUTE);

            String[] timeArray = group.getRxRefillPillsTime().split(":");
            String hour = timeArray[0];
            String minute = timeArray[1];

            // set alarm for next refill time (today or tomorrow)
            int setHour = Integer.parseInt(hour);
            int setMinute = Integer.parseInt(minute);

            // alarmTime is the same Calendar object as now. The current hour and minute were read
            // beforehand, so the comparison below still uses the real current time.
            Calendar alarmTime = now;
            alarmTime.set(Calendar.HOUR_OF_DAY, setHour);
            alarmTime.set(Calendar.MINUTE, setMinute);
            alarmTime.set(Calendar.SECOND, 0);
            alarmTime.set(Calendar.MILLISECOND, 0);

            // if alarm time has passed for today, set time for tomorrow
            if (currentHour > setHour || (currentHour == setHour && currentMinute >= setMinute)) {
                alarmTime.add(Calendar.DATE, 1);
            }

            PendingIntent pendingIntent = AlarmPendingIntentGenerator.Companion.generateRefillPendingIntent(String.valueOf(group.getId()), reqCode, context);

            AlarmManagerHelper.Companion.setAlarm(context, pendingIntent, alarmTime.getTime().getTime());

        }
        catch (Exception ex) {
            Mlog.e("RefillHelper", "failed to set alarm reminder for refill: " + group.getId(), ex, true);
        }
    }

    /**
     * Hands the group to AlarmService as queued work under the action "change_refill_weekend".
     * Because the group travels as an Intent extra, ScheduleGroup must be Parcelable or
     * Serializable.
     */
    public static void changeRefillAlarmForWeekend(Context context, ScheduleGroup group) {
        Intent intent = new Intent(context, AlarmService.class);
        intent.putExtra("refill", group);
        intent.setAction("change_refill_weekend");
        AlarmService.enqueueWork(context, intent);
    }

    /**
     * Builds a PendingIntent with the same group id and request code used by createRefillAlarm, so
     * it matches the registered alarm. It then cancels both the PendingIntent itself and the
     * AlarmManager entry.
     */
    private static void deleteRefillAlarm(Context context, ScheduleGroup group) {
        int reqCode = AlarmService.generateRequestCodeRefillReminder(group);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent curPendingIntent = AlarmPendingIntentGenerator.Companion.generateRefillPendingIntent(String.valueOf(group.getId()), reqCode, context);

        // Cancel alarms
        PendingIntent pendingIntent = AlarmPendingIntentGenerator.Companion.generateRefillPendingIntent(String.valueOf(group.getId()), reqCode, context);
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Always clears the alarm and card first, so no stale reminder survives. A new reminder is set
     * only when pills-low refill is on and the group is active.
     */
    public static void updateRefillAlarm(Context context, ScheduleGroup group) {
        RefillHelper.cancelRefillReminder(context, group);

        // Do NOT set refill reminder if by pill low is not on
        if (group.isRefillByPillsLow() && group.isActive()) {
            RefillHelper.setRefillLowReminder(context, group);
        }
    }

}
