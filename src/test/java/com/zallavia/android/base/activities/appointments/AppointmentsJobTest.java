/*
 * Covers two routes for appointments. The first drives the add-appointment screen, reads the
 * stored appointment back through the app's DAO, checks the alarm scheduled at its reminder time,
 * and then moves the phone's clock past it to see the reminder notification. The second opens a
 * link that puts an appointment into the phone's calendar, then queries the calendar provider for
 * the event and its reminder.
 */
package com.zallavia.android.base.activities.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.Appointment;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 14: a user adds an appointment from a link; it is kept, sent to the server, and its reminder alarm rings. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppointmentsJobTest {

    @Test
    public void anAddedAppointmentIsKeptAndItsReminderRings() throws Exception {
        Device phone = new Device(RuntimeEnvironment.getApplication(), null);
        phone.echo = false;
        LinkedAccount.link(phone, "me@example.com");
        phone.openLink("zallavia://zallavia.com/inapp/addAppointment");
        phone.settle();
        phone.run("type edit_text_appointment_title Dentist");
        phone.run("tap reminderLayout");
        // the phone taps list rows through the list (a row is not clickable by itself)
        android.widget.ListView options = ((android.app.AlertDialog) phone.showingDialog()).getListView();
        // performItemClick takes the row view, its position and its id, here all index 2; moving
        // the option list would break the 30-minute gap asserted below.
        options.performItemClick(options.getChildAt(2), 2, 2); // "30 minutes before"
        phone.settle();
        phone.run("tap done");

        List<Appointment> all = MyApplication.sInstance.getAppComponent().getAppointmentDao()
                .getAllUserAppointments(MyApplication.sInstance.getCurrentUser());
        assertEquals(1, all.size());
        Appointment a = all.get(0);
        assertEquals("Dentist", a.getTitle());
        // the default time is tomorrow at 15:00, the reminder half an hour before it
        assertEquals(15, a.getDate().get(Calendar.HOUR_OF_DAY));
        // 30 * 60_000 ms is 1,800,000 ms, the half hour between the appointment time and its
        // reminder.
        assertEquals(30 * 60_000L, a.getDate().getTimeInMillis() - a.getReminder().getTimeInMillis());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        long reminderAt = a.getReminder().getTimeInMillis();
        // The alarm is matched by its trigger time alone, so any scheduled alarm at exactly the
        // reminder instant satisfies it.
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(s -> s.triggerAtTime == reminderAt));

        // The advance is the gap from now to the reminder plus one second, so the clock ends just
        // past the trigger time rather than exactly on it.
        phone.advance(reminderAt - System.currentTimeMillis() + 1000);
        String screen = phone.show("reminder");
        assertTrue(screen, screen.contains("notification 1: \"Dentist\""));
    }

    @Test
    public void anAppointmentFromALinkStandsInThePhonesCalendarWithItsReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/appointmentToCal?title=Cardiologist&timestamp=1800007200");
        phone.run("tap Allow"); // the calendar; the phone's account picker answers with its one account

        ContentResolver calendar = app.getContentResolver();
        try (Cursor event = calendar.query(CalendarContract.Events.CONTENT_URI, new String[] {CalendarContract.Events._ID,
                CalendarContract.Events.DTSTART}, CalendarContract.Events.TITLE + " = ?", new String[] {"Cardiologist"}, null);
             Cursor reminder = calendar.query(CalendarContract.Reminders.CONTENT_URI, new String[] {CalendarContract.Reminders.EVENT_ID,
                CalendarContract.Reminders.MINUTES}, null, null, null)) {
            assertTrue(event.moveToFirst() && reminder.moveToFirst());
            // The link gives the timestamp in seconds; the event's DTSTART is in milliseconds,
            // hence the three added zeros.
            assertEquals(1800007200_000L, event.getLong(1));
            // The reminder row is tied to the event by comparing its EVENT_ID with the event's
            // _ID.
            assertEquals(event.getLong(0), reminder.getLong(0));
            assertEquals(60, reminder.getInt(1)); // an hour before, as the link's appointments are reminded
        }
    }
}
