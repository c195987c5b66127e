/*
 * Declares the storage and reporting operations the item generator depends on, leaving them to
 * subclasses, and supplies one shared routine that decides which pending items no longer fit a
 * group's consumption hours. filterUnmatchedItemsToDelete needs only the group's hours string and
 * dosage value plus the abstract reportException, so every subclass gets it without extra setup.
 */
package com.zallavia.core.scheduling;

import androidx.annotation.NonNull;

import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public abstract class GroupItemsGeneratorHelper {
    private static final String TAG = GroupItemsGeneratorHelper.class.getSimpleName();

    abstract List<ScheduleItem> cleanFutureItems(ScheduleGroup group);

    abstract List<ScheduleItem> cleanItemsFrom(ScheduleGroup group, Date fromDate);

    abstract List<ScheduleItem> cleanFutureUnmatchedScheduledItems(ScheduleGroup group);

    abstract boolean hasGroupScheduleItemAtTime(ScheduleGroup group, Date originalDateTime);

    abstract ScheduleItem getLastGroupScheduledItem(long groupId);

    abstract List<ScheduleItem> createOrUpdateScheduleItems(final List<ScheduleItem> createdItem);

    abstract List<ScheduleItem> updateScheduleItems(final List<ScheduleItem> items);

    abstract List<ScheduleItem> getAllItemsFromLastItem(long groupId);

    /**
     * isToChangeVersion is passed on to the group DAO; the generator passes false for its
     * timestamp update and true for a MesSchedulerManager result.
     */
    abstract ScheduleGroup updateScheduleGroup(ScheduleGroup group, boolean isToChangeVersion) throws ScheduleGroupDao.GroupUpdateFailedException;

    abstract Date calculateRunContinuesFrom(ScheduleItem lastActiveScheduleItemBeforeDate);

    abstract void reportException(Exception sne);

    /**
     * Edits the given list in place and returns it: each item of this group whose hour and minute
     * equal one of the parsed group hours is removed, so what remains is to be deleted. Example:
     * hours 08:00 and 20:00 with pending items at 08:00 and 09:30 leave only the 09:30 item. Dates
     * and seconds are not compared. Returns null, after reporting, when the hours string yields no
     * hours.
     */
    protected List<ScheduleItem> filterUnmatchedItemsToDelete(@NonNull ScheduleGroup group, @NonNull List<ScheduleItem> scheduledItemPendingItems) {

        // One calendar is reused for every item.
        Calendar itemCal = Calendar.getInstance();
        List<HoursHelper.HourLine> hours = HoursHelper.convertConsumptionInfoToData(group.getConsumptionHoursString(), group.getDosageValue());
        if (hours == null || hours.isEmpty()) {
            Mlog.w(TAG, "couldn't parse hours string: " + group.getConsumptionHoursString());
            reportException(new Exception("couldn't parse hours string: " + group.getConsumptionHoursString()));
            return null;
        }

        ListIterator<ScheduleItem> itemIterator = scheduledItemPendingItems.listIterator();
        while (itemIterator.hasNext()) {
            ScheduleItem item = itemIterator.next();
            // Items of another group skip the matching and so stay in the returned list.
            if (item.getGroup().getId() != group.getId())
                continue;

            itemCal.setTime(item.getOriginalDateTime());

            boolean itemFitGroup = false;
            for (HoursHelper.HourLine hour : hours) {
                itemFitGroup = (itemCal.get(Calendar.HOUR_OF_DAY) == hour.getHourValue() &&
                        itemCal.get(Calendar.MINUTE) == hour.getMinutesValue());
                if (itemFitGroup) {
                    Mlog.d(TAG, "item hour and minute: " + itemCal.get(Calendar.HOUR_OF_DAY) + ":" + itemCal.get(Calendar.MINUTE)
                            + " matches group time: " + hour.toString());
                    itemIterator.remove();
                    break;
                }
            }
        }

        Mlog.monitor("found " + scheduledItemPendingItems.size() + " items to delete due to unmatched time");
        if (scheduledItemPendingItems.size() > 0) {
            for (ScheduleItem i : scheduledItemPendingItems)
                Mlog.monitor("found unmatched group: " + i.toString());

            // A local exception type gives this report its own class name; it is reported, not
            // thrown, so the list is still returned.
            class NonMatchedItemExcpetion extends Exception {
                NonMatchedItemExcpetion(String message) {
                    super(message);
                }
            }
            reportException(new NonMatchedItemExcpetion("found " + scheduledItemPendingItems.size() + " items to delete due to unmatched time"));
        }
        return scheduledItemPendingItems;
    }
}
