/*
 * Contract for saving appointments to and deleting events from the phone calendar, with the
 * permissions it needs and a check for them.
 */
package com.zallavia.android.base.managerobjects

import com.zallavia.model.dataobject.Appointment

interface PhoneCalendarManager {
    val permissions: Array<String>
    fun hasPermissions(): Boolean
    fun saveAppointment(appointment: Appointment, accountName: String)
    fun deleteAppointment(eventId: Long)
}
