/*
 * Filters and orders ScheduleItem lists. Filtering builds a new list and keeps the input as it is.
 * Both sorts reorder the caller's list in place with Collections.sort, which keeps equal elements
 * in their original relative order.
 */
package com.zallavia.model.utils;

import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemsUtils {

    /**
     * Keeps only items whose group's user id equals the given user's id, in their original order.
     * Every item needs a group with a user, or the lookup throws.
     */
    public static List<ScheduleItem> removeNonUserItems(User user, List<ScheduleItem> originalItems) {
        List<ScheduleItem> items = new ArrayList<>();

        for (ScheduleItem item : originalItems) {
            if (item.getGroup().getUser().getId() != user.getId()) {
                continue;
            }

            items.add(item);
        }

        return items;
    }

    /**
     * Names are compared ignoring case, so "aspirin" and "Aspirin" tie and keep their input order.
     */
    public static void sortByNameAsc(List<ScheduleItem> originalItems) {
        Collections.sort(originalItems, new Comparator<ScheduleItem>() {
            @Override
            public int compare(ScheduleItem lhs, ScheduleItem rhs) {
                return lhs.getGroup().getMedicine().getName().compareToIgnoreCase(rhs.getGroup().getMedicine().getName());
            }
        });
    }

    /**
     * Comparing rhs to lhs reverses the natural order, so the newest actual date-time comes first.
     */
    public static void sortByActualDateTimeDesc(List<ScheduleItem> originalItems) {
        Collections.sort(originalItems, new Comparator<ScheduleItem>() {
            @Override
            public int compare(ScheduleItem lhs, ScheduleItem rhs) {
                return rhs.getActualDateTime().compareTo(lhs.getActualDateTime());
            }
        });
    }
}
