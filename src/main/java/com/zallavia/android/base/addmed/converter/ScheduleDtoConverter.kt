/*
 * Copies a schedule DTO onto an existing ScheduleGroup and returns that same, mutated group.
 * convert first sets the start dates and marks the group continuous. It then dispatches on type:
 * an as-needed DTO only marks the group unscheduled. Every other DTO is cast to ScheduleDto and
 * gets reminders and a day count from its dates, then a subtype-specific step. Reminder times are
 * folded into parallel comma-separated hour and dosage strings.
 */
package com.zallavia.android.base.addmed.converter

import android.text.TextUtils
import com.zallavia.android.base.addmed.dto.group.schedule.AsNeededScheduleDto
import com.zallavia.android.base.addmed.dto.group.schedule.BaseScheduleDto
import com.zallavia.android.base.addmed.dto.group.schedule.ReminderTimesDto
import com.zallavia.android.base.addmed.dto.group.schedule.ScheduleCustomDto
import com.zallavia.android.base.addmed.dto.group.schedule.ScheduleCycleDto
import com.zallavia.android.base.addmed.dto.group.schedule.ScheduleDaysOfWeekDto
import com.zallavia.android.base.addmed.dto.group.schedule.ScheduleDto
import com.zallavia.android.base.addmed.dto.group.schedule.ScheduleEveryXDaysDto
import com.zallavia.android.base.addmed.dto.group.schedule.ScheduleFourWeeksPatternDto
import com.zallavia.android.base.addmed.dto.group.schedule.reminders.FrequencyReminderDto
import com.zallavia.android.base.addmed.dto.group.schedule.reminders.IntervalReminderDto
import com.zallavia.android.base.enums.Day
import com.zallavia.android.base.helpers.DaysOfWeekConversionHelper
import com.zallavia.common.helpers.DateHelper
import com.zallavia.model.dataobject.ScheduleGroup
import org.joda.time.DateTime
import org.joda.time.Days
import java.util.Calendar
import java.util.Date

public class ScheduleDtoConverter {
    fun convert(scheduleDto: BaseScheduleDto, group: ScheduleGroup): ScheduleGroup {
        group.startDate = scheduleDto.startDate
        // This is the default; convertScheduleDto clears it only when the DTO has both a start and
        // an end date.
        group.isContinues = true
        group.schedulingStartDate = scheduleDto.schedulingStartDate

        // Any DTO that is not AsNeededScheduleDto is cast to ScheduleDto, so another
        // BaseScheduleDto subtype throws ClassCastException here.
        when (scheduleDto) {
            is AsNeededScheduleDto -> convertAsNeededScheduleDto(group)
            else -> convertScheduleDto(scheduleDto as ScheduleDto, group)
        }
        return group
    }

    private fun convertAsNeededScheduleDto(group: ScheduleGroup) {
        group.isScheduled = false
    }

    private fun convertScheduleCustomDto(schedule: ScheduleCustomDto, group: ScheduleGroup) {
        with(group) {
            customScheduleJson = schedule.customSchedule
            customScheduleType = schedule.customScheduleType
            // A null everyXDays falls back to 1.
            everyXDays = schedule.everyXDays ?: 1
        }
    }

    private fun convertScheduleCycleDto(schedule: ScheduleCycleDto, group: ScheduleGroup) {
        // Both cycle lengths are required; missing either aborts the conversion instead of storing
        // partial cycle data.
        if (schedule.cycleDaysToTake == null || schedule.cycleDaysToStop == null) throw RuntimeException("missing cycle params")
        // group.startDate was already set from the DTO in convert, and a null placebo flag means
        // false.
        group.cycleData = ScheduleGroup.CycleData(group.startDate,schedule.cycleDaysToTake!!,schedule.cycleDaysToStop!!,schedule.cycleShowPlacebo ?: false)
    }

    private fun convertScheduleFourWeeksPatternDto(schedule: ScheduleFourWeeksPatternDto, group: ScheduleGroup) {
        group.fourWeeksPattern = schedule.fourWeeksPattern
    }

    private fun convertScheduleEveryXDaysDto(schedule: ScheduleEveryXDaysDto, group: ScheduleGroup) {
        // A null everyXDays throws NullPointerException here.
        group.everyXDays = schedule.everyXDays!!
    }

    private fun convertScheduleDaysOfWeekDto(schedule: ScheduleDaysOfWeekDto, group: ScheduleGroup) {
        // Null days leave the group's days unchanged.
        schedule.days?.let {
            group.days = DaysOfWeekConversionHelper.calculateDays(convertDayToIntegerList(it))
        }
    }

    private fun convertDayToIntegerList(days: Array<Day>): List<Int> {
        val daysOfWeekToInt = mutableListOf<Int>()
        days.forEach { daysOfWeekToInt.add(it.dayIndex) }
        return daysOfWeekToInt
    }

    private fun convertScheduleDto(source: ScheduleDto, group: ScheduleGroup) {
        group.startConsumptionHourString = source.reminderIntervalFirstHour
        group.isScheduled = true
        // Reminders, daysToTake and the continuous flag are touched only when a start date exists;
        // otherwise they keep their earlier values.
        source.startDate?.let { startDate ->
            setReminders(group, source)
            // Without an end date the schedule is continuous
            if (source.endDate == null) {
                // Open-ended schedules use a fixed span of 30 days, and isContinues stays true
                // from convert.
                group.daysToTake = 30
            } else {
                group.daysToTake = calculateDaysToTake(startDate, source.endDate!!)
                group.isContinues = false
            }
        }
        // ScheduleDto types not listed here receive only the common fields set above.
        when (source) {
            is ScheduleCustomDto -> convertScheduleCustomDto(source, group)
            is ScheduleCycleDto -> convertScheduleCycleDto(source, group)
            is ScheduleDaysOfWeekDto -> convertScheduleDaysOfWeekDto(source, group)
            is ScheduleEveryXDaysDto -> convertScheduleEveryXDaysDto(source, group)
            is ScheduleFourWeeksPatternDto -> convertScheduleFourWeeksPatternDto(source, group)
        }
    }

    private fun setReminders(group: ScheduleGroup, source: ScheduleDto) {
        // Null reminders leave every reminder field of the group unset.
        source.reminders?.let { rem ->
            group.reminderType = rem.getReminderType().value
            // reminderTimes must be non-null whenever reminders exist, or this throws
            // NullPointerException.
            val reminderData = createReminderData(rem.reminderTimes!!)

            group.consumptionHoursString = reminderData.hoursData
            // The dosage string is empty only for a single reminder time without a positive dose,
            // so the previous dosageValue is then kept. With two or more times, separators make
            // the string non-empty and it is stored.
            if (!TextUtils.isEmpty(reminderData.dosageData)) {
                group.dosageValue = reminderData.dosageData
            }

            source.reminders?.let {
                when (it) {
                    is IntervalReminderDto -> {
                        group.reminderNumber = it.every
                    }
                    is FrequencyReminderDto -> {
                        // Frequency reminders must have timesADay, or this throws
                        // NullPointerException. Other reminder types leave reminderNumber
                        // unchanged.
                        group.reminderNumber = it.timesADay?.toFloat()!!
                    }
                }
            }

        }
    }

    /**
     * The end date goes through DateHelper.setTimeToEndOfDay before Joda counts whole elapsed
     * days. One is added so the count includes the first day, e.g. 0 whole days between start and
     * end gives 1.
     */
    private fun calculateDaysToTake(startDate: Date, endDate: Date): Int {
        val cal = Calendar.getInstance().apply {
            time = endDate
            DateHelper.setTimeToEndOfDay(this)
        }

        return Days.daysBetween(DateTime(startDate.time), DateTime(cal.time)).days + 1
    }

    private fun createReminderData(reminderTimes: List<ReminderTimesDto>): ReminderData {
        val sbQuantities = StringBuilder()
        val sbHours = StringBuilder()

        reminderTimes.forEach {
            generateReminderData(it, sbHours, sbQuantities)
        }

        // ReminderData takes dosage first, then hours, which is the reverse of the builders'
        // parameter order.
        return ReminderData(sbQuantities.toString(), sbHours.toString())
    }

    private fun generateReminderData(reminderTimesDto: ReminderTimesDto, sbHours: StringBuilder, sbQuantities: StringBuilder) {
        // The hours builder alone decides whether this is the first entry, so both strings get a
        // separator in step. A dose slot can therefore stay empty: two entries where only the
        // first has dose 1 give the dosage string "1.0,".
        val isFirstEntry = sbHours.length == 0
        if (!isFirstEntry)
            sbHours.append(",")
        sbHours.append(reminderTimesDto.time)

        if (!isFirstEntry)
            sbQuantities.append(",")
        val dose = reminderTimesDto.dosage?.toFloat()
        if (dose != null && dose > 0) sbQuantities.append(dose)
    }


    class ReminderData(val dosageData: String, val hoursData: String)
}
