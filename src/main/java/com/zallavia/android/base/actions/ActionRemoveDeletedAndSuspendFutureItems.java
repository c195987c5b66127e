/*
 * Loads pending scheduled items through one schedule item DAO query and hands the whole list to
 * ActionDeleteItems, run with the same context.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.List;

public class ActionRemoveDeletedAndSuspendFutureItems extends BaseAction implements Serializable {
    private static final String TAG = ActionRemoveDeletedAndSuspendFutureItems.class.getSimpleName();

    /**
     * Resolved once when the class is initialized, so MyApplication.sInstance must already be set
     * before this class is first used.
     */
    private static ScheduleItemDao scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();

    @Override
    public void start(Context context){
        List<ScheduleItem> scheduledUnTakenItems = scheduleItemDao.getScheduledPendingItemsOfDeletedSuspendedGroups();

        // Only null stops here; an empty list still goes on to ActionDeleteItems.
        if (scheduledUnTakenItems == null)
            return;

        new ActionDeleteItems(scheduledUnTakenItems).start(context);
    }
}
