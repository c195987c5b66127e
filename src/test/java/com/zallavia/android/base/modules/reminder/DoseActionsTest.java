/*
 * Takes a due dose through each reminder action for a linked user who has the daily Aspirin from
 * Doses.phoneWithDailyMed: take on the reminder screen, snooze and skip from the notification,
 * snoozing until home, shake to take, and the reminder closing once its dose belongs to someone
 * else. Each test moves the clock 11 minutes so the alarm rings, then waits on the stored status
 * and on the alarms. The helpers noAlarmToday and alarmAt read AlarmManager's shadow; the sensor
 * tests add a fake accelerometer and check its listeners.
 */
package com.zallavia.android.base.modules.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import androidx.test.platform.app.InstrumentationRegistry;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.android.base.managealarms.utils.ItemAlarmUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.RELATION_TYPE;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Job 8: take, skip and snooze a due dose from its reminder. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DoseActionsTest {

    @Test
    public void takeOnTheReminderScreenMarksTheDoseTakenAndStopsItsRepeats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = Doses.phoneWithDailyMed(app);
        phone.run("clock 11m");
        // Opening the notification body brings up ReminderActivity for the due dose.
        String screen = phone.run("notification " + Doses.reminderNumber(phone));
        assertTrue(screen, screen.contains("activity: " + ReminderActivity.class.getName()));
        phone.run("tap action_item_icon_container"); // the first action of the bulk: take
        // Both the status and the cancelled alarms are awaited, since they may settle at different
        // moments; the asserts below repeat the checks because await does not fail by itself.
        Doses.await(phone, () -> "taken".equals(Doses.todaysDose().getStatus()) && noAlarmToday(app));
        assertEquals("taken", Doses.todaysDose().getStatus());
        // With no alarm left up to 23:59 today, this dose's repeat reminders were cancelled as
        // well.
        assertTrue(noAlarmToday(app));
    }

    @Test
    public void theReminderClosesWhenOnReturnItsDoseBelongsToAnotherUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = Doses.phoneWithDailyMed(app);
        phone.run("clock 11m");
        phone.run("notification " + Doses.reminderNumber(phone));
        // Opening the dose's own screen leaves ReminderActivity underneath, so the back below
        // resumes it.
        phone.run("tap Aspirin"); // the dose's own screen, over the reminder
        // meanwhile the med moves to Mom, a family member kept on this phone
        User mom = new User();
        mom.setName("Mom");
        mom.setRelationType(RELATION_TYPE.INTERNAL);
        mom.setImageName(Config.avatarResources[0]);
        ScheduleGroup group = Doses.todaysDose().getGroup();
        // addUserOrUpdateById stores the new user and returns the stored one, which the group then
        // points to.
        group.setUser(MyApplication.sInstance.getAppComponent().getUserDao().addUserOrUpdateById(mom));
        // The group is written straight to the DAO, so only the reminder's own resume can notice
        // the change.
        MyApplication.sInstance.getAppComponent().getScheduleGroupDao().updateScheduleGroup(group, false);
        String screen = phone.run("back");
        // On resume the reminder must close, because its dose has moved away from the current
        // user.
        assertFalse(screen, screen.contains("activity: " + ReminderActivity.class.getName()));
    }

    @Test
    public void snoozeFromTheNotificationRemindsAgainAfterTheSnoozeTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = Doses.phoneWithDailyMed(app);
        phone.run("clock 11m");
        // The time is read before the tap, so the snoozed time is measured from a point no later
        // than the snooze itself.
        long before = System.currentTimeMillis();
        phone.run("notification " + Doses.reminderNumber(phone) + " " + app.getString(R.string.button_snooze));
        // The setting is in minutes; for example, 10 minutes gives 600 000 ms.
        long snoozeMs = ItemAlarmUtils.getSnoozeSettingsInMinutes(app) * 60_000L;
        // alarmAt needs an alarm at exactly the dose's new actual time, to the millisecond.
        Doses.await(phone, () -> "snooze".equals(Doses.todaysDose().getStatus()) && alarmAt(app, Doses.todaysDose().getActualDateTime().getTime()));
        ScheduleItem dose = Doses.todaysDose();
        assertEquals("snooze", dose.getStatus());
        // One minute of slack allows for a stored time cut to the minute; with a 10-minute snooze
        // the gap must be at least 540 000 ms.
        assertTrue(dose.getActualDateTime().getTime() - before >= snoozeMs - 60_000);
        assertTrue(alarmAt(app, dose.getActualDateTime().getTime()));
        assertEquals(0, Doses.reminderNumber(phone));
        // One minute past the snooze length, 11m for a 10-minute setting, so the snooze alarm has
        // fired.
        phone.run("clock " + (snoozeMs / 60_000 + 1) + "m");
        // The reminder is posted again once the snooze has run out.
        assertTrue(Doses.reminderNumber(phone) > 0);
    }

    @Test
    public void skipFromTheNotificationDismissesTheDoseAndItsRepeats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = Doses.phoneWithDailyMed(app);
        phone.run("clock 11m");
        phone.run("notification " + Doses.reminderNumber(phone) + " " + app.getString(R.string.button_skip));
        // A skip is stored with the status "dismissed".
        Doses.await(phone, () -> "dismissed".equals(Doses.todaysDose().getStatus()) && noAlarmToday(app));
        assertEquals("dismissed", Doses.todaysDose().getStatus());
        assertTrue(noAlarmToday(app));
        // The skip also removes the reminder notification.
        assertEquals(0, Doses.reminderNumber(phone));
    }

    @Test
    public void snoozeUntilHomeRemindsAgainWhenThePhoneGetsHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = Doses.phoneWithDailyMed(app, 10);
        // Home is saved as a label, and the next preference holds it as a lat,lng pair.
        Config.saveStringPref("PREF_KEY_MY_PLACES_HOME", "Boston Common, 139 Tremont St, Boston, MA 02111, USA", app);
        Config.saveStringPref("PREF_KEY_MY_PLACES_HOME_LATLNG", "42.3551,-71.0656", app);
        // Fine and background location are granted through the application shadow before the
        // reminder opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        phone.run("clock 11m");
        phone.run("notification " + Doses.reminderNumber(phone));
        phone.run("tap action_item_icon_container 3"); // the third action of the bulk: snooze
        // This picks the until-home choice on the snooze options.
        phone.run("tap layout_until_home");
        Doses.await(phone, () -> "snooze".equals(Doses.todaysDose().getStatus()) && Doses.reminderNumber(phone) == 0);
        phone.run("clock 1h");
        // An hour later, away from home, there is still no reminder, so this snooze does not run
        // out with time.
        assertEquals(0, Doses.reminderNumber(phone));

        // home: the dose is due again from that minute, and its alarms ring as a due dose's do
        phone.run("place boston common");
        // Eleven minutes after reaching home the dose's alarm rings again.
        phone.run("clock 11m");
        assertTrue(Doses.reminderNumber(phone) > 0);
    }

    @Test
    public void aShakeThatTakesTheLastDoseLeavesNoSensorListenerOnceTheReminderCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The accelerometer is added before the reminder opens, so the reminder has a sensor to
        // listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        // Shake to take is switched on before the dose is stored and the reminder is shown.
        Config.saveBooleanPref("shake_to_take", true, app);
        Device phone = Doses.phoneWithDailyMed(app);
        phone.run("clock 11m");
        phone.run("notification " + Doses.reminderNumber(phone));
        // While it is shown, the reminder must have registered a sensor listener.
        assertFalse(sensors.getListeners().isEmpty());
        for (int i = 0; i < 6; i++) {
            // Each reading is 20 m/s² along x, about twice gravity, and six of them make up the
            // shake.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {20f, 0f, 0f}).build());
            // The clock moves 100 ms after each reading, so the readings are spread over time
            // instead of arriving at one instant.
            phone.advance(100);
        }
        Doses.await(phone, () -> "taken".equals(Doses.todaysDose().getStatus()));
        assertFalse(phone.top() instanceof ReminderActivity); // the reminder closes, as after a tap on take
        // Once the reminder closes, its listener must be unregistered.
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void withShakeToTakeOffTheReminderListensForNoShakeAfterAPauseAndResume() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Device phone = Doses.phoneWithDailyMed(app);
        phone.run("clock 11m");
        phone.run("notification " + Doses.reminderNumber(phone));
        // a system dialog, such as a permission request, covers the reminder for a moment
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(phone.top());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(phone.top());
        // Shake to take is never switched on in this test, so resuming must not register a
        // listener.
        assertTrue(sensors.getListeners().isEmpty());
    }

    /**
     * The bound is 23:59 today; its seconds are not cleared, so it falls somewhere within that
     * minute.
     */
    private static boolean noAlarmToday(Application app) {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        // Any alarm at or before the bound fails the check, while alarms for tomorrow's dose are
        // allowed.
        for (ShadowAlarmManager.ScheduledAlarm a : Doses.alarms(app)) if (a.triggerAtTime <= end.getTimeInMillis()) return false;
        return true;
    }

    private static boolean alarmAt(Application app, long time) {
        // Only an alarm at exactly the same millisecond counts.
        for (ShadowAlarmManager.ScheduledAlarm a : Doses.alarms(app)) if (a.triggerAtTime == time) return true;
        return false;
    }
}
