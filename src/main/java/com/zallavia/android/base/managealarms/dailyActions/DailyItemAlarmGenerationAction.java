/*
 * Runs the daily maintenance pass that both the job service and the IntentService call. start
 * turns weekend mode off, reschedules item alarms, and creates the day's items at most once per
 * calendar day. At most once per 24 hours it also clears the sent-event flags and refreshes the
 * advertising id with the server. It then re-arms the optional reminders and the refill, widget
 * and appointment alarms, with Config prefs carrying the last-run times between runs.
 */
package com.zallavia.android.base.managealarms.dailyActions;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.actions.ActionDailyItemsCreation;
import com.zallavia.android.base.actions.ActionRescheduleItems;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.actions.ActionSetWeekendMode;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.UpdateUserResponseHandler;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.helpers.RemoteLog;
import com.zallavia.android.base.managealarms.utils.ItemAlarmServiceStarter;
import com.zallavia.android.base.utils.AlarmUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.converters.UserToUpdateUserRequestDtoConverter;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.UpdateUserRequestDto;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyItemAlarmGenerationAction {

    public static final String TAG = DailyItemAlarmGenerationAction.class.getSimpleName();

    public DailyItemAlarmGenerationAction() {
    }

    /**
     * Each step runs even when an earlier one failed, and the result becomes RETRY when turning
     * off weekend mode or creating daily items throws. Exceptions from rescheduleAlarms or
     * initOtherReminders are not caught here and leave start.
     */
    public Result start(Context context) {
        Result result = Result.SUCCESS;

        try {
            new ActionSetWeekendMode(false).start(context);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("ZallaviaAlarmWorkerSetAlarmFailed", e));
            Mlog.e(TAG, "setAlarmFailed", e);
            result = Result.RETRY;
        }

        ItemAlarmServiceStarter.INSTANCE.rescheduleAlarms(context);

        try {
            startContinues(context);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("ZallaviaAlarmWorkerStartContinuesFailed", e));
            Mlog.e(TAG, "startContinuesFailed", e);
            result = Result.RETRY;
        }

        long lastServiceRunTime = Config.loadLongPref("PREF_KEY_LAST_SERVICE_RUN_TIME", context);
        // 86400000 ms is 24 hours, and -1 is handled as no recorded run. Example: with a last run
        // at 10:00 yesterday, a call at 09:00 today (23 hours later) skips this block, and one at
        // 10:00 runs it. The time is saved before the work, so even if a later step throws, the
        // block does not repeat before the next window.
        if (lastServiceRunTime == -1 || (System.currentTimeMillis() - lastServiceRunTime) >= 86400000L) {

            Config.saveLongPref("PREF_KEY_LAST_SERVICE_RUN_TIME", System.currentTimeMillis(), context);
            resetEventsSentPrefs(context);
            retrieveGoogleAdvertisingId(context);

        }

        initOtherReminders(context);

        return result;

    }

    enum Result {
        SUCCESS, RETRY
    }


    /**
     * The evening, morning and positive-feedback alarms are enabled only when their prefs are on,
     * the last one at its stored hour; reminders that are off are left untouched here.
     */
    private void initOtherReminders(Context context) {

        Mlog.i(TAG, "initOtherReminders");
        if (Config.loadEveningReminderPref(context))
            AlarmUtils.enableEveningAlarm(context, true);

        if (Config.loadMorningReminderPref(context))
            AlarmUtils.enableMorningAlarm(context, true);

        if (Config.loadPositiveFeedbackReminderPref(context)) {
            int time = Config.loadPositiveFeedbackReminderHourPref(context);

            AlarmUtils.setPositiveFeedbackNotification(context, true, time);
        }

        UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
        setRefillAlarmRequestAfterReboot(context, userDao);

        scheduleUpdateWidgetAlarm(context);

        setAppointmentsAlarmRequestAfterReboot(context, userDao);
    }


    private void setAppointmentsAlarmRequestAfterReboot(Context context, UserDao userDao) {
        Mlog.v(TAG, "setAppointmentsAlarmRequestAfterReboot");

        // With no default user no appointment alarms are set, and only appointments after the
        // current time get an alarm request.
        User user = userDao.getDefault();
        if (user == null)
            return;

        List<Appointment> appointments = MyApplication.sInstance.getAppComponent().getAppointmentDao()
                .getAllUserAppointmentsAfterDate(user, new Date());


        for (Appointment appointment : appointments) {
            AlarmService.setAppointmentAlarmRequest(appointment, context);
        }
    }

    private void setRefillAlarmRequestAfterReboot(Context context, UserDao userDao) {
        Mlog.v(TAG, "setRefillAlarmRequestAfterReboot");

        User user = userDao.getDefault();
        if (user == null)
            return;

        List<ScheduleGroup> scheduleGroups = MyApplication.sInstance.getAppComponent().getScheduleGroupDao()
                .getAllMineActiveGroups();
        // A null group list is treated as none, and only active groups whose isRefillByPillsLow is
        // true get a refill-low reminder.
        if (scheduleGroups == null)
            return;

        for (ScheduleGroup scheduleGroup : scheduleGroups) {
            if (scheduleGroup.isRefillByPillsLow()) {
                RefillHelper.setRefillLowReminder(context, scheduleGroup);
            }
        }
    }

    /**
     * Runs the daily items creation unless it already ran today or an upgrade is in progress
     */
    private void startContinues(Context context) {

        long lastContinuesRunTime = Config.loadLongPref("PREF_KEY_LAST_ACTION_CONTINUES_DATE", context);

        // A stored time of zero or less counts as never run. DateUtils.isToday compares against
        // the device's local day, so a run at 23:50 is followed by another one after midnight.
        if (!Config.isUpgradeServiceRunning(context) && (lastContinuesRunTime <= 0 || !DateUtils.isToday(lastContinuesRunTime))) {

            ActionDailyItemsCreation continues = new ActionDailyItemsCreation();
            ActionRunner.INSTANCE.launchSync(context, continues);
        }
    }

    /**
     * Finds today's pending items between the morning start hour and the weekend-mode hour and
     * reschedules them to that weekend-mode time. Example: with hours 8 and 11, items pending from
     * 08:00 to 11:00 today are moved to 11:00.
     */
    public static void rescheduleMissedWeekendMeds(Context context) {
        RemoteLog.ri(context, TAG, "start rescheduleMissedWeekendMeds");

        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, Config.loadMorningStartHourPref(context));
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);

        Calendar weekendEndCal = Calendar.getInstance();
        weekendEndCal.set(Calendar.HOUR_OF_DAY, Config.loadWeekendModeHourPref(context));
        weekendEndCal.set(Calendar.MINUTE, 0);
        weekendEndCal.set(Calendar.SECOND, 0);
        weekendEndCal.set(Calendar.MILLISECOND, 0);

        List<ScheduleItem> scheduleItems = MyApplication.sInstance.getAppComponent().getScheduleItemDao()
                .getPendingScheduleItemsBetweenDatesSorted(startCal.getTime(), weekendEndCal.getTime());
        // A null list stops here, while an empty list is still passed to ActionRescheduleItems.
        if (scheduleItems == null) {
            return;
        }

        ActionRescheduleItems weekend = new ActionRescheduleItems(
                scheduleItems,
                weekendEndCal.getTime(),
                null,
                null,
                null,
                null);

        ActionRunner.INSTANCE.launchSync(context, weekend);
    }

    /**
     * This method resets the sent-event flags in the shared prefs
     */
    private void resetEventsSentPrefs(Context context) {
        // All five flags are cleared together, and only from the 24-hour block in start.
        Config.saveBooleanPref("PREF_KEY_EVENT_SENT_TAKE", false, context);
        Config.saveBooleanPref("PREF_KEY_EVENT_SENT_SNOOZE", false, context);
        Config.saveBooleanPref("PREF_KEY_EVENT_SENT_SKIP", false, context);
        Config.saveBooleanPref("PREF_KEY_EVENT_SENT_TAKE_ALL", false, context);
        Config.saveBooleanPref("PREF_KEY_EVENT_SENT_SNOOZE_ALL", false, context);
    }

    /**
     * Runs only for a default user with a non-empty auth token. getAdvertisingIdInfo blocks on
     * Google Play services and must not run on the main thread, which holds for both the job
     * thread and IntentService callers. When the user limits ad tracking, newId stays null, and
     * that null is stored over the old id.
     */
    private void retrieveGoogleAdvertisingId(final Context context) {
        final User user = ((MyApplication) context.getApplicationContext()).getDefaultUser();
        if (user != null && !TextUtils.isEmpty(user.getAuthToken())) {

            try {
                String newId = null;
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                String oldId = Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", null, context);
                if (info != null && !info.isLimitAdTrackingEnabled()) {
                    newId = info.getId();
                    Mlog.d(TAG, "retrieve google ad id: " + newId + " [prev id = " + oldId + "]");
                }

                Config.saveStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", newId, context);
                // The id is sent when it changed to a non-empty value, when it went from non-empty
                // to empty, or when no previous id was stored. Example: old "a" and new "a" send
                // nothing, old "a" and new null send, and old null sends even when the new id is
                // also null.
                if (((!TextUtils.isEmpty(newId) && !newId.equals(oldId)) || !TextUtils.isEmpty(oldId) && TextUtils.isEmpty(newId)) || (oldId == null)) {
                    Mlog.d(TAG, "send google ad id to server");
                    // The DTO reads the id back from prefs, so it carries the value saved just
                    // above.
                    UpdateUserRequestDto requestDto = UserToUpdateUserRequestDtoConverter.toDto(
                            user,
                            Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", context),
                            Config.loadAppVersionPref(context),
                            Config.loadLongPref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", context));
                    try {
                        ZallaviaResources.getInstance().userResource().updateUser(user.getServerId(), requestDto)
                                .enqueue(UpdateUserResponseHandler.class);
                    } catch (Exception e) {
                        Mlog.e(TAG, "Error onUpgrade updateUser enqueue", e);
                    }
                }
            } catch (IOException e) {
                // Every failure in any of the four catch blocks is only printed, so start never
                // sees it.
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void scheduleUpdateWidgetAlarm(Context context) {
        try {

            // The widget alarm is set only when AlarmUtils.isWidgetPiExist is false, so a daily
            // run does not reset one already armed. Errors are logged and reported without
            // stopping the appointment step that follows.
            if (!AlarmUtils.isWidgetPiExist(context)) {
                AlarmUtils.setUpdateWidgetAlarm(context);
            }

        } catch (Exception e) {
            Mlog.e(TAG, e.getMessage(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
