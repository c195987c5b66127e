/*
 * Maps appointments in both directions between the stored entity and the app model. Timestamps
 * move between epoch milliseconds and Calendar. The attached doctor goes through DoctorConverter
 * with the same Cryptographer. Four text fields are encrypted on write, and decrypted on read when
 * the row has encryptVersion 1.
 */
package com.zallavia.db.converters

import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.Appointment
import com.zallavia.model.dataobject.Doctor
import com.zallavia.orm.entities.AppointmentEntity
import com.zallavia.orm.entities.DoctorEntity
import java.util.Calendar

class AppointmentConverter : DataObjectConverter<AppointmentEntity, Appointment> {

    /**
     * Every field is first copied as stored. The decrypt block then overwrites title, notes,
     * summary and location, reading each from source, so no field is decrypted twice.
     */
    override fun toModel(source: AppointmentEntity, cryptographer: Cryptographer?): Appointment {
        return Appointment().apply {
            id = source.id
            userServerId = source.userServerId
            title = source.title
            // A null doctor is skipped, which leaves the model's default in place. The doctor
            // decrypts according to its own encryptVersion, not the appointment's.
            source.doctor?.let { doctor = DoctorConverter().toModel(it, cryptographer) }
            endDate = source.endDate
            date = Calendar.getInstance().apply { timeInMillis = source.date }
            // A missing reminder is stored as 0L by toEntity, so it comes back as a Calendar set
            // to epoch time 0, not as null.
            reminder = Calendar.getInstance().apply { timeInMillis = source.reminder }
            notes = source.notes
            summary = source.summary
            serialNumber = source.serialNumber
            location = source.location
            phoneCalendarEventId = source.phoneCalendarEventId
            tags = source.tags
            // If there is no Cryptographer, or encryptVersion is anything but 1, the stored text
            // passes through unchanged.
            if (cryptographer != null) {
                if (source.encryptVersion == 1) {
                    title = cryptographer.decrypt(source.title)
                    notes = cryptographer.decrypt(source.notes)
                    summary = cryptographer.decrypt(source.summary)
                    location = cryptographer.decrypt(source.location)
                }
            }
        }
    }

    /**
     * A Cryptographer marks the entity as version 1 and encrypts the same four fields that toModel
     * decrypts. With null, they are stored as given.
     */
    override fun toEntity(source: Appointment, cryptographer: Cryptographer?): AppointmentEntity {
        return AppointmentEntity().apply {
            id = source.id
            userServerId = source.userServerId
            title = source.title
            source.doctor?.let { doctor = DoctorConverter().toEntity(it, cryptographer) }
            date = source.date.timeInMillis
            reminder = source.reminder?.timeInMillis ?: 0L
            endDate = source.endDate
            notes = source.notes
            summary = source.summary
            serialNumber = source.serialNumber
            location = source.location
            phoneCalendarEventId = source.phoneCalendarEventId
            tags = source.tags
            if (cryptographer != null) {
                encryptVersion = 1
                title = cryptographer.encrypt(source.title)
                notes = cryptographer.encrypt(source.notes)
                summary = cryptographer.encrypt(source.summary)
                location = cryptographer.encrypt(source.location)
            }
        }
    }
}
