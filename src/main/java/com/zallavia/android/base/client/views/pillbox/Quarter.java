/*
 * Assigns schedule times to one of four parts of the day and groups items by them. Each QUARTER
 * value names a screen corner and carries a part-of-day string. getQuarterByTime compares a time's
 * hour with four start hours read from user preferences on every call, and splitItemsByQuarter
 * applies it to each item's original date-time.
 */
package com.zallavia.android.base.client.views.pillbox;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.common.Common;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class Quarter {

    public enum QUARTER {
        TOP_RIGHT("morning"),
        BOTTOM_RIGHT("noon"),
        BOTTOM_LEFT("evening"),
        TOP_LEFT("night");

        public String value;

        private QUARTER(String value) {
            this.value = value;
        }

        /**
         * Linear search by part-of-day string; for example, "noon" gives BOTTOM_RIGHT. An unknown
         * or null string gives null.
         */
        public static QUARTER fromValue(String dayPart) {
            for (QUARTER q : QUARTER.values()) {
                if (q.value.equals(dayPart)) {
                    return q;
                }
            }
            return null;
        }
    }

    public static QUARTER getQuarterByTime(Date time) {
        // getHours reads the hour in the default time zone and ignores minutes, so 11:00 and 11:59
        // fall in the same quarter.
        int hourToCheck = time.getHours();
        int morningHourStart = Config.loadMorningStartHourPref(Common.getContext());
        int afternoonHourStart = Config.loadAfternoonStartHourPref(Common.getContext());
        int eveningHourStart = Config.loadEveningStartHourPref(Common.getContext());
        int nightHourStart = Config.loadNightStartHourPref(Common.getContext());

        // The four ranges are tested in day order, each from one start hour to the next, with
        // night running from the night start round to the morning start. If none of the helper
        // checks matches, null is returned.
        QUARTER quarter = null;
        if (HoursHelper.isHourBetweenHours(hourToCheck, morningHourStart, afternoonHourStart)) {
            quarter = QUARTER.TOP_RIGHT;
        }
        else if (HoursHelper.isHourBetweenHours(hourToCheck, afternoonHourStart, eveningHourStart)) {
            quarter = QUARTER.BOTTOM_RIGHT;
        }
        else if (HoursHelper.isHourBetweenHours(hourToCheck, eveningHourStart, nightHourStart)) {
            quarter = QUARTER.BOTTOM_LEFT;
        }
        else if (HoursHelper.isHourBetweenHours(hourToCheck, nightHourStart, morningHourStart)) {
            quarter = QUARTER.TOP_LEFT;
        }
        return quarter;
    }

    /**
     * The map's key order is the order in which each quarter first appears in the input, not enum
     * order, and items keep their input order within each list. An empty list gives an empty map,
     * and an item whose hour fits no range is stored under a null key.
     */
    public static LinkedHashMap<Quarter.QUARTER, List<ScheduleItem>> splitItemsByQuarter(List<ScheduleItem> dailyItems) {
        LinkedHashMap<Quarter.QUARTER, List<ScheduleItem>> map = new LinkedHashMap<Quarter.QUARTER, List<ScheduleItem>>();
        for (ScheduleItem item : dailyItems) {
            QUARTER quarter = getQuarterByTime(item.getOriginalDateTime());
            List<ScheduleItem> list = map.get(quarter);
            if (list == null) {
                list = new ArrayList<ScheduleItem>();
            }
            list.add(item);
            map.put(quarter, list);
        }
        return map;
    }
}
