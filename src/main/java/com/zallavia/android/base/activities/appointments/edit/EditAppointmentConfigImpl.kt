/*
 * Implements EditAppointmentConfig on top of Config's stored settings. Each property read or write
 * goes straight to Config with the held Context, and nothing is cached here.
 */
package com.zallavia.android.base.activities.appointments.edit

import android.content.Context
import com.zallavia.android.base.helpers.Config

class EditAppointmentConfigImpl(private val context: Context) : EditAppointmentConfig {

    /**
     * A null value is passed to Config as is; the view model uses null to clear the saved account.
     */
    override var accountName: String?
        get() = Config.getCalendarAccountName(context)
        set(value) = Config.setCalendarAccountName(context, value)

    override var isSaveToCalendar: Boolean
        get() = Config.isSaveAppointmentToCalendar(context)
        set(value) = Config.setSaveAppointmentToCalendar(context, value)

    override fun setPermissionWasRequested(wasRequested: Boolean) {
        Config.setAppointmentCalendarPermissionRequested(context, wasRequested)
    }

    override fun wasPermissionRequested(): Boolean {
        return Config.wasAppointmentCalendarPermissionRequested(context)
    }

}
