/*
 * Copies a medicine schedule DTO field by field into a new PreDefinedMedBase.Schedule, and returns
 * null for a null DTO so callers can pass an optional schedule straight through.
 */
package com.zallavia.converters;

import com.zallavia.android.base.dataobjects.PreDefinedMedBase;
import com.zallavia.network.v3.dt.MedicineScheduleDto;

public class MedicineScheduleDtoToScheduleConverter {

    public static PreDefinedMedBase.Schedule convert(MedicineScheduleDto medicineScheduleDto ) {
        if (medicineScheduleDto == null) {
            return null;
        }

        PreDefinedMedBase.Schedule schedule = new PreDefinedMedBase.Schedule();
        schedule.scheduled = medicineScheduleDto.getScheduled();
        schedule.reminderNumber = medicineScheduleDto.getReminderNumber();
        schedule.everyXdays = medicineScheduleDto.getEveryXDays();
        // The take and stop cycle lengths are copied as they are, with no check relating one to
        // the other.
        schedule.cycleDaysToTake = medicineScheduleDto.getCycleDaysToTake();
        schedule.cycleDaysToStop = medicineScheduleDto.getCycleDaysToStop();
        schedule.cycleShowPlacebo = medicineScheduleDto.getCycleShowPlacebo();
        return schedule;
    }
}
