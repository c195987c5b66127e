/*
 * Fills in a missing creation date on active schedule items. It loads all active items, calls
 * initCreationDate on those without a date, and writes the whole list back, unchanged items
 * included. A null list from the DAO means nothing is written, while an empty list is still passed
 * to the update call.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Update items create date
 * Sets a creation date on all active items that don't have one yet
 */

public class ActionUpdateItemsCreationDate extends BaseAction implements Serializable {

    private static final String TAG = ActionUpdateItemsCreationDate.class.getSimpleName();

    @NotNull
    private ScheduleItemDao getScheduleItemDao() {
        return MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    }

    @Override
    public void start(Context ctx) {
        Mlog.d(TAG, "Start updating items creation date");
        List<ScheduleItem> allActiveScheduleItems = getScheduleItemDao().getAllActiveScheduleItems();
        if (allActiveScheduleItems != null) {
            for (ScheduleItem scheduleItem : allActiveScheduleItems) {
                if (scheduleItem.getCreationDate() == null) {
                    scheduleItem.initCreationDate();
                }
            }
            getScheduleItemDao().updateScheduleItems(allActiveScheduleItems);
        }
    }
}
