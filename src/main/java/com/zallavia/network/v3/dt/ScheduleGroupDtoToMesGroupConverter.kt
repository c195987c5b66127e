/*
 * Turns a network ScheduleGroupDto into the scheduler's MesGroupImpl. convert copies most fields
 * directly, cuts millisecond Date values and the entity version down to seconds, and stamps the
 * device's default time zone. It hands the cycle block to convertCycleData and the numeric status
 * code to toMesGroupStatus. The result always starts with an empty items list, and
 * toMesGroupStatus is public, so a caller can map a status code without building a whole group.
 */
package com.zallavia.network.v3.dt

import com.zallavia.multiplatform.scheduler.MesCycleData
import com.zallavia.multiplatform.scheduler.MesCycleDataImpl
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupImpl
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import java.util.TimeZone

object ScheduleGroupDtoToMesGroupConverter {

    /**
     * Needs medicine and clientEntityVersion to be non-null, or the !! operators throw. A
     * startDate of 1700000000123 ms becomes 1700000000 s by integer division. everyXDays and days
     * are parsed with toIntOrNull, so "abc" gives null, and a missing consumptionHoursString
     * becomes an empty string.
     */
    fun convert(source: ScheduleGroupDto) : MesGroup {
        return MesGroupImpl(
            groupUuid = source.groupUuid,
            extId = source.medicine!!.extId,
            medName = source.medicine!!.commercialName,
            tags = source.tag,
            startDate = source.startDate?.time?.div(1000L),
            schedulingStartDate = source.schedulingStartDate?.time?.div(1000L),
            timeZone = TimeZone.getDefault().id,
            customScheduleType = source.customScheduleType,
            cycleData = convertCycleData(source),
            fourWeeksPattern = source.fourWeeksPattern,
            everyXDays = source.everyXDays?.toIntOrNull(),
            daysToTake = source.daysToTake,
            consumptionHours = source.consumptionHoursString ?: "",
            daysOfWeek = source.days?.toIntOrNull(),
            dosageValue = source.dosageValue,
            dosageUnit = source.dosageUnit,
            strengthUnit = source.medicine!!.strengthUnit,
            strengthValue = source.medicine!!.strengthValue,
            items = listOf(),
            continuous = source.isContinues,
            status = toMesGroupStatus(source),
            metadata = source.metadata,
            currentPills = source.rxRefillPillsCurrent?.toString()?.toDouble(),
            defaultPills = source.rxRefillPillsEvery,
            refillReminderTime = source.rxRefillPillTime,
            clientEntityVersion = source.clientEntityVersion!! / 1000L,
            scheduled = source.isScheduled,
            condition = source.condition,
            androidClientId = source.groupClientId?.toInt()
        )
    }

    private fun convertCycleData(dto: ScheduleGroupDto): MesCycleData? {
        // Builds cycle data only when cycleDaysToTake is non-negative, and then startDate is also
        // required; 21 take days with a null stop count give pillDaysNum 21 and breakDaysNum -1.
        return if (dto.cycleDaysToTake != null && dto.cycleDaysToTake!! >= 0) {
            MesCycleDataImpl(
                firstPillDate = dto.startDate!!.time / 1000,
                pillDaysNum = dto.cycleDaysToTake ?: -1,
                breakDaysNum = dto.cycleDaysToStop ?: -1,
                showPlacebo = dto.cycleShowPlacebo ?: false
            )
        } else {
            null
        }
    }

    /**
     * Codes 0 to 3 map in that order; any other value, null included, throws with the group in the
     * message.
     */
    fun toMesGroupStatus(group: ScheduleGroupDto) : MesGroupStatus {
        return when(group.status) {
            0 -> MesGroupStatus.PENDING
            1 -> MesGroupStatus.ACTIVE
            2 -> MesGroupStatus.SUSPENDED
            3 -> MesGroupStatus.DELETED
            else -> {
                throw RuntimeException("Group status doesnt exist: $group")
            }
        }
    }
}
