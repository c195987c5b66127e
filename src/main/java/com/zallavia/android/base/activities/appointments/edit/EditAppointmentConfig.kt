/*
 * The appointment editor's saved settings: whether to save to the calendar, which account to use,
 * and whether permission was asked.
 */
package com.zallavia.android.base.activities.appointments.edit

interface EditAppointmentConfig {
    var isSaveToCalendar: Boolean
    var accountName: String?
    fun setPermissionWasRequested(wasRequested: Boolean)
    fun wasPermissionRequested(): Boolean
}
