/*
 * Saves a group's new dosage and carries it to existing schedule items. The group is written
 * locally with an event and sent to the server. Then each item from now on that lacks a dosage
 * value gets the group's value and unit, has its versions reset, and the whole list goes to
 * AlarmUtils. A success event closes the flow; a failed local save posts a failure event and skips
 * everything after it.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.eventbus.GroupStatusUpdatedEvent;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.utils.AlarmUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ActionUpdateGroupDosage extends BaseAction implements Serializable {

    public static final String TAG = ActionUpdateGroupDosage.class.getSimpleName();
    
    private ScheduleGroup mGroup;

    public ActionUpdateGroupDosage(ScheduleGroup group) {
        mGroup = group;
    }

    @Override
    public void start(Context appContext) {
        //save in local DB
        try {
            ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
            boolean fireEvent = true;//fire an event when updating a group
            scheduleGroupDao.updateScheduleGroup(mGroup, fireEvent);
        } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
            Mlog.e(TAG, e.getMessage(), e);
            BusProvider.getInstance().post(new GroupStatusUpdatedEvent(false, mGroup));
            return;
        }

        //let the helper handle the server update

        Mlog.d(TAG, "send update group dose");
        // Sent only after the local save succeeds, and before any item is touched.
        NetworkHelper.sendUpdateGroupRequest(mGroup);

        //update schedule items in the local database
        ScheduleItemDao scheduleItemsDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
        // Only items from this moment onward that have no dosage value are fetched, so past items
        // and items that already have a dosage keep theirs.
        List<ScheduleItem> scheduleFromDateWithoutDosageValue = scheduleItemsDao.getScheduleItemsFromDateWithoutDosageValue(mGroup, new Date());

        if ((scheduleFromDateWithoutDosageValue != null) && (!scheduleFromDateWithoutDosageValue.isEmpty())) {
            for (ScheduleItem scheduleItem : scheduleFromDateWithoutDosageValue) {
                // The group's dosage is a string parsed per item; a value parseFloat cannot read
                // throws and ends start() before the success event.
                scheduleItem.setDosageValue(Float.parseFloat(mGroup.getDosageValue()));
                scheduleItem.setDosageUnit(mGroup.getDosageUnit());

                scheduleItem.resetVersions();
            }

            AlarmUtils.updateScheduleItemsOnChange(appContext, scheduleFromDateWithoutDosageValue);
        }

        GroupStatusUpdatedEvent groupStatusUpdatedEvent = new GroupStatusUpdatedEvent(true, mGroup);
        BusProvider.getInstance().post(groupStatusUpdatedEvent);
    }
}
