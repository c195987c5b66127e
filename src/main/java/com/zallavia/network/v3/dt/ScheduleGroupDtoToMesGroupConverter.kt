package com.zallavia.network.v3.dt

import com.zallavia.multiplatform.scheduler.MesCycleData
import com.zallavia.multiplatform.scheduler.MesCycleDataImpl
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupImpl
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import java.util.TimeZone

object ScheduleGroupDtoToMesGroupConverter {

    /**
     * Throws NullPointerException when medicine or clientEntityVersion is null, and
     * RuntimeException for an unmapped status.
     */
    fun convert(source: ScheduleGroupDto) : MesGroup {
        return MesGroupImpl(
            mesGroupUuid = source.groupUuid,
            extId = source.medicine!!.extId,
            drugName = source.medicine!!.commercialName,
            color = source.tag,
            startDate = source.startDate?.time?.div(1000L),
            schedulingStartDate = source.schedulingStartDate?.time?.div(1000L),
            localTimezoneId = TimeZone.getDefault().id,
            customType = source.customScheduleType,
            cycleData = convertCycleData(source),
            fourWeeksPattern = source.fourWeeksPattern,
            everyXDays = source.everyXDays?.toIntOrNull(),
            daysToTake = source.daysToTake,
            consumptionPeriodSeconds = source.consumptionHoursString ?: "",
            interactionFrom = source.days?.toIntOrNull(),
            dosage = source.dosageValue,
            dosageType = source.dosageUnit,
            strengthDosageType = source.medicine!!.strengthUnit,
            strengthDosageValue = source.medicine!!.strengthValue,
            skippedDates = listOf(),
            isContinues = source.isContinues,
            status = toMesGroupStatus(source),
            metadata = source.metadata,
            rxRefillPillsCurrent = source.rxRefillPillsCurrent?.toString()?.toDouble(),
            rxRefillPillsEvery = source.rxRefillPillsEvery,
            rxRefillPillTime = source.rxRefillPillTime,
            clientEntityVersion = source.clientEntityVersion!! / 1000L,
            isScheduled = source.isScheduled,
            condition = source.condition,
            brandId = source.groupClientId?.toInt()
        )
    }

    /**
     * Cycle data exists only when cycleDaysToTake is zero or more; a negative or missing value
     * means no cycle.
     */
    private fun convertCycleData(dto: ScheduleGroupDto): MesCycleData? {
        return if (dto.cycleDaysToTake != null && dto.cycleDaysToTake!! >= 0) {
            MesCycleDataImpl(
                cycleStartDate = dto.startDate!!.time / 1000,
                daysToTake = dto.cycleDaysToTake ?: -1,
                daysToStop = dto.cycleDaysToStop ?: -1,
                isShowPlacebo = dto.cycleShowPlacebo ?: false
            )
        } else {
            null
        }
    }

    /**
     * Maps numeric server status codes 0 to 3; any other value, including null, throws.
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
