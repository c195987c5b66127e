/*
 * Builds and adjusts ScheduleGroup objects for scheduled and on-demand medicines, compares cycle
 * data, fills in consumption times for a given number of doses a day, and converts between epoch
 * milliseconds and Calendar at minute precision. Both default builders start from a start date
 * normalized by HoursHelper from the current time and a start-day hour. They then attach a fresh
 * Medicine with a fixed shape and color. resetValuesToAsNeeded and generateTimeQuantString change
 * an existing group in place rather than creating one.
 */
package com.zallavia.model.utils;

import android.content.Context;

import com.zallavia.common.entities_helper.GroupStatus;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;

import java.util.Calendar;

public class DataObjectsHelper {

    /**
     * Sets the scheduled flag on the group itself and returns the same instance it was given, so
     * the call can be chained.
     */
    public static ScheduleGroup saveScheduleMedicine(ScheduleGroup updateGroup) {
        updateGroup.setScheduled(true);

        return updateGroup;
    }

    /**
     * Unlike saveScheduleMedicine, this clears the scheduled flag on the group's Medicine rather
     * than on the group, and also marks the group ACTIVE. The group must already have a Medicine,
     * or getMedicine().setScheduled throws a NullPointerException.
     */
    public static ScheduleGroup saveOnDemandMedicine(ScheduleGroup updateGroup) {
        updateGroup.getMedicine().setScheduled(false);
        updateGroup.setStatus(GroupStatus.ACTIVE);

        return updateGroup;
    }

    /**
     * Two null values count as equal and exactly one null counts as different. Otherwise the
     * break-day count, pill-day count and placebo flag must all match. For example, 21 pill days
     * and 7 break days against 21 and 7 with the same placebo flag gives true, while changing the
     * break days to 6 gives false.
     */
    public static boolean isEqual(ScheduleGroup.CycleData oldData, ScheduleGroup.CycleData newData) {
        if ((oldData == null && newData != null) ||
                (oldData != null && newData == null)) {
            return false;
        }

        if (oldData != null && newData != null) {
            if (oldData.breakDaysNum != newData.breakDaysNum) {
                return false;
            }

            if (oldData.pillDaysNum != newData.pillDaysNum) {
                return false;
            }

            if (oldData.showPlacebo != newData.showPlacebo) {
                return false;
            }
        }

        return true;
    }



    public static ScheduleGroup setScheduleGroupDefaults(User user, Context context, Doctor doctor, int contNumDays, int startDayHour) {
        ScheduleGroup updateGroup = new ScheduleGroup();
        // The start date comes from the current time adjusted by startDayHour, so two calls at
        // different moments can yield different start dates.
        Calendar startDate = HoursHelper.getStartDateAfterNormalization(Calendar.getInstance(), startDayHour);

        updateGroup.setStartDate(startDate.getTime());

        //default days selected = EVERY day
        updateGroup.setDays(127);
        updateGroup.setEveryXDays(1);
        updateGroup.setContinues(true); //continues

        updateGroup.setScheduled(true);
        // contNumDays is stored as given, with no range check.
        updateGroup.setDaysToTake(contNumDays);
        updateGroup.setType(4);
        updateGroup.setDose(-1);
        updateGroup.setFoodInstructions(3);
        updateGroup.setFreeInstructions("");

        // Consumption hours start empty and are filled later, for example by
        // generateTimeQuantString.
        updateGroup.setConsumptionHoursString("");

        Medicine medInfo = new Medicine();
        medInfo.setShape("tablet");
        medInfo.setColor("orange3");

        updateGroup.setMedicine(medInfo);
        updateGroup.setDoctor(doctor);
        updateGroup.setUser(user);

        return updateGroup;
    }

    /**
     * Differs from the scheduled builder in a few ways. The group is not scheduled and its dose is
     * 0 instead of -1. Sync accounts are set to empty, and no doctor is attached even when one
     * exists. No food or free-text instructions are set.
     */
    public static ScheduleGroup setOnDemandGroupDefaults(User user, Context context, int contNumDays, int startDayHour) {
        ScheduleGroup updateGroup = new ScheduleGroup();
        Calendar startDate = HoursHelper.getStartDateAfterNormalization(Calendar.getInstance(), startDayHour);

        updateGroup.setScheduled(false);
        updateGroup.setStartDate(startDate.getTime());

        //default days selected = EVERY day
        updateGroup.setDays(127);
        updateGroup.setDaysToTake(contNumDays);
        updateGroup.setSyncAccounts("");
        updateGroup.setEveryXDays(1);
        updateGroup.setContinues(true);
        updateGroup.setType(4);
        updateGroup.setDose(0);

        updateGroup.setConsumptionHoursString("");

        Medicine medInfo = new Medicine();
        medInfo.setShape("tablet");
        medInfo.setColor("orange3");

        updateGroup.setMedicine(medInfo);
        updateGroup.setDoctor(null);
        updateGroup.setUser(user);

        return updateGroup;
    }

    /**
     * reset values to as needed
     */
    public static void resetValuesToAsNeeded(ScheduleGroup updateGroup, int contNumDays) {
        // Clears the timing data in place: hours, dosage, reminder type, start hour and cycle
        // data. It restores daily repetition and sets the reminder number to 1. The scheduled
        // flag, status, medicine, user and start date are left unchanged.
        updateGroup.setDaysToTake(contNumDays);
        updateGroup.setDays(127);
        updateGroup.setEveryXDays(1);
        updateGroup.setContinues(true);
        updateGroup.setConsumptionHoursString("");
        updateGroup.setDosageValue(null);
        updateGroup.setReminderType(ScheduleGroup.REMINDER_TYPE_FREQUENCY);
        updateGroup.setStartConsumptionHourString("");
        updateGroup.setReminderNumber(1.0f);
        updateGroup.setCycleData(null);
    }

    /**
     * Writes as many fixed times as doses per day, each paired with a dosage of 1.0. Every dosage
     * entry is followed by a comma, so the dosage string has as many commas as there are times.
     * For example, 3 gives three times and "1.0,1.0,1.0,". Any value outside 1 to 6 leaves both
     * fields untouched.
     */
    public static void generateTimeQuantString(int timesA_Day, ScheduleGroup updateGroup) {
        switch (timesA_Day) {
            case 1:
                updateGroup.setConsumptionHoursString("08:00");
                updateGroup.setDosageValue("1.0,");
                break;

            case 2:
                updateGroup.setConsumptionHoursString("08:00,12:00");
                updateGroup.setDosageValue("1.0,1.0,");
                break;

            case 3: {
                updateGroup.setConsumptionHoursString("08:00,12:00,18:00");
                updateGroup.setDosageValue("1.0,1.0,1.0,");
                break;
            }

            case 4: {
                updateGroup.setConsumptionHoursString("08:00,12:00,16:00,20:00");
                updateGroup.setDosageValue("1.0,1.0,1.0,1.0,");
                break;
            }

            case 5: {
                updateGroup.setConsumptionHoursString("08:00,12:00,15:00,18:00,21:00");
                updateGroup.setDosageValue("1.0,1.0,1.0,1.0,1.0,");
                break;
            }

            case 6: {
                updateGroup.setConsumptionHoursString("08:00,11:00,14:00,17:00,20:00,22:00");
                updateGroup.setDosageValue("1.0,1.0,1.0,1.0,1.0,1.0,");
                break;
            }
        }
    }

    /**
     * Zero maps to null. Any other value keeps hours and minutes but drops seconds and
     * milliseconds, so 12:34:56.789 becomes 12:34:00.000.
     */
    public static Calendar longToCalendar(long time) {
        if (time == 0) {
            return null;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal;
    }

    /**
     * Truncates the given Calendar itself to the minute before reading it, so the caller's object
     * is changed. Null maps to 0, which longToCalendar turns back into null.
     */
    public static long calendarToLong(Calendar cal) {
        if (cal != null) {
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            return cal.getTimeInMillis();
        } else {
            return 0;
        }
    }
}
