/*
 * Builds, filters and saves the schedule items of one schedule group for a given generator mode,
 * or lets MesSchedulerManager compute them and only saves the outcome. generateItems runs a fixed
 * pipeline: mode-dependent cleanup of stored items, extraction of ScheduleInfo ranges, one
 * Scheduler per range, an optional PostItemsGeneration pass, default field filling, removal of
 * times already stored, a date cutoff in some modes, persistence, and stamping the group's
 * items-created time. All storage and error reporting go through the GroupItemsGeneratorHelper
 * passed to each call, so the class keeps no state apart from its single instance.
 */
package com.zallavia.core.scheduling;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GroupItemsGenerator {

    private static final String TAG = GroupItemsGenerator.class.getSimpleName();

    /**
     * Created lazily by getInstance; it has no other fields, so one instance serves every caller.
     */
    private static GroupItemsGenerator instance;

    private GroupItemsGenerator() {}

    public static GroupItemsGenerator getInstance() {
        if (instance == null) {
            instance = new GroupItemsGenerator();
        }
        return instance;
    }

    /**
     * The returned Result holds the items actually saved, after all filters, and the items
     * soft-deleted by the cleanup step; its group is never set here. A null ctx only skips the
     * PostItemsGeneration step.
     */
    public @NonNull Result generateItems(@Nullable Context ctx,
                                         @NonNull ScheduleGroup group,
                                         @GroupItemsGeneratorModes.GeneratorMode int mode,
                                         @Nullable Calendar calCal,
                                         int startSchedulingFromHours,
                                         @NonNull GroupItemsGeneratorHelper groupItemsGeneratorHelper) {
        Mlog.monitor(TAG + "start generating items for group: " + group.getId() + " mode = " + mode);

        // Cleanup runs before the last scheduled item is read for extraction.
        List<ScheduleItem> deletedItems = removeIrrelevantItemsFromDb(group, mode, groupItemsGeneratorHelper);
        List<ScheduleInfo> infoList = ScheduleInfoExtractor.extract(group, mode, calCal, groupItemsGeneratorHelper.getLastGroupScheduledItem(group.getId()));

        // Starts empty so that when a scheduler throws, generation still goes on with no new
        // items; items from earlier infos in the same call are lost too, because createItems never
        // returns. The failure is only logged and reported.
        List<ScheduleItem> createdItem = new ArrayList<>();
        try {
            createdItem = createItems(infoList, mode);
            Mlog.monitor(TAG + "createdItem size: " + createdItem.size());
        } catch (Scheduler.NotValidSchedulerException nse) {
            Mlog.e(TAG, "error generating items: " + nse.getMessage() + " info: " + nse.getInfo().toString(), nse);
            groupItemsGeneratorHelper.reportException(nse);
        }

        // Without a Context the post-generation step is skipped and the generated items go on
        // unchanged.
        if (ctx != null) {
            createdItem = PostItemsGeneration.start(ctx, createdItem, group.getId(), mode, startSchedulingFromHours);
        }
        // Runs after PostItemsGeneration, so the items it returns also get the group, pending
        // status and default dose fields; the items handed into it do not carry the group yet.
        setItemsData(group, createdItem);

        // Drops each item whose originalDateTime already has a stored item for this group.
        List<ScheduleItem> scheduleItemList = filterDuplicatedItems(group, mode, createdItem, groupItemsGeneratorHelper);

        // in these modes keep only the items after the calculated filter date
        if (mode == GroupItemsGeneratorModes.MODE_TIME_ZONE
                || mode == GroupItemsGeneratorModes.MODE_EDIT
                || mode == GroupItemsGeneratorModes.MODE_DAILY_ITEM_CREATION
                || mode == GroupItemsGeneratorModes.MODE_RESUME) {
            // Read again here, after cleanup but before the new items are saved, so the cutoff
            // depends only on what is already stored and not on this run's items.
            ScheduleItem scheduleItem = groupItemsGeneratorHelper.getLastGroupScheduledItem(group.getId());
            Date filterItemsFrom = calculateFilterItemsFrom(scheduleItem != null ? scheduleItem.getOriginalDateTime() : null, new Date());
            scheduleItemList = filterItemsSince(scheduleItemList, filterItemsFrom);
        }

        Mlog.monitor(TAG + "filtered Item list size: " + scheduleItemList.size());

        groupItemsGeneratorHelper.createOrUpdateScheduleItems(scheduleItemList);
        Mlog.monitor(TAG + "item generation mode is: " + mode + " for user " + (group.getUser() != null ? group.getUser().getServerId() : "null") + " At = " + Calendar.getInstance().getTime().toString());

        // Stamped after the items are saved; MODE_SUSPEND is the only mode that leaves
        // itemsCreatedAt untouched.
        setItemsCreatedTime(group, mode, groupItemsGeneratorHelper);

        Result result = new Result();
        result.setCreatedItems(scheduleItemList);
        result.setDeletedItems(deletedItems);

        return result;
    }

    /**
     * MesSchedulerManager computes both the items and the updated group, and this method only
     * persists what it returns. A null result saves nothing and is passed back as null. The group
     * update asks for a version change, unlike the timestamp update in generateItems, and a failed
     * group update is only logged while the items stay saved.
     */
    public @Nullable MesSchedulerManager.Result createOrUpdateItemsByMesScheduler(@Nullable ScheduleGroup oldGroup,
                                                                                  @NonNull ScheduleGroup newGroup,
                                                                                  @GroupItemsGeneratorModes.GeneratorMode int mode,
                                                                                  @NonNull GroupItemsGeneratorHelper helper) {
        MesSchedulerManager.Result result = MesSchedulerManager.INSTANCE.updateGroupAndItems(oldGroup, newGroup, mode, helper);
        if (result == null) return null;

        if (result.getItemToCreateOrUpdate() != null) {
            Mlog.monitor(TAG + "scheduler deleted items: " + result.getItemToCreateOrUpdate().size());
            helper.createOrUpdateScheduleItems(result.getItemToCreateOrUpdate());
        }

        if (result.getGroup() != null) {
            try {
                helper.updateScheduleGroup(result.getGroup(), true);
            } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
                Mlog.e(TAG, e.getMessage(), e);
            }
        }

        return result;
    }

    /**
     * EDIT, TIME_ZONE and RESUME soft-delete all future non-taken items of the group;
     * DAILY_ITEM_CREATION deletes only future items whose time no longer matches the group's
     * hours; ADD and SUSPEND delete nothing. A null list from the helper counts as nothing
     * deleted.
     */
    private List<ScheduleItem> removeIrrelevantItemsFromDb(@NonNull ScheduleGroup group,
                                                           @GroupItemsGeneratorModes.GeneratorMode int mode,
                                                           @NonNull GroupItemsGeneratorHelper groupItemsGeneratorHelper) {
        List<ScheduleItem> deletedItems = new ArrayList<>();
        if (mode == GroupItemsGeneratorModes.MODE_EDIT
                || mode == GroupItemsGeneratorModes.MODE_TIME_ZONE
                || mode == GroupItemsGeneratorModes.MODE_RESUME) {
            List<ScheduleItem> list = groupItemsGeneratorHelper.cleanFutureItems(group);
            if (list != null) deletedItems.addAll(list);
        }

        if (mode == GroupItemsGeneratorModes.MODE_DAILY_ITEM_CREATION) {
            List<ScheduleItem> list = groupItemsGeneratorHelper.cleanFutureUnmatchedScheduledItems(group);
            if (list != null) deletedItems.addAll(list);
        }

        return deletedItems;
    }

    private void setItemsCreatedTime(@NonNull ScheduleGroup group,
                                     @GroupItemsGeneratorModes.GeneratorMode int mode,
                                     @NonNull GroupItemsGeneratorHelper groupItemsGeneratorHelper) {
        if (mode == GroupItemsGeneratorModes.MODE_DAILY_ITEM_CREATION
                || mode == GroupItemsGeneratorModes.MODE_ADD
                || mode == GroupItemsGeneratorModes.MODE_EDIT
                || mode == GroupItemsGeneratorModes.MODE_RESUME
                || mode == GroupItemsGeneratorModes.MODE_TIME_ZONE) {
            group.setItemsCreatedAt(new Date());
            Mlog.monitor(TAG + "getItemsCreatedAt:  " + group.toString());

            try {
                groupItemsGeneratorHelper.updateScheduleGroup(group, false);
            } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
                Mlog.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Cutoff for the modes that filter by date. Example: now 14:30 and the group's last stored
     * item today at 08:00 gives a cutoff of 14:30, so a newly generated 14:00 item today is
     * dropped and a 20:00 one is kept. With no stored item, or one on another day, the cutoff is
     * today's zeroed time from DateHelper.zeroTime.
     */
    private static Date calculateFilterItemsFrom(@Nullable Date lastGroupItemOriginalDate, @NonNull Date now) {

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(now);

        if (lastGroupItemOriginalDate == null) {
            return DateHelper.INSTANCE.zeroTime(nowCal).getTime();
        }

        Calendar lastItemOriginalCal = Calendar.getInstance();
        lastItemOriginalCal.setTime(lastGroupItemOriginalDate);

        if (DateHelper.INSTANCE.isSameDay(nowCal, lastItemOriginalCal)) {
            return nowCal.getTime();
        } else {
            return DateHelper.INSTANCE.zeroTime(nowCal).getTime();
        }
    }

    /**
     * Asks the store once per item. Any exception while checking an item is logged and that item
     * is left out rather than saved, so an error can only shrink the list.
     */
    private static List<ScheduleItem> filterDuplicatedItems(@NonNull ScheduleGroup group,
                                                            @GroupItemsGeneratorModes.GeneratorMode int mode,
                                                            @NonNull List<ScheduleItem> scheduleItemList,
                                                            @NonNull GroupItemsGeneratorHelper groupItemsGeneratorHelper) {

        List<ScheduleItem> filteredList = new ArrayList<>();
        for (ScheduleItem scheduleItem : scheduleItemList) {
            try {
                boolean hasGroupScheduleItemAtTime = groupItemsGeneratorHelper.hasGroupScheduleItemAtTime(group, scheduleItem.getOriginalDateTime());
                if (!hasGroupScheduleItemAtTime) {
                    Mlog.monitor("item added to filteredList: " + scheduleItem.toString());
                    filteredList.add(scheduleItem);
                }
            } catch (Exception sqle) {
                Mlog.e(TAG, "duplicated item process error", sqle, true);
            }
        }
        return filteredList;
    }

    /**
     * The comparison is strict, so an item exactly at the cutoff is dropped; every item must have
     * a non-null originalDateTime.
     */
    private static List<ScheduleItem> filterItemsSince(@NonNull List<ScheduleItem> scheduleItemList, @NonNull Date filterFromDate) {
        List<ScheduleItem> filteredList = new ArrayList<>();
        for (ScheduleItem scheduleItem : scheduleItemList) {
            if (scheduleItem.getOriginalDateTime().after(filterFromDate)) {
                filteredList.add(scheduleItem);
            }
        }
        return filteredList;
    }

    /**
     * A null or empty info list yields an empty list. Otherwise the items keep the order of the
     * infos, and an exception from any factory or scheduler call ends the whole call.
     */
    private static List<ScheduleItem> createItems(List<ScheduleInfo> infoList, @GroupItemsGeneratorModes.GeneratorMode int mode) throws Scheduler.NotValidSchedulerException {

        List<ScheduleItem> createdItem = new ArrayList<>();
        if (infoList == null || infoList.size() == 0) {
            Mlog.monitor(TAG + "abort create items");
        } else {
            for (ScheduleInfo info : infoList) {
                Scheduler scheduler = SchedulerFactory.getScheduler(info);
                createdItem.addAll(scheduler.generate(mode));
            }
        }
        return createdItem;
    }

    /**
     * Overwrites the same fields on every generated item: actual time starts equal to the original
     * time, status is pending, the snooze count is zero, the dosage unit comes from the group, and
     * the strength fields are null when the group has no medicine.
     */
    private static void setItemsData(@NonNull ScheduleGroup group, List<ScheduleItem> scheduleItemList) {
        for (ScheduleItem item : scheduleItemList) {
            item.setGroup(group);
            item.setActualDateTime(item.getOriginalDateTime());
            item.setNextAlarm(false);
            item.setStatus("pending");
            item.setSnoozeCounter(0);
            item.setDosageUnit(group.getDosageUnit());
            item.setStrengthValue(group.getMedicine() != null ? group.getMedicine().getStrengthValue() : null);
            item.setStrengthUnit(group.getMedicine() != null ? group.getMedicine().getStrengthUnit() : null);
            item.resetVersions();

            resetItemLegacyTypeDoseQuantity(item);
        }
    }

    /**
     * Legacy dose type, value and quantity always go back to the ScheduleItem defaults; the dosage
     * value set by the scheduler is not touched.
     */
    private static void resetItemLegacyTypeDoseQuantity(ScheduleItem scheduleItem) {
        scheduleItem.setDoseType(ScheduleItem.DEFAULT_DOSE_TYPE);
        scheduleItem.setDoseValue(ScheduleItem.DEFAULT_DOSE_VALUE);
        scheduleItem.setQuantity(ScheduleItem.DEFAULT_QUANTITY);
    }

    /**
     * Mutable holder with plain getters and setters; generateItems fills only the created and
     * deleted lists, so getGroup returns null for its results.
     */
    public static class Result {
        private ScheduleGroup group;
        private List<ScheduleItem> itemToCreate;
        private List<ScheduleItem> itemsToDelete;

        public @Nullable ScheduleGroup getGroup() {
            return group;
        }

        public void setGroup(ScheduleGroup group) {
            this.group = group;
        }

        public @Nullable List<ScheduleItem> getCreatedItems() {
            return itemToCreate;
        }

        public void setCreatedItems(List<ScheduleItem> itemToCreate) {
            this.itemToCreate = itemToCreate;
        }

        public @Nullable List<ScheduleItem> getDeletedItems() {
            return itemsToDelete;
        }

        public void setDeletedItems(List<ScheduleItem> itemsToDelete) {
            this.itemsToDelete = itemsToDelete;
        }
    }
}
