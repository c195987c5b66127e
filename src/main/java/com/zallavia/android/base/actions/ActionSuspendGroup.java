/*
 * Suspends a group, given directly or found by uuid, by marking it suspended, recomputing its
 * items through MesSchedulerManager, and then saving the group. After a successful save the server
 * is told, the refill reminder is cancelled and a success event is posted. Then items the
 * scheduler marked deleted get alarm updates and delete events. With no scheduler result,
 * ActionDeleteItemsFromGroup runs with the current time instead. A failed save posts a failure
 * event and ends start early.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.eventbus.SuspendResumeGroupEvent;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.utils.AlarmUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.GroupStatus;
import com.zallavia.core.scheduling.GroupItemsGeneratorHelperImpl;
import com.zallavia.core.scheduling.MesSchedulerManager;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActionSuspendGroup extends BaseAction implements Serializable {

    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    private static ScheduleItemDao scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    /**
     * Set by the first constructor, or replaced in start by the uuid lookup.
     */
    private ScheduleGroup group;
    /**
     * When non-null, start looks the group up by this uuid, overriding any group field.
     */
    private String uuid;

    public ActionSuspendGroup(ScheduleGroup group) {
        this.group = group;
    }

    public ActionSuspendGroup(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void start(Context context) {
        // if an uuid is not null we should select required group from DB.
        if (uuid != null)
            group = findSuspendableGroupByUUID();

        // Thrown when no group was given, and also when the uuid lookup failed, found nothing or
        // found a deleted group.
        if (group == null) {
            throw new IllegalArgumentException("group is null, uuid: " + uuid);
        }

        // The clone keeps the state from before the suspend and is passed beside the changed
        // group.
        ScheduleGroup origGroup = (ScheduleGroup) group.clone();
        group.setStatus(GroupStatus.SUSPENDED);

        // The scheduler runs before the group is saved, and its result is used only if the save
        // succeeds.
        MesSchedulerManager.Result result = MesSchedulerManager.INSTANCE.updateGroupAndItems(origGroup, group, 5,
                new GroupItemsGeneratorHelperImpl(scheduleItemDao, scheduleGroupDao));

        // A failed save has already been logged and reported in onGroupSuspended, so start just
        // stops.
        try {
            onGroupSuspended(context);
        } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
            return;
         }
        if (result == null) {
            new ActionDeleteItemsFromGroup(this.group, new Date(), false).start(context);
        } else if (result.getItemToCreateOrUpdate() != null && !result.getItemToCreateOrUpdate().isEmpty()) {
            // Only entries flagged deleted are taken from the scheduler's changes.
            List<ScheduleItem> itemsToDelete = getDeletedItems(result.getItemToCreateOrUpdate());

            AlarmUtils.updateScheduleItemsOnChange(context, itemsToDelete);

            for (ScheduleItem changedItem : itemsToDelete) {
                GeneralHelper.postOnEventBus(new ItemChangedEvent(changedItem, ItemActionType.DELETE));
            }
        }
    }

    /**
     * Returns a new list of the entries whose isDeleted is true; for example, three entries with
     * one deleted give a list of one.
     */
    private List<ScheduleItem> getDeletedItems(List<ScheduleItem> itemToCreateOrUpdate) {
        List<ScheduleItem> deletedItems = new ArrayList<>();
        for (ScheduleItem item : itemToCreateOrUpdate) {
            if (item.isDeleted())
                deletedItems.add(item);
        }
        return deletedItems;
    }

    @Nullable
    private ScheduleGroup findSuspendableGroupByUUID() {
        try {
            ScheduleGroup group = scheduleGroupDao.getScheduleGroupByUuid(uuid);
            // A deleted group counts as not found.
            return group != null && !group.isDeleted() ? group : null;
        } catch (Exception e) {
            Mlog.e("ActionSuspendGroup", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Saves the group; on failure it posts a failure event and rethrows so start stops. On success
     * it notifies the server, cancels the refill reminder and posts the success event with first
     * argument 1.
     */
    private void onGroupSuspended(Context context) throws ScheduleGroupDao.GroupUpdateFailedException {
        try {
            scheduleGroupDao.updateScheduleGroup(group, true);
        } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
            Mlog.e("ActionSuspendGroup", e.getMessage(), e);
            GeneralHelper.postOnEventBus(new SuspendResumeGroupEvent(1, false, this.group));
            throw e;
        }
        NetworkHelper.sendUpdateGroupRequest(group);

        // remove refill reminder
        RefillHelper.cancelRefillReminder(context, group);

        GeneralHelper.postOnEventBus(new SuspendResumeGroupEvent(1, true, this.group));
    }
}
