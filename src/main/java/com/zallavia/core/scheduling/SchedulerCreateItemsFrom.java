/*
 * Decides the first day a generation run starts from. Non-continuous groups always start at the
 * group start date. Continuous groups take a mode-dependent candidate and never go back more than
 * 30 days before now. ScheduleInfoExtractor then measures the run's length from the returned
 * Calendar.
 */
package com.zallavia.core.scheduling;

import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.Date;

public abstract class SchedulerCreateItemsFrom {
    private static final String TAG = "SchedulerCreateItemsFrom";

    public SchedulerCreateItemsFrom() {
    }

    public Calendar generateFromCal(ScheduleGroup group, int mode, Calendar definedFromCal,
                                    ScheduleItem lastCreatedItem) {
        if (group.isContinues()) {
            return calculateContinueuesGroupFromCal(group, mode, definedFromCal);
        } else {
            return calculateNonContinueuesGroupFromCal(group, mode, definedFromCal, lastCreatedItem);
        }
    }

    private Calendar calculateNonContinueuesGroupFromCal(ScheduleGroup group, int mode, Calendar
            definedFromCal, ScheduleItem lastCreatedItem) {
        // The mode, definedFromCal and lastCreatedItem do not affect the result here; the end of a
        // finite course is worked out later from the day counts.
        Calendar fromCal = Calendar.getInstance();
        Date groupStartDate = group.getStartDate();
        Mlog.d(TAG, "[" + group.getId() + "] " + "add mode, fromCal: " + groupStartDate.getTime());
        fromCal.setTime(group.getStartDate());
        return fromCal;
    }

    private Calendar calculateContinueuesGroupFromCal(ScheduleGroup group, int mode, Calendar
            definedFromCal) {
        Mlog.d(TAG, "generateFromCal start date for group with id = " + group.getId());

        Calendar oneMonthAgo = Calendar.getInstance();
        // Computed once per call from the current time, so it also carries the current time of
        // day.
        oneMonthAgo.add(Calendar.DATE, -30);

        if (definedFromCal != null) {
            Mlog.d(TAG, "[" + group.getId() + "] definedFromCall: " + definedFromCal.getTime());

            if (group.getStartDate().after(definedFromCal.getTime())) {
                // Overwrites the caller's definedFromCal in place with the group start date, and
                // that same object can be returned.
                definedFromCal.setTime(group.getStartDate());
                Calendar fromCal = laterTime(oneMonthAgo, definedFromCal);
                Mlog.d(TAG, "[" + group.getId() + "] start date is later, fromCal: " + fromCal.getTime());
                return fromCal;
            } else {
                Calendar fromCal = laterTime(oneMonthAgo, definedFromCal);
                Mlog.d(TAG, "[" + group.getId() + "] defined cal is later, fromCal: " + fromCal.getTime());
                return fromCal;
            }
        } else if (mode == GenerateItemsMode.ADD) {
            Calendar fromCal = calculateAddModeFromCal(oneMonthAgo, group.getStartDate());
            Mlog.d(TAG, "[" + group.getId() + "] " + "add mode, fromCal: " + fromCal.getTime());

            return fromCal;
        } else if (mode == GenerateItemsMode.CONTINUES) {
            // Now is always later than 30 days ago, so this branch starts from the current moment.
            Calendar fromCal = calculateContinueuesFromCal(oneMonthAgo);
            Mlog.d(TAG, "[" + group.getId() + "] " + "continues mode, fromCal: " + fromCal.getTime());

            return fromCal;
        } else {
            // Remaining modes, such as edit and resume, start at now or at the group start date,
            // whichever is later, with no 30-day floor.
            Calendar nowCal = Calendar.getInstance();
            Calendar startDateCal = Calendar.getInstance();
            startDateCal.setTime(group.getStartDate());
            Calendar fromCal = laterTime(nowCal, startDateCal);
            Mlog.d(TAG, "[" + group.getId() + "] " + "edit/resume mode, fromCal: " + fromCal.getTime());
            return fromCal;
        }
    }

    private Calendar calculateContinueuesFromCal(Calendar oneMonthAgo) {
        Calendar nowCal = Calendar.getInstance();
        return laterTime(oneMonthAgo, nowCal);
    }

    private Calendar calculateAddModeFromCal(Calendar defaultFromCal, Date startDate) {
        Calendar startDateCal = Calendar.getInstance();
        startDateCal.setTime(startDate);
        return laterTime(defaultFromCal, startDateCal);
    }

    private Calendar laterTime(Calendar cal1, Calendar cal2) {
        // Returns one of its arguments, not a copy, and returns cal2 when the times are equal;
        // callers that shift the result must clone it first, as ScheduleInfoExtractor does.
        if (cal1.getTime().after(cal2.getTime())) {
            return cal1;
        } else {
            return cal2;
        }
    }
}
