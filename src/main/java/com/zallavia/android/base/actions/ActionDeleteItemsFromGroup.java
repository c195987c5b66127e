/*
 * Selects a group's schedule items from a start time on and hands them to ActionDeleteItems, which
 * runs within this start call. The constructor flag picks the query. True reads items from the
 * date on with getScheduleItemsFromDate. False reads only the future non-taken items with doses.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ActionDeleteItemsFromGroup extends BaseAction implements Serializable{
    public static final String TAG = ActionDeleteItemsFromGroup.class.getSimpleName();
    private final Date mStartTime;
    /**
     * True uses the date-based query for all items from mStartTime. False uses the future
     * non-taken query.
     */
    private final boolean mDeleteFutureTakenItems;
    private final ScheduleGroup mGroup;

    public ActionDeleteItemsFromGroup(ScheduleGroup group, Date startTime, boolean deleteFutureTakenItems) {
        this.mGroup = group;
        this.mStartTime = startTime;
        this.mDeleteFutureTakenItems = deleteFutureTakenItems;
    }

    @Override
    public void start(Context ctx) {
        List<ScheduleItem> items = getItemsForDeletion(mGroup, mStartTime, mDeleteFutureTakenItems);
        // Only a null result stops here. An empty list still reaches ActionDeleteItems, which has
        // no fallback ids set, so it logs "Empty lists when trying to delete" and returns.
        if (items == null) {
            Mlog.w(TAG, "No items were found for deletion for group " + mGroup.getId());
            return;
        }

        BaseAction action = new ActionDeleteItems(items);
        action.start(ctx);
    }

    private List<ScheduleItem> getItemsForDeletion (ScheduleGroup group, Date startFrom, boolean deleteFutureTakenItems) {
        // startFrom must be non-null, because toString is called on it for this log line.
        Mlog.d(TAG, "reading items for deletion, starting from " + startFrom.toString());
        ScheduleItemDao scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();

        return deleteFutureTakenItems
                ? scheduleItemDao.getScheduleItemsFromDate(group, startFrom)
                : scheduleItemDao.getFutureNonTakenScheduleItemsWithDoses(group, startFrom);
    }
}
