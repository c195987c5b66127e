/*
 * Converts schedule items between the stored entity and the model, mapping most fields one to one
 * and converting the nested group through GroupConverter with the same cryptographer. Notes,
 * location and metadata are the protected fields. When a cryptographer is given, toEntity encrypts
 * them and marks encryptVersion 1, and toModel decrypts them only when that marker is set. The two
 * date-time fields carry a Long suffix on the entity side only, so renaming either side means
 * editing both methods.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.orm.entities.ScheduleItemEntity

class ScheduleConverter : DataObjectConverter<ScheduleItemEntity, ScheduleItem> {
    override fun toModel(source: ScheduleItemEntity, cryptographer: Cryptographer?) = ScheduleItem().apply{
        id = source.id
        group = GroupConverter().toModel(source.group, cryptographer)
        originalDateTime = source.originalDateTimeLong
        actualDateTime = source.actualDateTimeLong
        isNextAlarm = source.isNextAlarm
        isScheduled = source.isScheduled
        snoozeCounter = source.snoozeCounter
        status = source.status
        serverId = source.serverId
        quantity = source.quantity
        sequence = source.sequence
        notes = source.notes
        itemType = source.itemType
        doseValue = source.doseValue
        doseType = source.doseType
        location = source.location
        creationDate = source.creationDate
        lastReminderAt = source.lastReminderAt
        // Inside apply, a bare source names the function parameter, which shadows the item's own
        // source property. The this. prefix is needed to assign the item's field; without it the
        // line would try to reassign the read-only parameter and fail to compile.
        this.source = source.source
        strengthUnit = source.strengthUnit
        strengthValue = source.strengthValue
        dosageUnit = source.dosageUnit
        dosageValue = source.dosageValue
        clientEntityVersion = source.clientEntityVersion
        serverEntityVersion = source.serverEntityVersion
        metadata = source.metadata

        // encryptVersion 1: notes, location and metadata are stored encrypted
        if(cryptographer != null && source.encryptVersion == 1){
            this.notes = cryptographer.decrypt(source.notes)
            this.location = cryptographer.decrypt(source.location)
            this.metadata = cryptographer.decrypt(source.metadata)
        }
    }

    /**
     * Without a cryptographer, notes, location and metadata are stored as given and encryptVersion
     * keeps the entity's default.
     */
    override fun toEntity(source: ScheduleItem, cryptographer: Cryptographer?) = ScheduleItemEntity().apply{
        id = source.id
        group = GroupConverter().toEntity(source.group, cryptographer)
        originalDateTimeLong = source.originalDateTime
        actualDateTimeLong = source.actualDateTime
        isNextAlarm = source.isNextAlarm
        isScheduled = source.isScheduled
        snoozeCounter = source.snoozeCounter
        status = source.status
        serverId = source.serverId
        quantity = source.quantity
        sequence = source.sequence
        notes = source.notes
        itemType = source.itemType
        doseValue = source.doseValue
        doseType = source.doseType
        location = source.location
        creationDate = source.creationDate
        lastReminderAt = source.lastReminderAt
        this.source = source.source
        strengthUnit = source.strengthUnit
        strengthValue = source.strengthValue
        dosageUnit = source.dosageUnit
        dosageValue = source.dosageValue
        clientEntityVersion = source.clientEntityVersion
        serverEntityVersion = source.serverEntityVersion
        metadata = source.metadata

        // Encryption reads from the model, not from the fields just copied, so each value is
        // encrypted exactly once.
        if(cryptographer != null){
            encryptVersion = 1
            this.notes = cryptographer.encrypt(source.notes)
            this.location = cryptographer.encrypt(source.location)
            this.metadata = cryptographer.encrypt(source.metadata)
        }
    }
}
