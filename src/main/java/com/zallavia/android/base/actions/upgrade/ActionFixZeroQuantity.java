/*
 * Repairs non-positive dosages in the schedules of the default and internal users. For each user's
 * groups, it first rewrites scheduled groups: hour-line dosages at or below zero become 1, the
 * group's dosage string is rebuilt, the group is saved locally and an upload is queued. It then
 * sets the group's active items with non-positive dosages to 1, saves them and sends them for
 * upload. A failed local group update skips the rest of that group, items included.
 */
package com.zallavia.android.base.actions.upgrade;

import android.content.Context;

import com.zallavia.android.base.actions.BaseAction;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.converters.ScheduleGroupConverter;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ScheduleGroupDto;

import java.io.Serializable;
import java.util.List;

public class ActionFixZeroQuantity extends BaseAction implements Serializable {
    private final static String TAG = ActionFixZeroQuantity.class.getSimpleName();

    /**
     * These DAOs are fetched once, when the class is initialized, so MyApplication.sInstance and
     * its app component must exist before this class is first used.
     */
    private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
    private static ScheduleItemDao itemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();

    @Override
    public void start(Context ctx) {
        Mlog.d(TAG, "Start ActionFixZeroQuantity");

        List<User> userArr = userDao.getDefaultAndInternalUsers();

        for (User u : userArr) {

            List<ScheduleGroup> groupArr = scheduleGroupDao.getAllUserGroups(u);
            // A null group list skips only this user; later users are still processed.
            if (groupArr == null) {
                continue;
            }
            for (ScheduleGroup group : groupArr) {


                //Replace non-positive hour line dosages with 1 and upload the group
                if(group.isScheduled()) {
                    List<HoursHelper.HourLine> hourLinesArray = group.getHourLinesArray();

                    // Example: hour-line dosages 0, 2 and -1 become 1, 2 and 1; positive values
                    // are never changed.
                    for(HoursHelper.HourLine hl: hourLinesArray) {
                        if(hl.getDosageValue() <= 0) {
                            hl.setDosageValue(1);
                        }
                    }

                    // The dosage string is rebuilt from the edited hour lines so that it matches
                    // them before saving.
                    group.setDosageValue(HoursHelper.getDosagesString(hourLinesArray));

                    try {
                        scheduleGroupDao.updateScheduleGroup(group, true);
                    } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
                        Mlog.e(TAG, e.getMessage(), e);
                        // Skipping here means this group is not uploaded and its active items are
                        // not fixed on this run.
                        continue;
                    }

                    ScheduleGroupDto dto = ScheduleGroupConverter.toDto(group);
                    dto.setFreeInstructions(null);
                    try {
                        // The local change is already saved, so an upload error is only logged and
                        // the loop goes on.
                        ZallaviaResources.getInstance().groupResource().updateGroup(group.getUser().getServerId(), dto, dto.getGroupUuid()).enqueue();
                    } catch (Exception e) {
                        Mlog.e(TAG, "Error uploading updated group to server", e);
                    }

                }

                //Set non-positive active item dosages to 1
                List<ScheduleItem> items = itemDao.getActiveItemsByGroupId(group.getId());
                if (items != null) {
                    for (ScheduleItem item : items) {
                        if (item.getDosageValue() <= 0) {
                            item.setDosageValue(1f);
                        }
                    }

                    // All active items of the group are saved and uploaded, even when none of them
                    // needed a change.
                    itemDao.updateScheduleItems(items);

                    NetworkHelper.sendUploadItems(items);

                }


            }
        }
    }


}
