/*
 * Covers how a dose alarm goes off. Doses.phoneWithDailyMed stores a daily Aspirin dose at the
 * current minute for a linked user and waits until an alarm is scheduled. The first two tests read
 * AlarmManager's shadow, move the clock so that the alarm fires, and act on the posted
 * notification. The third calls AlarmManagerHelper directly, and the last sends boot and
 * package-replaced broadcasts and looks for a pending AlarmService job.
 */
package com.zallavia.android.base.managealarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.managealarms.model.AlarmEntity;
import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;
import com.zallavia.android.base.managealarms.wakealarm.WakeAlarmReceiver;
import com.zallavia.android.base.modules.reminder.ReminderActivity;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 7: a stored medication's dose alarm posts its reminder with Take, Snooze and Skip; boot and update broadcasts reach AlarmService. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DoseReminderTest {

    @Test
    public void doseAlarmPostsReminderAndTakeMarksTheDoseTaken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = Doses.phoneWithDailyMed(app);
        // The first scheduled alarm is checked: it must be an RTC wake-up that targets
        // WakeAlarmReceiver, so it fires even while the device sleeps.
        ShadowAlarmManager.ScheduledAlarm first = Doses.alarms(app).get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, first.type);
        assertEquals(WakeAlarmReceiver.class.getName(), shadowOf(first.operation).getSavedIntent().getComponent().getClassName());

        // Eleven minutes takes the clock past the dose time, so the alarm fires and the reminder
        // is posted.
        String screen = phone.run("clock 11m");
        String take = app.getString(R.string.button_action_take);
        // The labels must appear in the order Skip, Snooze, Take, each in brackets as the dump
        // prints the actions.
        assertTrue(screen, screen.contains("[" + app.getString(R.string.button_skip) + "] [" + app.getString(R.string.button_snooze) + "] [" + take + "]"));

        // reminderNumber gives the 1-based position of the notification with exactly three
        // actions, or 0 when none is shown.
        int reminder = Doses.reminderNumber(phone);
        screen = phone.run("notification " + reminder + " " + take);
        // Take is handled in the background; the assert after the wait is what fails when the
        // status never changes.
        Doses.await(phone, () -> "taken".equals(Doses.todaysDose().getStatus()));
        assertEquals("taken", Doses.todaysDose().getStatus());
        // Once the dose is taken, the three-action notification must be gone.
        assertEquals(screen, 0, Doses.reminderNumber(phone));
    }

    @Test
    public void reminderScreenListsTheDueMedicationByName() throws Exception {
        Device phone = Doses.phoneWithDailyMed(RuntimeEnvironment.getApplication());
        phone.run("clock 11m");
        // Tapping the notification body, not one of its actions, brings up the reminder screen.
        String screen = phone.run("notification 1");
        assertTrue(screen, screen.contains("activity: " + ReminderActivity.class.getName()));
        assertTrue(screen, screen.contains("#name \"Aspirin\""));
    }

    @Test
    public void alarmManagerHelperSetsAWakeUpAlarmForTheDose() {
        Context ctx = RuntimeEnvironment.getApplication();
        // One minute ahead keeps the trigger time in the future.
        long t = System.currentTimeMillis() + 60_000;
        // The pending intent comes from the same generator the app uses for scheduled items.
        AlarmManagerHelper.setAlarm(ctx, AlarmPendingIntentGenerator.Companion.generateScheduledItemPendingIntent(ctx, new AlarmEntity(t, t, 1)), t, true);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = Doses.alarms(ctx);
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
        // The trigger time must be kept exactly as given.
        assertEquals(t, alarms.get(0).triggerAtTime);
    }

    @Test
    public void bootAndPackageReplacedReachAlarmService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = new Device(app, null);
        phone.echo = false;
        phone.launch();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED}) {
            // Jobs are cleared before each broadcast, so a job left by the launch or by the
            // previous action cannot pass the check.
            jobs.cancelAll();
            // setPackage limits delivery to this app's receivers.
            app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
            // settle lets the receivers run and schedule their jobs before the pending list is
            // read.
            phone.settle();
            List<String> started = new ArrayList<>();
            // The service class names are gathered so that the assert message lists what was
            // actually scheduled.
            for (JobInfo job : jobs.getAllPendingJobs()) started.add(job.getService().getClassName());
            assertTrue(action + " " + started, started.contains(AlarmService.class.getName()));
        }
    }
}
