/*
 * Turns a schedule group into the date windows that schedulers generate items for. extract sends
 * custom types through createCustomInfo and everything else through extractBasicScheduleInfo,
 * which picks one pattern. Each create method gets the first day from a matching
 * SchedulerCreateItemsFrom subclass and counts how many days to cover from the mode, continuity
 * and last created item. It then sets the inclusive last day to fromCal plus that count minus one.
 * A window is dropped when the count is not positive or when it would end no later than the day of
 * the last created item, so the result can be an empty list.
 */
package com.zallavia.core.scheduling;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleInfoExtractor {

    private static final String TAG = "ScheduleInfoExtractor";
    private static final int DO_NOT_GENERATE = 0;
    private static final int DEFAULT_DAYS_TO_GENERATE = 30;

    public static List<ScheduleInfo> extract(ScheduleGroup group, int mode, Calendar definedFromCal, ScheduleItem lastCreatedItem) {
        List<ScheduleInfo> scheduleInfos = new ArrayList<>();
        // A blank custom type, or the literal text null in any letter case, counts as no custom
        // type.
        if (!TextUtils.isEmpty(group.getCustomScheduleType()) && !"null".equalsIgnoreCase(group.getCustomScheduleType())) {
            List<ScheduleInfo> infos = createCustomInfo(group, mode, definedFromCal, lastCreatedItem);
            if (infos != null) {
                scheduleInfos.addAll(infos);
            }
        } else {
            ScheduleInfo scheduleInfo = extractBasicScheduleInfo(group, mode, definedFromCal, lastCreatedItem);
            if (scheduleInfo != null) {
                scheduleInfos.add(scheduleInfo);
            }

        }

        return scheduleInfos;
    }

    private static ScheduleInfo extractBasicScheduleInfo(ScheduleGroup group, int mode, Calendar definedFromCal, ScheduleItem lastCreatedItem) {
        ScheduleInfo scheduleInfo = null;
        // Order sets priority: cycle data wins over a four-week pattern, which wins over an
        // interval; an everyXDays of 0 or 1 falls through to days of week.
        if (group.getCycleData() != null) {
            scheduleInfo = createCycleInfo(group, mode, definedFromCal, lastCreatedItem);
        } else if (group.getFourWeeksPattern() > 0) {
            scheduleInfo = createFourWeeksInfo(group, mode, definedFromCal, lastCreatedItem);
        } else if (group.getEveryXDays() > 1) {
            scheduleInfo = createIntervalInfo(group, mode, definedFromCal, lastCreatedItem);
        } else {
            scheduleInfo = createDaysOfWeekInfo(group, mode, definedFromCal, lastCreatedItem);
        }

        // Null here covers both a failed extraction and the ordinary case of nothing left to
        // generate.
        if (scheduleInfo == null) {
            Mlog.e(TAG, "Failed to extract basic info for group " + group.getId());
        }

        return scheduleInfo;
    }

    private static int getDaysToGenerateByMode(int mode) {
        int daysToGenerate = 0;
        // Every recognized mode yields the same 30-day horizon; any other value throws
        // IllegalArgumentException rather than returning zero.
        if (mode == GenerateItemsMode.ADD ||
                mode == GenerateItemsMode.RESUME ||
                mode == GenerateItemsMode.CONTINUES ||
                mode == GenerateItemsMode.EDIT ||
                mode == GenerateItemsMode.FUTURE_ITEMS) {
            daysToGenerate = DEFAULT_DAYS_TO_GENERATE;
        } else {
            throw new IllegalArgumentException("Unknown generate items mode");
        }
        return daysToGenerate;
    }

    private static int getDaysToGenerate(ScheduleGroup group, int mode, int daysDiff, ScheduleItem lastCreatedItem) {
        final Date currentDate = new Date();

        // Continuous groups are bounded only by the 30-day horizon, while finite courses are
        // bounded by the group's days to take.
        if (group.isContinues()) {
            return calculateContinuesDaysToTake(group, mode, daysDiff, currentDate);
        } else {
            return calculateNonContinuesDaysToTake(group, mode, lastCreatedItem, daysDiff, currentDate);
        }
    }

    private static int calculateNonContinuesDaysToTake(ScheduleGroup group, int mode, ScheduleItem lastCreatedItem, int daysDiff, Date currentDate) {
        int daysToGenerate;
        // In ADD mode daysDiff arrives already made absolute by getDaysToGenerateIfAny, and
        // fromCal is the group start date.
        if (mode == GenerateItemsMode.ADD) {
            if (group.getStartDate().before(currentDate)) {
                int daysSinceStart = Math.abs(daysDiff);
                // A course that started in the past and whose day gap already exceeds its length
                // yields nothing.
                if (daysSinceStart > group.getDaysToTake()) {
                    return DO_NOT_GENERATE;
                }
            }
            // Caps the days left after daysDiff at 30, then adds daysDiff back because the count
            // is measured from the start date. With 90 days to take and daysDiff 3, min(87, 30) is
            // 30 and 33 is returned; with 10 days to take and daysDiff 3, min(7, 30) is 7 and 10
            // is returned, the whole course.
            daysToGenerate = Math.min(group.getDaysToTake() - daysDiff, getDaysToGenerateByMode(mode));
            Mlog.d(TAG, "NOT Continues: add MODE, days to generate: " + daysToGenerate);

            return daysToGenerate + daysDiff;
        } else {
            Date dateToCalculateTheDiffFromStartDate;
            // Other modes measure progress from the last created item if there is one, otherwise
            // from now.
            if (lastCreatedItem != null) {
                dateToCalculateTheDiffFromStartDate = lastCreatedItem.getOriginalDateTime();
            } else {
                dateToCalculateTheDiffFromStartDate = currentDate;
            }

            daysToGenerate = calculateNonContinueuesDaysToGenerateFromGroupStartDate(group, dateToCalculateTheDiffFromStartDate);
            // Without a last item, the course's final day is today and its doses are still to be generated.
            if (lastCreatedItem == null && daysToGenerate == DO_NOT_GENERATE
                    && daysSinceStartDate(group.getStartDate(), currentDate) == group.getDaysToTake()) {
                // Worked through: with 7 days to take and a start whose day count to now is 7
                // after the +1, the check above gives 0 and this line restores the full 7.
                daysToGenerate = group.getDaysToTake();
            }
            Mlog.d(TAG, "NOT Continues: not add MODE, days to generate: " + daysToGenerate);
            return daysToGenerate;
        }
    }

    private static int calculateContinuesDaysToTake(ScheduleGroup group, int mode, int daysDiff, Date currentDate) {
        int daysToGenerate;
        // A start date still in the future gives exactly the 30-day horizon counted from fromCal.
        // Otherwise daysDiff is added so the horizon still reaches 30 days past the gap between
        // fromCal and now; for example, daysDiff 5 gives 35.
        if (group.getStartDate().after(currentDate)) {
            daysToGenerate =
                    getDaysToGenerateByMode(mode);
            Mlog.d(TAG, "Continues: group start date in the future, days to generate: " + daysToGenerate);
            return daysToGenerate;
        } else {
            daysToGenerate =
                    getDaysToGenerateByMode(mode) + daysDiff;
            Mlog.d(TAG, "Continues: days to generate: " + getDaysToGenerateByMode(mode));
            return daysToGenerate;
        }
    }

    private static int calculateNonContinueuesDaysToGenerateFromGroupStartDate(ScheduleGroup group, Date dateToCalculateTheDiffFromStartDate) {
        int daysSinceStart = daysSinceStartDate(group.getStartDate(), dateToCalculateTheDiffFromStartDate);
        int daysToGenerate;
        // Once the reference day is on or past the course's last day there is nothing more to
        // generate. Otherwise the full course length is returned, counted from the group start
        // date that non-continuous fromCal uses.
        if (daysSinceStart >= group.getDaysToTake()) {
            daysToGenerate = DO_NOT_GENERATE;

            Mlog.d(TAG, "NOT Continues: days since start " + daysSinceStart + ", days to generate: " + daysToGenerate);
            return daysToGenerate;
        }

        daysToGenerate = group.getDaysToTake();
        return daysToGenerate;
    }

    private static int daysSinceStartDate(Date groupStartDate, Date dateToCalculateTheDiffFromStartDate) {
        int daysDiff = TimeHelper.calcDaysDiff(groupStartDate, dateToCalculateTheDiffFromStartDate);
        // we want to generate today as well
        daysDiff = ++daysDiff;

        return daysDiff;
    }

    private static int getDaysToGenerateIfAny(ScheduleGroup group, int
            mode, Calendar startFromCal, ScheduleItem lastCreatedItem) {
        Mlog.d(TAG, "startFromCal: " + startFromCal.getTime());

        final Date currentDate = new Date();

        if (mode == GenerateItemsMode.ADD) {
            // ADD takes the absolute gap between fromCal and now, so a start in the past and a
            // start in the future both give a non-negative daysDiff.
            int daysDiff = TimeHelper.calcDaysDiffForCalendar(startFromCal.getTime(), currentDate);
            daysDiff = Math.abs(daysDiff);
            int daysToGenerate = getDaysToGenerate(group, mode, daysDiff, lastCreatedItem);
            Mlog.d(TAG, "daysToGenerate: " + daysToGenerate);

            return daysToGenerate;
        } else if (mode == GenerateItemsMode.EDIT
                || mode == GenerateItemsMode.FUTURE_ITEMS
                || mode == GenerateItemsMode.RESUME
                || mode == DO_NOT_GENERATE) {

            // These modes measure from now to fromCal without taking the absolute value, so the
            // sign is whatever TimeHelper returns for that order.
            int daysDiff = TimeHelper.calcDaysDiffForCalendar(currentDate, startFromCal.getTime());
            int daysToGenerate = getDaysToGenerate(group, mode, daysDiff, lastCreatedItem);
            Mlog.d(TAG, "daysToGenerate: " + daysToGenerate);

            return daysToGenerate;
        } else {
            // Remaining modes pass a zero gap (DO_NOT_GENERATE is 0).
            return getDaysToGenerate(group, mode, DO_NOT_GENERATE, lastCreatedItem);
        }
    }

    @Nullable
    private static IntervalScheduleInfo createIntervalInfo(ScheduleGroup group, int mode, Calendar definedFromCal, ScheduleItem lastCreatedItem) {
        IntervalSchedulerCreateItemsFrom createItemsFrom = new IntervalSchedulerCreateItemsFrom();
        Calendar fromCal = createItemsFrom.generateFromCal(group, mode, definedFromCal, lastCreatedItem);
        // Stops when the from-calculator returns no start day.
        if (fromCal == null) {
            Mlog.i(TAG, "no need to generate, scheduling start date is in the future");
            return null;
        }
        Mlog.d(TAG, "fromCal = " + fromCal.getTime().toString());

        int daysToGenerate = getDaysToGenerateIfAny(group, mode, fromCal, lastCreatedItem);

        // Zero days covers both a finished course and DO_NOT_GENERATE.
        if (daysToGenerate <= 0) {
            return null;
        }

        Mlog.d(TAG, "daysToGenerate = " + daysToGenerate);

        // The clone lets the added days leave fromCal unchanged. The minus one makes the window
        // inclusive, so a 30-day window starting on day 1 ends on day 30.
        Calendar tillCal = (Calendar) fromCal.clone();
        tillCal.add(Calendar.DATE, daysToGenerate - 1);

        // Skips a window that would add nothing beyond what the last created item already covers.
        if (!isValidTillCal(tillCal, lastCreatedItem)){
            return null;
        }

        Mlog.d(TAG, "Generate items from: " + fromCal.getTime() + ", to: " + tillCal.getTime());

        // Hour lines come from the group's consumption hours string and its dosage value, the same
        // way for every pattern.
        ArrayList<HoursHelper.HourLine> hours = HoursHelper.convertConsumptionInfoToData(group.getConsumptionHoursString(), group.getDosageValue());

        Calendar groupStartDate = Calendar.getInstance();
        groupStartDate.setTime(group.getStartDate());
        // The interval info gets a fresh Calendar for the group start date in addition to fromCal,
        // along with the every-X-days count.
        return new IntervalScheduleInfo(fromCal, tillCal, hours, group.getEveryXDays(), groupStartDate);
    }

    private static boolean isValidTillCal(@NonNull Calendar tillCal, @Nullable ScheduleItem lastCreatedItem) {
        if (lastCreatedItem == null) {
            Mlog.d(TAG, "lastGroupItem is null, so till cal is valid: " + tillCal.getTime());
            return true;
        }

        // The same day also counts as invalid, because a window ending on the last item's day adds
        // no new day.
        if (tillCal.getTime().before(lastCreatedItem.getOriginalDateTime()) ||
                TimeHelper.isSameDay(tillCal.getTime(), lastCreatedItem.getOriginalDateTime())) {
            Mlog.d(TAG, "till cal is before the last group item ("
                    + lastCreatedItem.getOriginalDateTime() + ", so till cal is not valid");
            return false;
        } else {
            Mlog.d(TAG, "till cal is valid: " + lastCreatedItem.getOriginalDateTime());
            return true;
        }
    }

    @Nullable
    private static DaysOfWeekScheduleInfo createDaysOfWeekInfo(ScheduleGroup group, int
            mode, Calendar definedFromCal, ScheduleItem lastCreatedItem) {
        DaysOfWeekSchedulerCreateItemsFrom createItemsFrom = new DaysOfWeekSchedulerCreateItemsFrom();
        Calendar fromCal = createItemsFrom.generateFromCal(group, mode, definedFromCal, lastCreatedItem);
        if (fromCal == null) {
            Mlog.i(TAG, "no need to generate, scheduling start date is in the future");
            return null;
        }
        Mlog.d(TAG, "fromCal = " + fromCal.getTime().toString());

        int daysToGenerate = getDaysToGenerateIfAny(group, mode, fromCal, lastCreatedItem);

        if (daysToGenerate <= 0) {
            return null;
        }

        Mlog.d(TAG, "DaysOfWeekScheduleInfo daysToGenerate = " + daysToGenerate);

        Calendar tillCal = (Calendar) fromCal.clone();
        tillCal.add(Calendar.DATE, daysToGenerate - 1);

        if (!isValidTillCal(tillCal, lastCreatedItem)){
            return null;
        }

        Mlog.d(TAG, "Generate items from: " + fromCal.getTime() + ", to: " + tillCal.getTime());

        ArrayList<HoursHelper.HourLine> hours = HoursHelper.convertConsumptionInfoToData(group.getConsumptionHoursString(), group.getDosageValue());
        // Differs from the interval path only in passing the group's selected days and no group
        // start date.
        return new DaysOfWeekScheduleInfo(fromCal, tillCal, hours, group.getDays());

    }

    @Nullable
    private static CycleScheduleInfo createCycleInfo(ScheduleGroup group, int mode, Calendar definedFromCal, ScheduleItem lastCreatedItem) {
        CycleSchedulerCreateItemsFrom createItemsFrom = new CycleSchedulerCreateItemsFrom();
        Calendar fromCal = createItemsFrom.generateFromCal(group, mode, definedFromCal, lastCreatedItem);
        if (fromCal == null) {
            Mlog.i(TAG, "no need to generate, scheduling start date is in the future");
            return null;
        }
        Mlog.d(TAG, "fromCal = " + fromCal.getTime().toString());

        int daysToGenerate = getDaysToGenerateIfAny(group, mode, fromCal, lastCreatedItem);

        if (daysToGenerate <= 0) {
            return null;
        }

        Mlog.d(TAG, "daysToGenerate = " + daysToGenerate);

        Calendar tillCal = (Calendar) fromCal.clone();
        tillCal.add(Calendar.DATE, daysToGenerate - 1);

        if (!isValidTillCal(tillCal, lastCreatedItem)){
            return null;
        }

        Mlog.d(TAG, "Generate items from: " + fromCal.getTime() + ", to: " + tillCal.getTime());

        ArrayList<HoursHelper.HourLine> hours = HoursHelper.convertConsumptionInfoToData(group.getConsumptionHoursString(), group.getDosageValue());

        Calendar groupStartDate = Calendar.getInstance();
        groupStartDate.setTime(group.getStartDate());
        // Cycle windows also carry the pill-day and break-day counts, the show-placebo flag and
        // the SchedulingUtils group-type check.
        int pillDaysNum = group.getCycleData().pillDaysNum;
        int breakDaysNum = group.getCycleData().breakDaysNum;
        boolean extraItemFlag = group.getCycleData().showPlacebo;
        boolean isNuvaGroup = SchedulingUtils.isNuvaRingGroup(group);

        return new CycleScheduleInfo(fromCal, tillCal, hours, groupStartDate, pillDaysNum, breakDaysNum, extraItemFlag, isNuvaGroup);
    }

    @Nullable
    private static FourWeeksScheduleInfo createFourWeeksInfo(ScheduleGroup group, int
            mode, Calendar definedFromCal, ScheduleItem lastCreatedItem) {
        FourWeeksSchedulerCreateItemsFrom createItemsFrom = new FourWeeksSchedulerCreateItemsFrom();
        Calendar fromCal = createItemsFrom.generateFromCal(group, mode, definedFromCal, lastCreatedItem);
        if (fromCal == null) {
            Mlog.i(TAG, "no need to generate, scheduling start date is in the future");
            return null;
        }
        Mlog.d(TAG, "fromCal = " + fromCal.getTime().toString());

        int daysToGenerate = getDaysToGenerateIfAny(group, mode, fromCal, lastCreatedItem);

        if (daysToGenerate <= 0) {
            return null;
        }

        Mlog.d(TAG, "daysToGenerate = " + daysToGenerate);

        Calendar tillCal = (Calendar) fromCal.clone();
        tillCal.add(Calendar.DATE, daysToGenerate - 1);

        if (!isValidTillCal(tillCal, lastCreatedItem)){
            return null;
        }

        Mlog.d(TAG, "Generate items from: " + fromCal.getTime() + ", to: " + tillCal.getTime());

        ArrayList<HoursHelper.HourLine> hours = HoursHelper.convertConsumptionInfoToData(group.getConsumptionHoursString(), group.getDosageValue());

        Calendar groupStartDate = Calendar.getInstance();
        groupStartDate.setTime(group.getStartDate());
        // Four-week windows carry the group's pattern value and a Calendar for its start date.
        return new FourWeeksScheduleInfo(fromCal, tillCal, hours, group.getFourWeeksPattern(), groupStartDate);
    }

    @Nullable
    private static List<ScheduleInfo> createCustomInfo(ScheduleGroup group, int mode, Calendar definedFromCal, ScheduleItem lastCreatedItem) {
        List<ScheduleInfo> infos = new ArrayList<>();
        // The first recognized custom type reuses the normal pattern choice; the other three
        // always build a four-week window, whatever cycle or interval data the group has.
        if ("HUMAN_API".equals(group.getCustomScheduleType())) {
            ScheduleInfo info = extractBasicScheduleInfo(group, mode, definedFromCal, lastCreatedItem);
            if (info != null) {
                infos.add(info);
            }

        } else if ("NINLARO".equals(group.getCustomScheduleType())) {
            FourWeeksScheduleInfo info = createFourWeeksInfo(group, mode, definedFromCal, lastCreatedItem);
            if (info != null) {
                infos.add(info);
            }
        } else if ("LENALIDOMIDE".equals(group.getCustomScheduleType())) {
            FourWeeksScheduleInfo info = createFourWeeksInfo(group, mode, definedFromCal, lastCreatedItem);
            if (info != null) {
                infos.add(info);
            }
        } else if ("DEXAMETHASONE".equals(group.getCustomScheduleType())) {
            FourWeeksScheduleInfo info = createFourWeeksInfo(group, mode, definedFromCal, lastCreatedItem);
            if (info != null) {
                infos.add(info);
            }
        } else {
            // An unknown type logs locally and to Firebase Crashlytics, then returns an empty
            // list, which extract treats like no window.
            Mlog.e(TAG, "Failed to extract custom info, custom schedule type = " + group.getCustomScheduleType());
            FirebaseCrashlytics.getInstance().log("Failed to extract custom info for group " + group.getId() + ", custom schedule type = " + group.getCustomScheduleType());
        }

        return infos;
    }

}
