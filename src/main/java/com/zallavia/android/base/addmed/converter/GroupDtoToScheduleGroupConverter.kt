/*
 * Maps a GroupDto into a new ScheduleGroup. The nested medicine is handed to
 * MedicineDtoToMedicineConverter, and the schedule to ScheduleDtoConverter, which receives the
 * partly filled group. Missing refill values become -1.
 */
package com.zallavia.android.base.addmed.converter

import com.zallavia.android.base.addmed.dto.group.GroupDto
import com.zallavia.android.base.addmed.dto.group.RefillDto
import com.zallavia.common.entities_helper.GroupStatus
import com.zallavia.model.dataobject.ScheduleGroup

class GroupDtoToScheduleGroupConverter : Converter<GroupDto, ScheduleGroup> {

    override fun convert(source: GroupDto): ScheduleGroup {
        val group = ScheduleGroup()

        source.apply {
            // A null id becomes server id 0.
            group.serverId = id ?: 0
            // created, status and medicineDto are required, and a null in any of them throws at
            // !!. The upper-cased status name must match a GroupStatus constant, or valueOf throws
            // IllegalArgumentException.
            group.created = created!!
            group.status = GroupStatus.valueOf(status?.name?.uppercase()!!)
            group.medicine = MedicineDtoToMedicineConverter().convert(medicineDto!!)

            group.dosageUnit = dosageDto?.unit?.key
            group.uuid = uuid
            // dose and type are always set to -1 by this converter.
            group.dose = -1f

            group.type = -1
            group.dosageValue = dosageDto?.defaultValue

            metadataDto?.let {
                group.conditionId = it.condition
                group.rxNumber = it.rxNumber
                group.freeInstructions = it.freeInstructions
                group.form = it.form
                it.foodInstructions?.let { food -> group.foodInstructions = food.key }
                it.tag?.let { tag -> group.addTag(tag) }
                group.metadata = it.generalMetadata
            }

            // This runs even when refillDto is null, so the pill fields are always assigned.
            convertRefill(refillDto, group)

            // The schedule step runs last, after dosage, metadata and refill are already on the
            // group.
            scheduleDto?.let {
                ScheduleDtoConverter().convert(it, group)
            }
        }
        return group
    }

    private fun convertRefill(refill: RefillDto?, scheduleGroup: ScheduleGroup) {
        // A null refill or null count gives -1f here. A missing reminder or reminder pill count
        // gives -1 default pills.
        scheduleGroup.currentPills = if (refill?.currentNumberOfPills == null) -1f else refill.currentNumberOfPills!!
        scheduleGroup.defaultPills = if (refill?.refillReminderDto?.pills == null) -1
        else refill.refillReminderDto?.pills?.toInt()!!
        scheduleGroup.rxRefillPillsTime = refill?.refillReminderDto?.time
    }
}
