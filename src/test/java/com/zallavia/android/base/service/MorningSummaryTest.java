package com.zallavia.android.base.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 11: the morning, evening and weekly summaries, on in their settings screens, post their notifications as the days pass. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MorningSummaryTest {

    @Test
    public void summariesOnInTheSettingsPostTheirNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        // a daily dose at noon: after the morning summary (6:00), before the evening one (17:00)
        Device phone = Doses.phoneWithDailyMed(app, (24 * 60 + 12 * 60 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE)) % (24 * 60));
        phone.run("open zallavia://zallavia.com/inapp/settings");
        for (String reminder : new String[] {"Set morning reminder", "Set evening reminder"}) {
            phone.run("tap " + reminder);
            assertTrue(phone.run("tap " + reminder).contains("(checked)"));
            phone.run("back");
        }
        String weekly = "tap " + app.getString(R.string.positive_feedback_reminder_title);
        assertTrue(phone.run(weekly).contains("(checked)")); // on from the start; off and on again sets its alarm
        phone.run(weekly);
        assertTrue(phone.run(weekly).contains("(checked)"));

        String screen = phone.run("clock 8d");
        String morning = app.getString(R.string.alarm_title, app.getString(R.string.app_inapp_name));
        assertTrue(screen, screen.contains("\"" + morning + "\" \"" + app.getString(R.string.notification_summary_morning_reminder) + "\""));
        assertTrue(screen, screen.contains("\"" + app.getString(R.string.evening_reminder_title) + "\""));
        assertTrue(screen, screen.contains("\"" + app.getString(R.string.positive_feedback_reminder_title) + "\""));
    }
}
