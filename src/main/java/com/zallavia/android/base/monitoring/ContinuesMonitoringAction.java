/*
 * Checks each active, continuous, scheduled group that repeats at most every day and has a days
 * value of 127, skipping groups whose cycle data has showPlacebo false. A matching group fails
 * when it has no active items in the next 30 days, or when its last such item falls fewer than 25
 * days from now. Each failure is appended to a per-instance message builder, and the method
 * returns false.
 */
package com.zallavia.android.base.monitoring;

import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Date;
import java.util.List;

/**
 * Make sure new continues groups generate items
 */
class ContinuesMonitoringAction extends BaseMonitoringAction {

    /**
     * Filled once at class load from the application component, so MyApplication.sInstance must
     * exist before this class is first used.
     */
    private static ScheduleGroupDao scheduleGroupDao;
    private static ScheduleItemDao scheduleItemDao;
    private static final String TAG = ContinuesMonitoringAction.class.getSimpleName();
    private StringBuilder mMessageStb = new StringBuilder();

    static {
        scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
        scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    }


    @Override
    public boolean isSystemHealthy(Context context) {
        Mlog.d(TAG, "isSystemHealthy check");
        boolean isSystemHealthy = true;

        List<ScheduleGroup> allGlobalGroups = scheduleGroupDao.getAllMineScheduledGroups();
        if (allGlobalGroups != null) {
            for (ScheduleGroup group : allGlobalGroups) {

                ScheduleGroup.CycleData cycleData = group.getCycleData();
                // True only when cycle data exists and hides placebo; such groups are left out of
                // the check.
                boolean isPlaceBoCycle = cycleData != null && !cycleData.showPlacebo;

                if (group.isActive() && group.isContinues() && group.isScheduled() && !isPlaceBoCycle
                        && group.getEveryXDays() <= 1 && group.getDays() == 127) {

                    //date in the future 30 days
                    Date now = new Date();
                    // 30 days in ms is 1000 * 60 * 60 * 24 * 30 = 2,592,000,000, above the int
                    // maximum, so the 1000L keeps the arithmetic in long.
                    Date notificationCalcDate = new Date(now.getTime() + (1000L * 60 * 60 * 24 * 30));
                    //check how many future items exist for this notification
                    List<ScheduleItem> scheduledItems = scheduleItemDao.getActiveScheduleItemsBetweenDatesSorted(group.getId(), new Date(), notificationCalcDate);

                    if (scheduledItems != null && !scheduledItems.isEmpty()) {
                        ScheduleItem lastItem = scheduledItems.get(scheduledItems.size() - 1);
                        // The list is sorted, so the final element is the furthest item; a last
                        // item 20 days out gives 20, below 25, and marks the group.
                        int daysDiff = Math.abs(TimeHelper.calcDaysDiffForCalendar(now, lastItem.getOriginalDateTime()));
                        if (daysDiff < 25) {
                            mMessageStb.append("[group ").append(group.toString()).append(" lastItem ").append(lastItem.toString()).append("] ");
                            isSystemHealthy = false;
                        }
                    } else {
                        mMessageStb.append("[group ").append(group.toString()).append(" no future items] ");
                        isSystemHealthy = false;
                    }
                }
            }
        }

        return isSystemHealthy;
    }
}
