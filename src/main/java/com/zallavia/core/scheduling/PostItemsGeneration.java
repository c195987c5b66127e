/*
 * Cleans up a freshly generated batch of schedule items. start collapses items that share the
 * exact same original time and sorts the rest by that time. In RESUME, EDIT and FUTURE_ITEMS modes
 * it also drops items before the current day's start. Every filter works on the new list that
 * removeDuplications builds, so start never clears or reorders the caller's list.
 */
package com.zallavia.core.scheduling;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostItemsGeneration {

    private static final String TAG = "PostItemsGeneration";

    public static List<ScheduleItem> start(Context context, final List<ScheduleItem> itemsToCreate, long groupId, int mode, int startingHourOfDay) {
        Mlog.d(TAG, "start post items generation for group with id = " + groupId);
        // Null or empty input is handed back unchanged, so callers can get null back.
        if (itemsToCreate == null || itemsToCreate.isEmpty()) {
            Mlog.w(TAG, "abort post items generation");
            return itemsToCreate;
        }
        List<ScheduleItem> result = removeDuplications(itemsToCreate);
        // Sorting must follow deduplication because HashMap values come back in no defined order;
        // the sort restores ascending original time.
        Collections.sort(result, new Comparator<ScheduleItem>() {
            @Override
            public int compare(ScheduleItem sc1, ScheduleItem sc2) {
                return sc1.getOriginalDateTime().compareTo(sc2.getOriginalDateTime());
            }
        });

        // Other modes keep items that fall before the cutoff.
        if (mode == GenerateItemsMode.RESUME
                || mode == GenerateItemsMode.EDIT
                || mode == GenerateItemsMode.FUTURE_ITEMS) {
            removePastZallaviaDayItems(context, startingHourOfDay, result);
        }

        return result;
    }

    private static void removePastZallaviaDayItems(Context context, int startingHourOfDay, List<ScheduleItem> itemsToCreate) {
        List<ScheduleItem> futureItems = new ArrayList<>();
        Calendar startCal = Calendar.getInstance();
        // The cutoff is the start of the current day as HoursHelper normalizes it with
        // startingHourOfDay, not the current instant.
        Calendar normalizedCal = HoursHelper.getStartDateAfterNormalization(startCal, startingHourOfDay);
        Date zallaviaDate = normalizedCal.getTime();

        for (ScheduleItem i : itemsToCreate) {
            // An item exactly at the cutoff is kept, since only strictly earlier times are
            // dropped.
            if (!i.getOriginalDateTime().before(zallaviaDate)) {
                futureItems.add(i);
            }
        }

        // Refills the same list so the sorted order carries over to the surviving items.
        itemsToCreate.clear();
        itemsToCreate.addAll(futureItems);
    }

    /**
     * Like removePastZallaviaDayItems, but the cutoff is the current instant rather than the start
     * of the day.
     */
    private static void removePastItems(Context context, List<ScheduleItem> itemsToCreate) {
        List<ScheduleItem> futureItems = new ArrayList<>();
        Date currentTime = Calendar.getInstance().getTime();

        for (ScheduleItem i : itemsToCreate) {
            if (!i.getOriginalDateTime().before(currentTime)) {
                futureItems.add(i);
            }
        }

        itemsToCreate.clear();
        itemsToCreate.addAll(futureItems);
    }

    @NonNull
    private static List<ScheduleItem> removeDuplications(List<ScheduleItem> itemsToCreate) {
        Map<Long, ScheduleItem> scheduledTimeToItemMap = new HashMap<>();
        for (ScheduleItem i : itemsToCreate) {
            // Keyed by epoch milliseconds, so the first item seen for a time wins; items at 08:00,
            // 08:00 and 20:00 reduce to the first 08:00 item and the 20:00 one.
            if (!scheduledTimeToItemMap.containsKey(i.getOriginalDateTime().getTime())) {
                scheduledTimeToItemMap.put(i.getOriginalDateTime().getTime(), i);
            }
        }
        return new ArrayList<>(scheduledTimeToItemMap.values());
    }
}
