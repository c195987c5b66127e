package com.zallavia.android.base.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import com.google.zxing.client.android.MorningAlarmReciever;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 11: the morning summary, once set in the settings, posts its notification when a dose is still due today. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MorningSummaryTest {

    @Test
    public void morningReminderSetInSettingsPostsTheSummary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = Doses.phoneWithDailyMed(app, 60);
        phone.run("open zallavia://zallavia.com/inapp/morningReminderSettings");
        phone.run("tap do_later"); // the reminder-issue popup that the home screen raises first
        phone.run("open zallavia://zallavia.com/inapp/morningReminderSettings");
        ListView list = phone.top().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0); // a tap on the "set morning reminder" row
        phone.settle();
        ShadowAlarmManager.ScheduledAlarm morning = null;
        for (ShadowAlarmManager.ScheduledAlarm a : Doses.alarms(app))
            if (MorningAlarmReciever.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) morning = a;
        assertNotNull(morning);
        String screen = phone.run("clock 1d");
        String title = app.getString(R.string.alarm_title, app.getString(R.string.app_inapp_name));
        assertTrue(screen, screen.contains("\"" + title + "\" \"" + app.getString(R.string.notification_summary_morning_reminder) + "\""));
    }
}
