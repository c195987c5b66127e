/*
 * Selects the schedule items from the last given number of days up to now, then computes the share
 * of them marked taken. The two filters are identical except that one tests the actual time and
 * the other the original time. Both skip deleted items and items of deleted groups. Both can
 * optionally narrow the list by user and by medicine name. The percentage method writes the counts
 * it used into an array supplied by the caller.
 */
package com.zallavia.core.helpers;

import android.text.TextUtils;

import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdheranceHelper {
    /**
     * The window starts on the day that lies `days` days before today, with hour, minute and
     * second set to zero, and ends at the moment of the call. Both ends are inclusive. For
     * example, days = 7 on a Wednesday afternoon covers from the previous Wednesday at 00:00 to
     * now. A null user includes every user. When a user is given, items whose group has no user
     * are skipped. An empty or null medicine name keeps all medicines.
     */
    public List<ScheduleItem> getFilteredList(List<ScheduleItem> dbItems, String selectedGroup, User selectedUser, int days) {
        Date currDate = new Date();
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DAY_OF_MONTH, -1 * days); //get reminders starting before days
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        Mlog.d("getFilteredList", "start from: " + startDate.getTime());
        Date finalDate = new Date();
        ArrayList<ScheduleItem> reminderItems = new ArrayList<>();
        for (ScheduleItem item : dbItems) {
            if (item.isDeleted())
                continue;
            if (selectedUser == null || item.getGroup().getUser() != null && selectedUser.getId() == item.getGroup().getUser().getId()) {

                if (item.getGroup().isDeleted()) {
                    continue;
                }

                // Items later than now are excluded, so upcoming reminders are not counted.
                if (item.getActualDateTime().compareTo(finalDate) <= 0) {
                    if (item.getActualDateTime().compareTo(startDate.getTime()) >= 0) {
                        if (TextUtils.isEmpty(selectedGroup) || item.getGroup().getMedicine().getName().equals(selectedGroup))
                            reminderItems.add(item);
                    }

                }
            }
        }
        return reminderItems;
    }

    /**
     * Applies the same window and filters as getFilteredList. An item whose actual time differs
     * from its original time is placed by the original time.
     */
    public List<ScheduleItem> getFilteredListByOriginalTime(List<ScheduleItem> dbItems, String selectedGroup, User selectedUser, int days) {
        Date currDate = new Date();
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DAY_OF_MONTH, -1 * days); //get reminders starting before days
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        Mlog.d("getFilteredList", "start from: " + startDate.getTime());
        Date finalDate = new Date(); // now! - so no future items would be included
        ArrayList<ScheduleItem> reminderItems = new ArrayList<>();
        for (ScheduleItem item : dbItems) {
            if (item.isDeleted())
                continue;
            if (selectedUser == null || item.getGroup().getUser() != null && selectedUser.getId() == item.getGroup().getUser().getId()) {

                if (item.getGroup().isDeleted()) {
                    continue;
                }

                if (item.getOriginalDateTime().compareTo(finalDate) <= 0) {
                    if (item.getOriginalDateTime().compareTo(startDate.getTime()) >= 0) { // To include only items happened in the last x days
                        if (TextUtils.isEmpty(selectedGroup) || item.getGroup().getMedicine().getName().equals(selectedGroup))
                            reminderItems.add(item);
                    }

                }
            }
        }
        return reminderItems;
    }

    /**
     * Snoozed items count neither as taken nor in the total. The array needs at least two slots:
     * it receives the taken count at index 0 and the counted total at index 1. It is left
     * untouched when the list is null or empty. The result is truncated, so 2 taken of 3 gives
     * 0.666 × 100 = 66. If every item is snoozed, 0 / 0 as float is NaN, which casts to 0.
     */
    public int getCalculatedAdherancePercentage(List<ScheduleItem> filteredList, int[] claculatedData) {

        if(filteredList != null && filteredList.size()>0) {
            int takenCount = 0;
            int higherSum = 0;
            for (ScheduleItem item : filteredList) {
                if (item.isSnoozed())
                    continue;
                higherSum += 1;
                // Only an exact, case-sensitive "taken" counts. A null status throws here.
                if (item.getStatus().equals("taken")) {
                    takenCount += 1;
                }
            }
            claculatedData[0] = takenCount;
            claculatedData[1] = higherSum;

            float percentage = (float) takenCount / higherSum;
            return (int) (percentage * 100);
        }
        else {
            return 0;
        }
    }
}
