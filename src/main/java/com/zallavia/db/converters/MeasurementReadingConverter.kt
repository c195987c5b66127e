/*
 * Maps measurement readings in both directions between the stored entity and the model. Only notes
 * is encrypted: on write whenever a Cryptographer is given, and on read only when the row also has
 * encryptVersion 1. Values, unit, type, timestamp and reporting fields always pass through
 * unchanged.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.MeasurementReading
import com.zallavia.orm.entities.MeasurementReadingEntity

class MeasurementReadingConverter : DataObjectConverter<MeasurementReadingEntity, MeasurementReading> {

    /**
     * userClientId goes in through the MeasurementReading constructor, so it is set before the
     * apply block copies the rest.
     */
    override fun toModel(source: MeasurementReadingEntity, cryptographer: Cryptographer?): MeasurementReading {
        return MeasurementReading(source.userClientId).apply {
            id = source.id
            type = source.type
            timestamp = source.timestamp
            firstValue = source.firstValue
            reportingPlatform = source.reportingPlatform
            reportingApp = source.reportingApp
            notes = source.notes
            secondValue = source.secondValue
            unit = source.unit
            if (cryptographer != null) {
                if (source.encryptVersion == 1) {
                    notes = cryptographer.decrypt(source.notes)
                }
            }
        }
    }

    /**
     * The entity has no constructor argument, so userClientId is assigned like any other field.
     * The rest mirrors toModel.
     */
    override fun toEntity(source: MeasurementReading, cryptographer: Cryptographer?): MeasurementReadingEntity {
        return MeasurementReadingEntity().apply {
            id = source.id
            type = source.type
            timestamp = source.timestamp
            firstValue = source.firstValue
            reportingPlatform = source.reportingPlatform
            reportingApp = source.reportingApp
            notes = source.notes
            secondValue = source.secondValue
            unit = source.unit
            userClientId = source.userClientId
            if (cryptographer != null) {
                encryptVersion = 1
                notes = cryptographer.encrypt(source.notes)
            }
        }
    }

}
