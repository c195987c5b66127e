/*
 * Builds a GroupDto from a ResultDto of raw form answers: medicine name, appearance and strength,
 * schedule, reminders, refill, metadata and dosage. convert is the only entry point. It creates
 * the group, then fills each section through its own extract method, and each of those reads the
 * ResultDto directly. The schedule and reminder builders work in two steps: an identify method
 * picks the concrete DTO type from which fields are set, and a build method copies in the values
 * for that type. Missing mandatory data, such as a name, dosing times or valid hours, raises a
 * RuntimeException rather than returning a partial group.
 */
package com.zallavia.android.base.addmed.converter

import android.text.TextUtils
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.android.base.addmed.dto.group.DosageDto
import com.zallavia.android.base.addmed.dto.group.GroupDto
import com.zallavia.android.base.addmed.dto.group.GroupMetadataDto
import com.zallavia.android.base.addmed.dto.group.MedicineDto
import com.zallavia.android.base.addmed.dto.group.RefillDto
import com.zallavia.android.base.addmed.dto.group.RefillReminderDto
import com.zallavia.android.base.addmed.dto.group.StrengthDto
import com.zallavia.android.base.addmed.dto.group.schedule.AsNeededScheduleDto
import com.zallavia.android.base.addmed.dto.group.schedule.BaseScheduleDto
import com.zallavia.android.base.addmed.dto.group.schedule.ReminderTimesDto
import com.zallavia.android.base.addmed.dto.group.schedule.ScheduleCycleDto
import com.zallavia.android.base.addmed.dto.group.schedule.ScheduleDaysOfWeekDto
import com.zallavia.android.base.addmed.dto.group.schedule.ScheduleDto
import com.zallavia.android.base.addmed.dto.group.schedule.ScheduleEveryXDaysDto
import com.zallavia.android.base.addmed.dto.group.schedule.reminders.FrequencyReminderDto
import com.zallavia.android.base.addmed.dto.group.schedule.reminders.IntervalReminderDto
import com.zallavia.android.base.addmed.dto.group.schedule.reminders.ReminderDto
import com.zallavia.android.base.addmed.dto.viewmodel.ResultDosingTimesDto
import com.zallavia.android.base.addmed.dto.viewmodel.ResultDto
import com.zallavia.android.base.addmed.dto.viewmodel.ResultTimeDto
import com.zallavia.android.base.addmed.screens.widgets.foodinstructionspicker.FoodInstructions
import com.zallavia.android.base.enums.Day
import com.zallavia.android.base.enums.DosageUnit
import com.zallavia.android.base.enums.HoursIntervalPeriod
import com.zallavia.android.base.enums.ScheduleGroupStatus
import com.zallavia.android.base.enums.StrengthUnit
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.DateHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds no state between calls: every call to convert builds fresh DTOs, so one instance can be
 * reused for many results.
 */
class ResultToGroupDtoConverter : Converter<ResultDto, GroupDto> {

    companion object {

        /**
         * Applied when the result gives no shape or only a blank one.
         */
        private const val DEFAULT_SHAPE = "round"
        private const val DEFAULT_COLOR = "white"
        /**
         * Public so other code can match the per-volume value that extractStrengthDto fills in
         * when a per-volume unit comes without a value.
         */
        const val DEFAULT_STRENGTH_PER_VOLUME_VALUE = "1"
        private const val DEFAULT_EVERY_X_DAYS = 1
        private const val DEFAULT_TIMES_A_DAY = 1
        /**
         * Compared with the upper-cased condition, so "not_indicated" in any letter case is also
         * treated as no condition.
         */
        private const val NOT_INDICATED = "NOT_INDICATED"


    }

    /**
     * Only the metadata step can raise JsonProcessingException. The other steps fail with
     * RuntimeException or the exceptions of the enum lookups.
     */
    @Throws(JsonProcessingException::class)
    override fun convert(source: ResultDto): GroupDto {
        val groupDto = GroupDto()
        // Sets the creation time to the moment of conversion. The time is not taken from the
        // source.
        populateDefaultValues(groupDto)
        groupDto.timeZone = source.timeZone
        groupDto.uuid = source.uuid

        // The sections are independent of each other, but an exception in any of them aborts the
        // whole conversion.
        groupDto.status = extractStatus(source)
        groupDto.medicineDto = extractMedicineDto(source)
        groupDto.scheduleDto = extractSchedule(source)
        groupDto.metadataDto = extractGroupMetadataDto(source)
        groupDto.refillDto = extractRefillReminder(source)
        groupDto.dosageDto = extractDosageDto(source)

        return groupDto
    }

    /**
     * Converts the weekday bit mask into Day values on the given DTO. A null mask ends up in the
     * catch block, as do an out-of-range mask and a mask that maps to no day; each is logged and
     * rethrown as a RuntimeException.
     */
    private fun buildDaysOfWeekDto(daysAWeek: Int?, scheduleDaysOfWeekDto: ScheduleDaysOfWeekDto): ScheduleDto {
        try {
            val days = convertDaysBinaryToDaysList(daysAWeek!!).toTypedArray()
            scheduleDaysOfWeekDto.days = days
        } catch (e: Exception) {
            Mlog.e("ReultConverter", "error converting to DaysOfWeek", e)
            throw RuntimeException("error converting to DaysOfWeek: ${daysAWeek!!}")
        }

        return scheduleDaysOfWeekDto
    }

    /**
     * Uses default values for a blank shape or colour. A colour containing an underscore is split,
     * so "red_blue" gives color "red" and color2 "blue", and any third part is ignored.
     */
    private fun extractMedicineAppearance(shape: String?, color: String?): MedicineAppearance {
        val appearance = MedicineAppearance()
        var _shape: String? = null
        if (shape != null && !shape.isBlank()) {
            _shape = shape
        } else {
            _shape = DEFAULT_SHAPE
        }
        appearance.shape = _shape
        var _color: String? = null
        if (color == null || color.isBlank()) {
            _color = DEFAULT_COLOR
            appearance.color = _color
        } else if (!color.contains("_")) {
            appearance.color = color
        } else {
            // Two-colour values come as "color_color2"
            val colors = color.split("_".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
        appearance.color = colors[0]
        appearance.color2 = colors[1]
        }
        return appearance
    }

    private fun populateDefaultValues(groupDto: GroupDto) {
        groupDto.created = Date()
    }

    /**
     * Looks for a matching enum name before calling valueOf, so an unknown or null status becomes
     * Active instead of throwing IllegalArgumentException. The match is case-sensitive.
     */
    private fun extractStatus(source: ResultDto): ScheduleGroupStatus? {
        val status = source.status
        if (status != null) {
            for (scheduleStatus in ScheduleGroupStatus.values()) {
                if (scheduleStatus.name == status) {
                    return ScheduleGroupStatus.valueOf(status)
                }
            }
        }
        return ScheduleGroupStatus.Active
    }

    /**
     * At least one of brand and medName must be non-blank. A non-blank brand always becomes the
     * name, even when medName is also given.
     */
    private fun extractMedicineDto(source: ResultDto): MedicineDto? {
        val medName = source.medName
        val brand = source.brand
        if ((medName == null || medName.isBlank()) && (brand == null || brand.isBlank())) {
            throw RuntimeException("med name and brand are empty")
        }
        val medicineDto = MedicineDto()
        medicineDto.name = if (brand == null || brand.isBlank()) source.medName else source.brand
        val appearance = extractMedicineAppearance(source.shape, source.color)
        medicineDto.shape = appearance.shape
        medicineDto.color = appearance.color
        medicineDto.color2 = appearance.color2
        medicineDto.extId = source.extId

        medicineDto.strength = extractStrengthDto(source.strengthUnit,
                source.strengthValue, source.strengthPerVolumeUnit, source.strengthPerVolumeValue)
        return medicineDto
    }

    /**
     * Returns null, meaning no refill reminder, unless stock, minimum stock and reminder time are
     * all present. The time must also have hour and minute, or extractTime throws.
     */
    private fun extractRefillReminder(source: ResultDto): RefillDto? {
        val refillStock = source.refillStock ?: return null
        val refillMinStock = source.refillMinStock ?: return null
        source.refillReminderTime ?: return null

        val refillDto = RefillDto()
        val refillReminderDto = RefillReminderDto()

        refillDto.currentNumberOfPills = refillStock
        val refillReminderTime = source.refillReminderTime
        if (refillReminderTime != null) {
            refillReminderDto.time = extractTime(refillReminderTime)
        }
        refillReminderDto.pills = refillMinStock
        refillDto.refillReminderDto = refillReminderDto

        return refillDto
    }

    @Throws(JsonProcessingException::class)
    private fun extractGroupMetadataDto(source: ResultDto): GroupMetadataDto {
        val metadataDto = GroupMetadataDto()
        metadataDto.condition = getConditionFromString(source.condition)
        metadataDto.doctorId = source.doctorId
        metadataDto.foodInstructions = getFoodInstructionsFromString(source.foodInstructions)
        metadataDto.freeInstructions = source.freeInstructions
        metadataDto.rxNumber = source.refillRx
        metadataDto.tag = source.tag
        metadataDto.form = source.form

        // Only written when startedBefore is set, as a one-key JSON object such as
        // {"started_before":true}. Otherwise generalMetadata keeps the value GroupDto gives it.
        source.startedBefore?.let {
            metadataDto.generalMetadata = ObjectMapper()
                    .writeValueAsString(hashMapOf("started_before" to it))
        }
        return metadataDto
    }

    /**
     * The start date is set for every schedule type. An as-needed schedule returns right after
     * that, so it never gets an end date or reminders, and the dosing-time checks are skipped for
     * it.
     */
    private fun extractSchedule(source: ResultDto): BaseScheduleDto {
        val scheduleDto = identifyScheduleDto(source.isAsNeeded, source.everyXDays,
                source.daysAWeek, source.cyclePillDays)

        val startDate = extractStartDate(source.startDate)
        scheduleDto.startDate = startDate

        if (scheduleDto is AsNeededScheduleDto) {
            return scheduleDto
        } else {
            // The cast lets the following lines use ScheduleDto members. Any other BaseScheduleDto
            // subtype would throw ClassCastException here.
            scheduleDto as ScheduleDto
        }

        // An explicit end date in epoch seconds takes precedence over a duration in days.
        scheduleDto.endDate = if (source.endDate != null)
            extractEndDate(source.endDate as Long)
        else
            extractEndDateFromDuration(startDate, source.duration)
        scheduleDto.reminders = extractReminderDto(source)

        // The else branch returns a new every-1-day schedule, which does not carry the dates or
        // reminders set above.
        return when (scheduleDto) {
            is ScheduleEveryXDaysDto -> buildEveryXDaysDto(source.everyXDays, scheduleDto)
            is ScheduleDaysOfWeekDto -> buildDaysOfWeekDto(source.daysAWeek, scheduleDto)
            is ScheduleCycleDto -> buildBirthControlDto(source.cyclePillDays,
                                                        source.cycleBreakDays,
                                                        source.cycleShowPlacebo,
                                                        scheduleDto)
            else -> buildEveryXDaysDto(DEFAULT_EVERY_X_DAYS, ScheduleEveryXDaysDto())
        }
    }

    /**
     * Chooses an interval reminder when everyXHours is set, even if timesADay is also set, and a
     * frequency reminder when only timesADay is set. Dosing times are attached only when a
     * reminder type was chosen. With neither field set, the result is a once-a-day frequency
     * reminder with no reminder times.
     */
    private fun extractReminderDto(source: ResultDto): ReminderDto? =
        identifyReminderDto(source.isAsNeeded, source.everyXHours, source.timesADay)
                ?.also { it.reminderTimes =
                        buildDosingTimes(source.resultDosingTimes, source.defaultDosageValue) }
                .let {
                when (it) {
                    is FrequencyReminderDto -> buildFrequencyReminderDto(source.timesADay, it)
                    is IntervalReminderDto -> buildIntervalReminderDto(HoursIntervalPeriod.HOUR, it)
                    else -> buildFrequencyReminderDto(DEFAULT_TIMES_A_DAY, FrequencyReminderDto())
                }
            }

    /**
     * Unit strings are resolved through StrengthUnit.findByKey, while the numeric values stay as
     * strings. For example, a per-volume unit with a blank per-volume value gets "1", but a blank
     * per-volume unit leaves the per-volume value exactly as given.
     */
    private fun extractStrengthDto(strengthUnit: String?,
                                   strengthValue: String?,
                                   strengthPerVolumeUnit: String?,
                                   strengthPerVolumeValue: String?): StrengthDto {
        val strengthDto = StrengthDto()

        val _strengthUnit = getStrengthUnitFromString(strengthUnit)
        val _strengthPerVolumeUnit = getStrengthUnitFromString(strengthPerVolumeUnit)
        strengthDto.unit = _strengthUnit
        strengthDto.value = strengthValue
        strengthDto.perVolumeUnit = _strengthPerVolumeUnit
        if (_strengthPerVolumeUnit != null && (strengthPerVolumeValue == null || strengthPerVolumeValue.isBlank())) {
            strengthDto.perVolumeValue = DEFAULT_STRENGTH_PER_VOLUME_VALUE
        } else {
            strengthDto.perVolumeValue = strengthPerVolumeValue
        }
        return strengthDto
    }

    private fun extractDosageDto(source: ResultDto): DosageDto {
        val dosageDto = DosageDto()
        dosageDto.unit = getDosageUnitFromString(source.defaultDosageUnit)
        dosageDto.defaultValue = source.defaultDosageValue?.toString()
        return dosageDto
    }

    /**
     * A null show-placebo flag is stored as false. The take and stop day counts are copied even
     * when null.
     */
    private fun buildBirthControlDto(cycleDaysToTake: Int?,
                                     cycleDaysToStop: Int?,
                                     cycleShowPlacebo: Boolean?,
                                     scheduleBirthControlDto: ScheduleCycleDto): ScheduleDto {
        scheduleBirthControlDto.cycleDaysToTake = cycleDaysToTake
        scheduleBirthControlDto.cycleDaysToStop = cycleDaysToStop
        scheduleBirthControlDto.cycleShowPlacebo = cycleShowPlacebo != null && cycleShowPlacebo
        return scheduleBirthControlDto
    }

    /**
     * A null interval is stored as null, while 0 or a negative value throws. For example, 1 means
     * every day and 2 means every other day.
     */
    private fun buildEveryXDaysDto(everyXDays: Int?, scheduleEveryXDaysDto: ScheduleEveryXDaysDto): ScheduleDto {
        everyXDays?.let {
            if (it < 1) throw RuntimeException("EveryXDays value should be bigger than 1")
        }

        scheduleEveryXDaysDto.everyXDays = everyXDays
        return scheduleEveryXDaysDto
    }

    private fun buildIntervalReminderDto(intervalPeriod: HoursIntervalPeriod, intervalReminderDto: IntervalReminderDto): ReminderDto {
        intervalReminderDto.intervalUnit = intervalPeriod
        return intervalReminderDto
    }

    private fun buildFrequencyReminderDto(timesADay: Int?, frequencyReminderDto: FrequencyReminderDto): ReminderDto {
        frequencyReminderDto.timesADay = timesADay
        return frequencyReminderDto
    }

    /**
     * Every dosing time needs both hour and minute. An entry without its own dosage uses
     * defaultDosingValue, which may itself be null. The list keeps the input order.
     */
    private fun buildDosingTimes(dosingTimes: List<ResultDosingTimesDto>?,
                                 defaultDosingValue: Float?): List<ReminderTimesDto> {
        if (dosingTimes == null) throw RuntimeException("dosing_times param is mandatory for reminderDto")

        val reminderTimesDtoList = ArrayList<ReminderTimesDto>()
        for (dto in dosingTimes) {
            val reminderTimesDto = ReminderTimesDto()
            if (dto.minute == null || dto.hour == null) throw RuntimeException("dosing_times must contains hour and minute values")

            reminderTimesDto.dosage = if (dto.dosageValue == null)
                defaultDosingValue
            else
                dto.dosageValue
            // Can store null when buildTime cannot parse the pair. Unlike extractTime, this path
            // does not throw for an unparsable time.
            reminderTimesDto.time = buildTime(dto.hour!!.toString(), dto.minute!!.toString())

            reminderTimesDtoList.add(reminderTimesDto)
        }

        return reminderTimesDtoList
    }

    /**
     * Checks the fields in fixed order: as-needed, then every-X-days, then cycle, then
     * days-of-week. If a result sets several of them, only the first one found decides the type.
     * With none set, it falls back to an every-X-days schedule.
     */
    private fun identifyScheduleDto(asNeeded: Boolean?,
                                    everyXDays: Int?,
                                    daysAWeek: Int?,
                                    cyclePillDays: Int?): BaseScheduleDto {
        if (asNeeded != null && asNeeded) {
            return AsNeededScheduleDto()
        } else if (everyXDays != null) {
            return ScheduleEveryXDaysDto()
        } else if (cyclePillDays != null) {
            return ScheduleCycleDto()
        } else if (daysAWeek != null) {
            return ScheduleDaysOfWeekDto()
        } else {
            return ScheduleEveryXDaysDto()
        }
    }

    private fun identifyReminderDto(asNeeded: Boolean?,
                                    everyXHours: Int?,
                                    timesADay: Int?): ReminderDto? =
        when {
            everyXHours != null -> IntervalReminderDto()
            timesADay != null -> FrequencyReminderDto()
            else -> null
        }

    /**
     * Hour and minute must both be present, and buildTime must give a non-empty string. The return
     * inside let exits extractTime itself.
     */
    private fun extractTime(timeDto: ResultTimeDto): String? {
        if (timeDto.hour == null || timeDto.minute == null) throw RuntimeException("empty params!")

        return buildTime(timeDto.hour!!.toString(), timeDto.minute!!.toString())
                .let {
                    if (it == null || it.isEmpty())
                        throw RuntimeException("can't parse time: " + timeDto.hour + " " + timeDto.minute)
                    return it
                }
    }

    /**
     * Pads each part to two digits and checks the pair against "HH:mm". For example, hour 9 and
     * minute 5 give "09:05". A blank part or a parse failure gives null.
     */
    private fun buildTime(hour: String?, minute: String?): String? {
        var hour = hour
        var minute = minute
        var time: String? = null
        if (hour != null && !hour.isBlank() && minute != null && !minute.isBlank()) {
            if (hour.length == 1) {
                hour = "0" + hour
            }
            if (minute.length == 1) {
                minute = "0" + minute
            }
            // Only checks that the string parses. The parsed Date is discarded, and the returned
            // value is the padded text.
            val simpleDateFormat = SimpleDateFormat("HH:mm")

            val hourMinute = "$hour:$minute"
            try {
                simpleDateFormat.parse(hourMinute)
                time = hourMinute
            } catch (ignored: ParseException) {
                Mlog.e("ResultConverter", "Impossible to extract time from string by 1 digit")
            }

        }
        return time
    }

    private fun extractEndDate(endDate: Long): Date {
        // The source gives epoch seconds, and Date expects milliseconds.
        return Date(endDate * 1000)
    }

    /**
     * A given start date is in epoch seconds. Without one, the start date is today at local
     * midnight.
     */
    private fun extractStartDate(startDate: Long?): Date {
        return startDate?.let { Date(startDate * 1000) } ?: Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
    }

    /**
     * A null or non-positive duration means no end date. Otherwise the start day counts as the
     * first day, so a duration of 7 starting on a Monday ends on Sunday, with the time moved by
     * DateHelper.setTimeToEndOfDay.
     */
    private fun extractEndDateFromDuration(startDate: Date, duration: Int?): Date? {
        if (duration == null) {
            return null
        } else if (duration <= 0) {
            return null
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = startDate
            calendar.add(Calendar.DATE, duration - 1)
            DateHelper.setTimeToEndOfDay(calendar)
            return calendar.time
        }
    }

    private fun getConditionFromString(condition: String?): String? {
        // Blank and NOT_INDICATED conditions both become null, and any other value is kept
        // unchanged.
        if (condition != null && !condition.isBlank() && condition.uppercase(Locale.getDefault()) != NOT_INDICATED) {
            return condition
        }
        return null
    }

    private fun getFoodInstructionsFromString(foodInstructions: String?): FoodInstructions? {
        return if (foodInstructions != null && !foodInstructions.isBlank()) {
            FoodInstructions.valueOf(foodInstructions.uppercase(Locale.getDefault()))
        } else null

    }

    private fun getDosageUnitFromString(dosageUnit: String?): DosageUnit? {
        // Null and empty strings become null without a lookup. Any other string goes to
        // DosageUnit.findByKey as is.
        return if (TextUtils.isEmpty(dosageUnit)) null else DosageUnit.findByKey(dosageUnit!!)
    }

    private fun getStrengthUnitFromString(strengthUnit: String?): StrengthUnit? {
        return if (TextUtils.isEmpty(strengthUnit)) null else StrengthUnit.findByKey(strengthUnit!!)
    }

    // Bit (n - 1) of the mask marks the day whose index is n, for n in 1..7
    @Throws(Exception::class)
    private fun convertDaysBinaryToDaysList(days: Int): MutableList<Day> {
        // Valid masks use only the seven low bits and must not be zero. For example, 5 (bits 0 and
        // 2) gives the days with index 1 and 3.
        if (days == 0 || days > 127) {
            throw Exception("$days is not a valid binary day")
        }

        val result = ArrayList<Day>()

        var dayIndex = 1
        do {
            // The power of two selects bit dayIndex - 1. Each matching index is looked up among
            // the Day values, and an index with no Day is skipped.
            if (days and Math.pow(2.0, (dayIndex - 1).toDouble()).toInt() > 0) {
                var day: Day? = null
                for (unitDay in Day.values()) {
                    if (unitDay.getDayIndex() == dayIndex) {
                        day = unitDay
                        break
                    }
                }
                if (day != null) {
                    result.add(day)
                }
            }
        } while (++dayIndex <= 7)

        // Catches masks whose set bits match no Day index, so the caller never gets an empty day
        // list.
        if (result.isEmpty()) {
            throw Exception("$days is not a valid binary day")
        }

        return result
    }

    /**
     * A temporary holder used by extractMedicineAppearance to return shape and both colours
     * together. Its fields are then copied into the MedicineDto.
     */
    inner class MedicineAppearance {
        var shape: String? = null
        var color: String? = null
        var color2: String? = null
    }

}
