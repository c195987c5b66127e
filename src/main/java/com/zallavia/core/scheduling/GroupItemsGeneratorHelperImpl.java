/*
 * Implements the generator helper over the item and group DAOs and Firebase Crashlytics. The clean
 * methods never remove rows: they read future non-taken items of a group, mark them deleted
 * through one batch update and return those same items so callers can report them. The lookup of
 * the last item and the continue-from date are read-only.
 */
package com.zallavia.core.scheduling;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GroupItemsGeneratorHelperImpl extends GroupItemsGeneratorHelper {

    private static final String TAG = GroupItemsGeneratorHelperImpl.class.getSimpleName();

    private ScheduleItemDao itemDao;
    private ScheduleGroupDao scheduleGroupDao;

    public GroupItemsGeneratorHelperImpl(ScheduleItemDao itemDao, ScheduleGroupDao scheduleGroupDao) {
        this.itemDao = itemDao;
        this.scheduleGroupDao = scheduleGroupDao;
    }

    @Override
    public List<ScheduleItem> cleanFutureItems(ScheduleGroup group) {
        // Uses the current moment, so items whose time has already passed are kept.
        Date fromDate = Calendar.getInstance().getTime();
        return cleanItemsFrom(group, fromDate);
    }

    @Override
    public List<ScheduleItem> cleanFutureUnmatchedScheduledItems(ScheduleGroup group) {
        // Only items whose time no longer matches the group's hours are marked deleted; a null
        // from the filter, meaning the hours could not be parsed, deletes nothing and is returned
        // as null.
        List<ScheduleItem> items = getFutureNonTakenScheduledItems(group, new Date());
        if (items != null) {
            items = filterUnmatchedItemsToDelete(group, items);
            deleteItems(items);
        }
        return items;
    }

    public List<ScheduleItem> getFutureNonTakenScheduledItems(ScheduleGroup group, Date fromDate) {
        Mlog.monitor(TAG + "reading items for deletion, starting from " + fromDate.toString());
        return itemDao.getFutureNonTakenScheduleItems(group.getId(), fromDate);
    }

    @Override
    public List<ScheduleItem> cleanItemsFrom(ScheduleGroup group, Date fromDate) {
        Mlog.monitor(TAG + "cleanFutureItems db items for groupId: " + group.getId()
                + " From date " + fromDate.toString());
        // The returned items are the same objects that deleteItems has just marked deleted.
        List<ScheduleItem> items = getFutureNonTakenScheduledItems(group, fromDate);
        deleteItems(items);
        return items;
    }

    @Override
    public boolean hasGroupScheduleItemAtTime(ScheduleGroup group, Date date) {
        return itemDao.hasGroupScheduleItemAtTime(group.getId(), date);
    }

    @Nullable
    @Override
    public ScheduleItem getLastGroupScheduledItem(long groupId) {
        ScheduleItem lastScheduleItem = null;
        try {
            // An SQLException is logged and becomes null, the same value as for a group with no
            // items.
            lastScheduleItem = itemDao.getLatestScheduleItemForGroup(groupId);
        } catch (SQLException e) {
            Mlog.e(TAG, "error to load item for group: " + groupId, e, true);
        }
        return lastScheduleItem;
    }

    @Override
    List<ScheduleItem> createOrUpdateScheduleItems(List<ScheduleItem> createdItem) {
        return itemDao.createOrUpdate(createdItem);
    }

    @Override
    List<ScheduleItem> updateScheduleItems(List<ScheduleItem> scheduleItems) {
        return itemDao.updateScheduleItems(scheduleItems);
    }

    /**
     * Starts from the last active item before today's zeroed time, so the stretch just before
     * today is included; with no such item it starts from today's zeroed time. The lower bound is
     * inclusive.
     */
    @Override
    List<ScheduleItem> getAllItemsFromLastItem(long groupId) {

        Calendar today = Calendar.getInstance();
        Date zeroTimeToday = DateHelper.INSTANCE.zeroTime(today).getTime();
        ScheduleItem lastScheduleItem = itemDao.getLastActiveScheduleItemBeforeDate(groupId, zeroTimeToday);

        Date beforeDate = lastScheduleItem != null ? lastScheduleItem.getOriginalDateTime() : zeroTimeToday;

        return itemDao.getScheduledNotDeletedItemsFromDateInclusiveByGroupId(beforeDate, groupId);
    }

    @Override
    public ScheduleGroup updateScheduleGroup(ScheduleGroup group, boolean isToChangeVersion) throws ScheduleGroupDao.GroupUpdateFailedException{
        return scheduleGroupDao.updateScheduleGroup(group, isToChangeVersion);
    }

    /**
     * Soft delete: each item gets status deleted, reset versions and an actual time of now, then
     * all are written in one updateScheduleItems call. A null list is a no-op.
     */
    private void deleteItems(@Nullable List<ScheduleItem> items) {
        if (items == null) {
            return;
        }

        for (ScheduleItem scheduleItem : items) {
            scheduleItem.setStatus("deleted");
            scheduleItem.resetVersions();
            scheduleItem.setActualDateTime(new Date());
            Mlog.monitor(TAG + "deleted item: " + scheduleItem.getOriginalDateTime());
        }

        itemDao.updateScheduleItems(items);
    }

    @Override
    public Date calculateRunContinuesFrom(ScheduleItem lastActiveScheduleItemBeforeDate) {
        Date currentDate = new Date();
        if (lastActiveScheduleItemBeforeDate == null) {
            return currentDate;
        }

        if (lastActiveScheduleItemBeforeDate.getOriginalDateTime().after(currentDate)) {
            Calendar lastActiveItemCal = Calendar.getInstance();
            lastActiveItemCal.setTime(lastActiveScheduleItemBeforeDate.getOriginalDateTime());
            lastActiveItemCal.add(Calendar.MINUTE, 1);
            return lastActiveItemCal.getTime();
        } else {
            return currentDate;
        }
    }

    @Override
    public void reportException(Exception e) {
        // The scheduler info is added as a log line before recording, so it goes with the
        // exception in the Crashlytics report.
        if (e instanceof Scheduler.NotValidSchedulerException) {
            FirebaseCrashlytics.getInstance().log(((Scheduler.NotValidSchedulerException) e).getInfo().toString());
        }
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
