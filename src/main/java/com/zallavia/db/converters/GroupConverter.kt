/*
 * Maps medication schedule groups in both directions between the stored entity and the app model.
 * Each conversion builds the nested medicine and user through MedicineConverter and UserConverter,
 * and the optional doctor through DoctorConverter, all with the same Cryptographer. It then copies
 * the schedule, dose, cycle, refill and versioning fields one for one. At this level only
 * freeInstructions and metadata are encrypted; each nested object follows its own converter's
 * rules.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.orm.entities.ScheduleGroupEntity

class GroupConverter : DataObjectConverter<ScheduleGroupEntity, ScheduleGroup> {

    /**
     * Medicine and user are always passed to their converters, while doctor is converted only when
     * non-null. A null doctor leaves the model's default in place.
     */
    override fun toModel(source: ScheduleGroupEntity, cryptographer: Cryptographer?): ScheduleGroup {
        return ScheduleGroup().apply {
            id = source.id
            medicine = MedicineConverter().toModel(source.medicine, cryptographer)
            user = UserConverter().toModel(source.user, cryptographer)
            source.doctor?.let { doctor = DoctorConverter().toModel(it, cryptographer) }
            created = source.created
            consumptionHoursString = source.consumptionHoursString
            startConsumptionHourString = source.startConsumptionHourString
            foodInstructions = source.foodInstructions
            daysToTake = source.daysToTake
            startDate = source.startDate
            syncAccounts = source.syncAccounts
            serverId = source.serverId
            reminderType = source.reminderType
            reminderNumber = source.reminderNumber
            type = source.type
            days = source.days
            everyXDays = source.everyXDays
            dose = source.dose

            status = source.status
            isContinues = source.isContinues
            isScheduled = source.isScheduled
            quantityString = source.quantityString
            freeInstructions = source.freeInstructions
            defaultPills = source.defaultPills
            currentPills = source.currentPills
            changingDoseDateStart = source.changingDoseDateStart
            changingDoseValIncrement = source.changingDoseValIncrement
            changingDoseValEnd = source.changingDoseValEnd
            changingDoseDaysInterval = source.changingDoseDaysInterval
            cyclePillDays = source.cyclePillDays
            cycleBreakDays = source.cycleBreakDays
            isCycleShowPlacebo = source.isCycleShowPlacebo
            customScheduleType = source.customScheduleType
            customScheduleJson = source.customScheduleJson
            conditionId = source.conditionId
            rxNumber = source.rxNumber
            tag = source.tag
            fourWeeksPattern = source.fourWeeksPattern
            schedulingStartDate = source.schedulingStartDate
            rxRefillPillsTime = source.rxRefillPillsTime
            itemsCreatedAt = source.itemsCreatedAt
            identificationNames = source.identificationNames
            uuid = source.uuid
            dosageUnit = source.dosageUnit
            form = source.form
            dosageValue = source.dosageValue
            metadata = source.metadata
            clientEntityVersion = source.clientEntityVersion
            serverEntityVersion = source.serverEntityVersion
            // The model's encryptedVersion reflects the stored row's encryptVersion. toEntity
            // never reads it back; it decides encryptVersion only by whether a Cryptographer is
            // given.
            encryptedVersion = source.encryptVersion
            // Decryption needs both a Cryptographer and encryptVersion 1. A version-0 row keeps
            // metadata and freeInstructions as stored. A version-1 row read without a
            // Cryptographer hands their stored ciphertext to the model.
            if (cryptographer != null) {
                if (source.encryptVersion == 1) {
                    metadata = cryptographer.decrypt(source.metadata)
                    freeInstructions = cryptographer.decrypt(source.freeInstructions)
                }
            }
        }
    }

    /**
     * Mirrors toModel field for field, except encryptVersion, which depends on the Cryptographer
     * rather than the model. The nested medicine, doctor and user are encrypted by their own
     * converters with the same Cryptographer.
     */
    override fun toEntity(source: ScheduleGroup, cryptographer: Cryptographer?): ScheduleGroupEntity {
        return ScheduleGroupEntity().apply {
            id = source.id
            medicine = MedicineConverter().toEntity(source.medicine, cryptographer)
            source.doctor?.let { doctor = DoctorConverter().toEntity(it, cryptographer) }
            user = UserConverter().toEntity(source.user, cryptographer)
            created = source.created
            consumptionHoursString = source.consumptionHoursString
            // Unlike the other fields, the start hour is written through
            // setStartConsumptionHoursString instead of property assignment.
            setStartConsumptionHoursString(source.startConsumptionHourString)
            foodInstructions = source.foodInstructions
            daysToTake = source.daysToTake
            startDate = source.startDate
            syncAccounts = source.syncAccounts
            serverId = source.serverId
            reminderType = source.reminderType
            reminderNumber = source.reminderNumber
            type = source.type
            days = source.days
            everyXDays = source.everyXDays
            dose = source.dose
            status = source.status
            isContinues = source.isContinues
            isScheduled = source.isScheduled

            quantityString = source.quantityString
            freeInstructions = source.freeInstructions

            defaultPills = source.defaultPills
            currentPills = source.currentPills
            changingDoseDateStart = source.changingDoseDateStart
            changingDoseValIncrement = source.changingDoseValIncrement
            changingDoseValEnd = source.changingDoseValEnd
            changingDoseDaysInterval = source.changingDoseDaysInterval

            cyclePillDays = source.cyclePillDays
            cycleBreakDays = source.cycleBreakDays
            isCycleShowPlacebo = source.isCycleShowPlacebo

            customScheduleType = source.customScheduleType
            customScheduleJson = source.customScheduleJson

            conditionId = source.conditionId

            rxNumber = source.rxNumber
            tag = source.tag
            fourWeeksPattern = source.fourWeeksPattern
            schedulingStartDate = source.schedulingStartDate
            rxRefillPillsTime = source.rxRefillPillsTime
            itemsCreatedAt = source.itemsCreatedAt
            identificationNames = source.identificationNames
            uuid = source.uuid
            dosageUnit = source.dosageUnit
            form = source.form
            dosageValue = source.dosageValue
            metadata = source.metadata
            clientEntityVersion = source.clientEntityVersion
            serverEntityVersion = source.serverEntityVersion
            // The plain copies of freeInstructions and metadata above are overwritten here. Each
            // encrypted value is computed from source, so a field is never encrypted twice.
            // Setting encryptVersion outside this check would mark plain rows as encrypted, and
            // toModel would then decrypt plain text.
            if (cryptographer != null) {
                encryptVersion = 1
                freeInstructions = cryptographer.encrypt(source.freeInstructions)
                metadata = cryptographer.encrypt(source.metadata)
            }
        }
    }

    private fun encryptListOfStrings(source: List<String>, cryptographer: Cryptographer): List<String?> {
        return source.map(cryptographer::encrypt)
    }
}
