package com.zallavia.android.base.recievers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.base.activities.TimeZoneActivity;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.model.dataobject.ScheduleItem;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 25: a trip to another time zone is noticed, the stored doses keep their clock time there, and the app says so. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TimeZoneChangeTest {

    @Test
    public void dosesKeepTheirClockTimeInTheNewTimeZone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone lives where it is now morning, so that the dose an hour on and the trip 5:30 east stay on one day.
        int homeOffset = Doses.homeZoneAt(8);
        if (homeOffset > 8) homeOffset = Doses.homeZoneAt(5); // the trip's zone is at most GMT+14
        int tripMinutes = homeOffset * 60 + 330;
        Device phone = Doses.phoneWithDailyMed(app, 60);
        Calendar dose = Calendar.getInstance();
        dose.setTime(Doses.todaysDose().getOriginalDateTime());
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        phone.run("tap do_later"); // the reminder set-up that the home screen raises after the first med
        phone.run(String.format("timezone GMT%s%02d:%02d", tripMinutes < 0 ? "-" : "+", Math.abs(tripMinutes) / 60, Math.abs(tripMinutes) % 60));
        phone.run("clock 31m"); // the app's time-zone job waits half an hour
        Doses.await(phone, () -> pendingAt(dose) != null);
        ScheduleItem moved = pendingAt(dose);
        assertNotNull(moved);
        assertEquals("deleted", Doses.todaysDose().getStatus());

        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        assertEquals(TimeZoneActivity.class, phone.top().getClass());
        String example = phone.run("tap activity_time_zone_example_txv");
        assertTrue(example, example.contains("time_zone_example_fragment_pill_name_txv \"Aspirin\""));
    }

    /** The example of a medicine's reminders shows its hours moved by the trip's offset, next to the hours as they were set. */
    @Test
    public void theExampleShowsTheHoursMovedByTheTrip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone started = TimeZone.getDefault(); // the app keeps the zone it started in as the one it was in
        int homeOffset = Doses.homeZoneAt(8);
        if (homeOffset > 8) homeOffset = Doses.homeZoneAt(5);
        int tripMinutes = homeOffset * 60 + 330;
        Device phone = Doses.phoneWithDailyMed(app, 60);
        Calendar dose = Calendar.getInstance();
        dose.setTime(Doses.todaysDose().getOriginalDateTime());
        String set = String.format(Locale.ENGLISH, "%02d:%02d", dose.get(Calendar.HOUR_OF_DAY), dose.get(Calendar.MINUTE));
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        phone.run("tap do_later");
        phone.run(String.format("timezone GMT%s%02d:%02d", tripMinutes < 0 ? "-" : "+", Math.abs(tripMinutes) / 60, Math.abs(tripMinutes) % 60));
        phone.run("clock 31m");
        Doses.await(phone, () -> pendingAt(dose) != null);

        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        String example = phone.run("tap activity_time_zone_example_txv");
        Calendar moved = (Calendar) dose.clone();
        moved.add(Calendar.MINUTE, tripMinutes - started.getOffset(System.currentTimeMillis()) / 60_000);
        String shown = String.format(Locale.ENGLISH, "%02d:%02d", moved.get(Calendar.HOUR_OF_DAY), moved.get(Calendar.MINUTE));
        assertTrue(example, example.contains("view_schedule_group_hours_time_zone_new_hours_txv \"" + shown + "\""));
        assertTrue(example, example.contains("previous hours " + set));
    }

    /** Today's pending dose at the given hour and minute of the current time zone. */
    private static ScheduleItem pendingAt(Calendar time) {
        for (ScheduleItem item : MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsByGroupId(1)) {
            Calendar c = Calendar.getInstance();
            c.setTime(item.getOriginalDateTime());
            if ("pending".equals(item.getStatus()) && c.get(Calendar.HOUR_OF_DAY) == time.get(Calendar.HOUR_OF_DAY)
                    && c.get(Calendar.MINUTE) == time.get(Calendar.MINUTE) && c.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) return item;
        }
        return null;
    }
}
