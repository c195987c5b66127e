package com.zallavia.android.base.neura.actions;

import android.content.Context;
import android.text.format.DateUtils;

import com.zallavia.android.base.actions.ActionRescheduleItems;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.debug.DebugHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.core.helpers.MobileHoursHelper;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This action is responsible for rescheduling all the user items (that have not been handled) to
 * one minute after the current time
 */
public class NeuraWakeUpAction extends NeuraBaseAction {

    private static final String TAG = "NeuraWakeUpAction";

    private static ScheduleItemDao scheduleItemDao;

    static {
        // The DAO is fetched once when the class loads, so the application component must already
        // exist before this class is first used.
        scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    }

    @Override
    public void start(Context context) {

        Mlog.d(TAG, "start NeuraWakeUpAction");

        long lastWokeUpEventMillis = Config.loadLongPref("PREF_KEY_LAST_WOKE_UP_EVENT", context);

        // if we got a woke up event and it's a day after the last event
        // OR we don't have a record of previous events then we will continue
        Config.saveLongPref("PREF_KEY_LAST_WOKE_UP_EVENT", System.currentTimeMillis(), context);
        // The timestamp is saved before this check, so only the first wake-up event of a day gets
        // past it unless the debug flag is set.
        if (lastWokeUpEventMillis > 0 && DateUtils.isToday(lastWokeUpEventMillis) && !DebugHelper.isNeuraAlwaysFireEvents()) {
            return;
        }

        int morningStartHour = Config.loadMorningStartHourPref(context);
        Calendar startDate = HoursHelper.getStartDateAfterNormalization(Calendar.getInstance(), morningStartHour);

        int afternoonStartHour = Config.loadAfternoonStartHourPref(context);

        // Cloned so that moving the threshold leaves startDate unchanged.
        Calendar timeTreshold = (Calendar) startDate.clone();
        timeTreshold.add(Calendar.HOUR_OF_DAY, (int) MobileHoursHelper.hoursBetween(morningStartHour, afternoonStartHour));
        // Ends one minute before the afternoon start; for example morning 6 and afternoon 12 give
        // a window from 06:00 to 11:59.
        timeTreshold.add(Calendar.MINUTE, -1);

        // continue only if it's between the morning start and the afternoon start
        Calendar now = Calendar.getInstance();
        if (now.before(startDate) || now.after(timeTreshold)) {
            return;
        }

        // Only items due from the morning start up to now are collected, not the rest of the day.
        List<ScheduleItem> unhandledItems = scheduleItemDao.getNonMedFriendUnhandledItems(startDate.getTime(), new Date());
        if (unhandledItems == null || unhandledItems.isEmpty()) {
            return;
        }

        // reschedule the items to one minute from "now"
        Calendar rescheduleNow = Calendar.getInstance();
        rescheduleNow.add(Calendar.MINUTE, 1);
        // Seconds and milliseconds are cleared so every item lands on the same whole minute.
        rescheduleNow.set(Calendar.SECOND, 0);
        rescheduleNow.set(Calendar.MILLISECOND, 0);

        new ActionRescheduleItems(unhandledItems, rescheduleNow.getTime(), null, null, null, "userWokeUp").start(context);
    }
}
