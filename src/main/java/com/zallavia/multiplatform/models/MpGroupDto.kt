/*
 * Read-only view of a group's settings, exposed as accessors so any backing implementation can
 * supply them. Values cover time zone, type, dose and changing dose, reminders, refills, cycles,
 * custom schedules, instructions, a nested MpMedicineDto and a list of sync user ids. toJson
 * serialises the group and may throw JsonProcessingException, while toMesGroup converts it into
 * the scheduler's MesGroup type.
 */
package com.zallavia.multiplatform.models

import com.fasterxml.jackson.core.JsonProcessingException
import com.zallavia.multiplatform.scheduler.MesGroup

interface MpGroupDto {
    /**
     * Every mp accessor returns a nullable type, so callers must treat each value as possibly
     * absent.
     */
    fun mpTimeZone(): String?
    fun mpType(): Int?
    fun mpUserId(): Long?
    fun mpGroupClientId(): Long?
    fun mpServerId(): Long?
    fun mpIsContinues(): Boolean?
    fun mpStartDate(): Long?
    fun mpCreatedDate(): Long?
    fun mpDoctorId(): String?
    fun mpMetadata(): Map<String, Any>?
    fun mpConsumptionHoursString(): String?
    fun mpForm(): String?
    fun mpCondition(): String?
    fun mpTag(): String?
    fun mpDaysToTake(): Int?
    fun mpDayConsumption(): Int?
    fun mpStatus(): Int?
    fun mpDose(): Float?
    fun mpFourWeeksPattern(): Int?
    fun mpReminderNumber(): Float?
    fun mpReminderIntervalFirstHour(): String?
    fun mpReminderType(): Int?
    fun mpChangingDoseValIncrement(): Float?
    fun mpChangingDoseDaysInterval(): Int?
    fun mpChangingDoseDateStart(): Long?
    fun mpChangingDoseValEnd(): Float?
    fun mpRxNumber(): String?
    fun mpRxRefillPillsCurrent(): Float?
    fun mpRxRefillPillsEvery(): Int?
    fun mpRxRefillPillTime(): String?
    fun mpIsScheduled(): Boolean?
    fun mpFoodInstructions(): Int?
    fun mpFreeInstructions(): String?
    fun mpCycleDaysToTake(): Int?
    fun mpCycleDaysToStop(): Int?
    fun mpCycleShowPlacebo(): Boolean?
    fun mpCustomSchedule(): String?
    fun mpCustomScheduleType(): String?
    fun mpDays(): String?
    fun mpEveryXDays(): String?
    fun mpHealthRecordId(): String?
    fun mpMedicine(): MpMedicineDto?
    fun mpSchedulingStartDate(): Long?
    fun mpSyncUsers(): List<Long>?
    fun mpDosageValue(): String?
    fun mpDosageUnit(): String?
    fun mpGroupUuid(): String?
    fun mpServerEntityVersion(): Long?
    fun mpClientEntityVersion(): Long?
    fun mpQuantityString(): String?
    @Throws(JsonProcessingException::class)
    fun toJson(): String
    /**
     * Like toJson, toMesGroup returns a non-null value, but it declares no
     * JsonProcessingException.
     */
    fun toMesGroup(): MesGroup
}
