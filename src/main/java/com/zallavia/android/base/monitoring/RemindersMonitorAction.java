/*
 * Looks for reminders that should have fired but did not, within a window that starts at the last
 * run and ends one minute ago. The window start is the latest of three times: boot time plus one
 * minute, the saved last-run time, and one day ago. An item in the window that ItemHelper says
 * should have a last-reminded time marks the check unhealthy and sets a stored flag. A window with
 * no such item clears the flag.
 */
package com.zallavia.android.base.monitoring;

import android.content.Context;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.ItemHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Make sure notification have been sent
 */
public class RemindersMonitorAction extends BaseMonitoringAction {

    private static final String TAG = RemindersMonitorAction.class.getSimpleName();
    private StringBuilder mMessageStb = new StringBuilder();

    @Override
    public boolean isSystemHealthy(Context context) {
        Mlog.d(TAG, "isSystemHealthy check");
        boolean isSystemHealthy = true;

        Date searchDate = getStartDate(context);

        //buffer range to 1 minute
        Calendar calendar = Calendar.getInstance();
        // The window ends one minute before now.
        calendar.add(Calendar.MINUTE, -1);

        //save last run date
        Config.saveLongPref("PREF_KEY_MONITOR_LAST_RUN_DATE", calendar.getTimeInMillis(), context);

        //not enough time passed, pass this action
        if (searchDate.before(calendar.getTime())) {

            // The last-run time was already saved as this window's end, so the next run starts
            // where this one stopped, even when this window is skipped.
            List<ScheduleItem> lateItems = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getMineScheduleItemBetweenDatesForNotification(searchDate,calendar.getTime());
            boolean missedNotificationDetected = false;

            for(ScheduleItem item: lateItems) {
                if (ItemHelper.Companion.isItemSupposeToHaveLastRemindedAt(item)) {
                    Mlog.i(TAG, ".............. item with LastReminderAt == NULL found ............");
                    Config.saveBooleanPref("PREF_KEY_MONITOR_NO_REMINDER", true, context);
                    mMessageStb.append("[group ").append(item.getGroup().getId()).append(" item ").append(item.getId()).append(" missed reminder] ");
                    isSystemHealthy = false;
                    missedNotificationDetected = true;
                } else {
                    Mlog.i(TAG, "item not match");
                }
            }

            // The flag is cleared only after a queried window has no miss; skipped windows leave
            // it as it was.
            if(missedNotificationDetected == false) {
                Config.deletePref("PREF_KEY_MONITOR_NO_REMINDER", context);
            }

        }



        return isSystemHealthy;
    }

    private Date getStartDate(Context context) {
        Date searchDate;

        long lastMonitorActionDate = Config.loadLongPref("PREF_KEY_MONITOR_LAST_RUN_DATE",context);

        // 1000 * 60 * 1 = 60,000 ms is added to boot time, so items from the first minute after
        // boot are excluded.
        long bootTime = TimeHelper.getBootTimeMs() + (1000 * 60 * 1);//buffer boot time to 1 minute
        //ensure we won't search too long ago
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        //take the biggest value in order to make sure we won't search too long ago
        calendar.setTimeInMillis(Math.max(bootTime, Math.max(lastMonitorActionDate, calendar.getTimeInMillis())));
        searchDate = calendar.getTime();
        return searchDate;
    }
}
