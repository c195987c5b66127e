/*
 * Adapts appointment storage to the AppointmentDao interface by converting between Appointment
 * models and database entities with AppointmentConverter, handing the optional cryptographer to
 * every conversion. Reads fetch entities from the shared DatabaseManager instance and map each one
 * to a model. Writes convert the model first and then pass the entity on. Null results from the
 * database stay null instead of becoming empty lists.
 */
package com.zallavia.db.security.dao

import com.zallavia.db.base.dao.AppointmentDao
import com.zallavia.db.converters.AppointmentConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.Appointment
import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.User
import com.zallavia.orm.db.DatabaseManager
import java.util.Date

/**
 * The cryptographer may be null; it is forwarded unchanged to each toEntity and toModel call.
 */
internal class AppointmentDaoImpl(private val cryptographer: Cryptographer?) : AppointmentDao {

    override fun getAppointmentById(id: String): Appointment? {
        val converter = AppointmentConverter()
        val appointmentEntity = db.getAppointmentById(id)
        return appointmentEntity?.let { converter.toModel(it, cryptographer) }
    }

    override fun getUserAppointmentsBetweenDates(
        userServerId: Int,
        startDate: Date,
        endDate: Date
    ): List<Appointment>? {
        val appointments = db.getUserAppointmentsBetweenDates(userServerId, startDate, endDate)
        // A null list from the database is returned as null, while an empty list maps to an empty
        // list.
        return appointments?.let { list ->
            val converter = AppointmentConverter()
            list.map { converter.toModel(it, cryptographer) }
        }
    }

    override fun deleteAppointment(appointment: Appointment) =
        db.deleteAppointment(AppointmentConverter().toEntity(appointment, cryptographer))

    override fun updateAppointment(appointment: Appointment) =
        db.updateAppointment(AppointmentConverter().toEntity(appointment, cryptographer))

    override fun updateAppointments(appointments: List<Appointment>) {
        db.updateAppointments(appointments.map { AppointmentConverter().toEntity(it, cryptographer) })
    }

    override fun addAppointment(appointment: Appointment) {
        val appointmentEntity = AppointmentConverter().toEntity(appointment, cryptographer)
        db.addAppointment(appointmentEntity)
        // Copies the entity's id back after the insert, so the caller's model holds whatever id
        // the stored entity carries once it is added.
        appointment.id = appointmentEntity.id
    }

    override fun getAllUserAppointments(user: User) : List<Appointment>? {
        return db.getAllUserAppointments(user.serverId)?.map {
            AppointmentConverter().toModel(it, cryptographer)
        }
    }

    override fun getAllUserAppointmentsAfterDate(user: User, startDate: Date) : List<Appointment>? {
        return db.getAllUserAppointmentsAfterDate(user.serverId, startDate)?.map {
            AppointmentConverter().toModel(it, cryptographer)
        }
    }

    override val allAppointments: List<Appointment>?
        get() = db.allAppointments?.map { AppointmentConverter().toModel(it, cryptographer) }

    override fun getAllDoctorAppointments(doctor: Doctor) : List<Appointment>? {
        return db.getAllDoctorAppointments(doctor.id)?.map {
            AppointmentConverter().toModel(it, cryptographer)
        }
    }

    /**
     * Looked up through getInstance on every access rather than kept in a field.
     */
    val db: DatabaseManager
        get() = DatabaseManager.getInstance()
}
