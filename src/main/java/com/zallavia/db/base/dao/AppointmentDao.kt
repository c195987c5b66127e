/*
 * Declares appointment storage: single and batch writes, lookup by string id, delete, and reads
 * filtered by user, doctor or date range, each returning a nullable result.
 */
package com.zallavia.db.base.dao

import com.zallavia.model.dataobject.Appointment
import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.User

import java.util.Date

interface AppointmentDao {

    fun addAppointment(appointment: Appointment)

    fun updateAppointment(appointment: Appointment)

    fun updateAppointments(appointments: List<Appointment>)

    val allAppointments: List<Appointment>?

    fun getAppointmentById(id: String): Appointment?

    fun deleteAppointment(appointment: Appointment)

    /**
     * Users are keyed two ways here: by a User object, or in getUserAppointmentsBetweenDates by
     * the server id as an Int.
     */
    fun getAllUserAppointments(user: User): List<Appointment>?

    fun getAllUserAppointmentsAfterDate(user: User, startDate: Date): List<Appointment>?

    fun getUserAppointmentsBetweenDates(userServerId: Int, startDate: Date, endDate: Date): List<Appointment>?

    fun getAllDoctorAppointments(doctor: Doctor): List<Appointment>?

}
