/*
 * Writes appointments into the device calendar provider and removes them again. saveAppointment
 * builds one set of event columns, updates the event already linked to the appointment or inserts
 * a new one, and stores the resulting event id back on the appointment. It then replaces that
 * event's reminder and marks the calendar for sync. The appointment's phoneCalendarEventId links
 * the two sides: 0 means no event, and reminders are keyed by it, so it must be set before
 * setupReminder runs. deleteAppointment undoes the same steps for a stored event id.
 */
package com.zallavia.android.base.managerobjects

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.Appointment
import java.util.TimeZone
import kotlin.math.max

class PhoneCalendarManagerImpl(
    private val context: Context
) : PhoneCalendarManager {

    companion object {
        private val TAG: String? = PhoneCalendarManagerImpl::class.simpleName
    }

    /**
     * Both entries must be granted for hasPermissions to pass.
     */
    override val permissions: Array<String> =
        arrayOf(
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
        )

    private val contentResolver: ContentResolver
        get() = context.contentResolver

    override fun hasPermissions(): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun saveAppointment(appointment: Appointment, accountName: String) {
        // Without both permissions the call returns silently and phoneCalendarEventId is left
        // unchanged.
        if (!hasPermissions()) return

        val calId = getCalendarId(accountName)

        val values = ContentValues().apply {
            put(CalendarContract.Events.DTSTART, appointment.getDate().timeInMillis)
            // With no end date the event lasts one hour: a start of 1,000,000 ms gives an end of
            // 4,600,000 ms.
            put(CalendarContract.Events.DTEND, appointment.endDate ?: (appointment.getDate().timeInMillis + 3600_000))
            put(CalendarContract.Events.TITLE, appointment.title)
            // A report link is added to the notes only when the appointment has a doctor;
            // otherwise the message is empty.
            val reportMessage = appointment.doctor?.let {
                val reportLink = "zallavia://zallavia.com/inapp/sendReport?id=" + appointment.id
                context.getString(R.string.appointment_calendar_notes_report, "<a href='$reportLink'>" + reportLink + "</a>") ?: ""
            } ?: ""
            // Trimming drops the joining newline when either side is empty, so notes "Fasting"
            // with no doctor are stored as just "Fasting".
            val notes = (appointment.notes ?: "") + "\n" + reportMessage
            put(CalendarContract.Events.DESCRIPTION, notes.trim())
            put(CalendarContract.Events.EVENT_LOCATION, appointment.location)
            put(CalendarContract.Events.HAS_ALARM, if (appointment.reminder == null) 0 else 1)
            put(CalendarContract.Events.CALENDAR_ID, calId)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }

        // A stored id is updated in place. If the update matches no rows, the event no longer
        // exists in the provider, so a fresh one is inserted and its new id replaces the stale
        // one.
        val eventId = if (appointment.phoneCalendarEventId != 0L) {
            val updatedCount = updateEvent(appointment.phoneCalendarEventId, values)
            Mlog.d(TAG, "Event updated rows count: $updatedCount")

            if (updatedCount == 0) {
                insertEvent(values)
            } else {
                appointment.phoneCalendarEventId
            }
        } else {
            insertEvent(values)
        }

        Mlog.d(TAG, "Phone calendar event id: $eventId")
        // Must be assigned before setupReminder, which deletes and inserts reminder rows by this
        // id.
        appointment.phoneCalendarEventId = eventId
        setupReminder(appointment)
        sync(calId)
    }

    /**
     * Sets SYNC_EVENTS to 1 on the calendar row addressed by calId.
     */
    private fun sync(calId: Long) {
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        }
        val updateUri: Uri? = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calId)
        contentResolver.update(updateUri!!, values, null, null)
    }

    @SuppressLint("MissingPermission")
    private fun updateEvent(eventId: Long, values: ContentValues): Int {
        val selectionArgs = Array(1) { eventId.toString() }
        return contentResolver.update(CalendarContract.Events.CONTENT_URI, values, CalendarContract.Events._ID + " = ?", selectionArgs)
    }

    @SuppressLint("MissingPermission")
    private fun insertEvent(values: ContentValues): Long {
        // The new row's id is read from the last path segment of the returned content URI.
        val uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
        return uri!!.lastPathSegment!!.toLong()
    }

    @SuppressLint("MissingPermission")
    private fun setupReminder(appointment: Appointment) {
        // Old reminders are deleted first, so repeated saves leave a single reminder row per
        // event.
        deleteReminders(appointment.phoneCalendarEventId)
        // Minutes before the start: an appointment at 10:00 with a reminder at 9:30 gives
        // 1,800,000 ms / 60000 = 30. No reminder gives 0, and a reminder after the start gives a
        // negative value that max clamps to 0, so a reminder row is written in every case.
        val minutes = appointment.reminder?.let {
            (appointment.date.timeInMillis - it.timeInMillis) / 60000
        } ?: 0L
        val values = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, appointment.phoneCalendarEventId)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            put(CalendarContract.Reminders.MINUTES, max(minutes, 0L))
        }

        val uri = contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values)
        val reminderId = uri!!.lastPathSegment!!.toLong()
        Mlog.d(TAG, "Reminder id: " + reminderId)
    }

    @SuppressLint("MissingPermission")
    private fun deleteReminders(eventId: Long) {
        val deletedCount = contentResolver.delete(
            CalendarContract.Reminders.CONTENT_URI,
            CalendarContract.Reminders.EVENT_ID + " = ?",
            arrayOf(eventId.toString())
        )

        if (deletedCount > 0) {
            Mlog.d(TAG, "Deleted $deletedCount old reminder(s)")
        }
    }

    @SuppressLint("MissingPermission")
    private fun getCalendarId(accountName: String): Long {
        val proj = arrayOf(CalendarContract.Calendars._ID)
        val selection =
            "((" + CalendarContract.Calendars.ACCOUNT_NAME + " = ?) AND (" + CalendarContract.Calendars.IS_PRIMARY + " = ?))"
        val selectionArgs = arrayOf(accountName, "1")

        val cursor: Cursor? = context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            proj,
            selection,
            selectionArgs,
            null
        )

        // use closes the cursor whether or not a row was found.
        return cursor?.use {
            if (it.moveToFirst()) {
                it.getLong(0)
            } else {
                1L
            }
        } ?: 1L
    }

    override fun deleteAppointment(eventId: Long) {
        // An id of 0 means no event was ever linked, so nothing is deleted.
        if (eventId != 0L) {
            // Only WRITE_CALENDAR is checked here, and a missing grant is logged as an error
            // rather than ignored silently as in saveAppointment.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Mlog.e(TAG, "Permission is not granted")
            } else {
                // The event row is removed before its reminders; both are keyed by the same id.
                deleteEvent(eventId)
                deleteReminders(eventId)
                // The calendar is marked for sync only when an account name is configured, since
                // getCalendarId selects by that name.
                if (!Config.getCalendarAccountName(context)
                        .isNullOrEmpty()
                ) {
                    sync(getCalendarId(Config.getCalendarAccountName(context)))
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun deleteEvent(eventId: Long) {
        val selectionArgs = Array(1) { eventId.toString() }
        val deletedCount = contentResolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + " = ?", selectionArgs)
        Mlog.d(TAG, "Event deleted rows count: $deletedCount")
    }
}
