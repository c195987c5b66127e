package com.zallavia.android.base.managealarms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.zallavia.android.base.managealarms.wakealarm.WakeAlarmReceiver;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

/** Weekend mode switched on from its settings screen on a Tuesday: Saturday's early dose rings at the weekend hour (10:00 unless set). */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeekendModeTest {

    @Test
    public void switchedOnSaturdaysDoseRingsAtTheWeekendHour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Doses.homeZoneAt(6);
        Device phone = Doses.phoneWithDailyMed(app, 60); // a daily dose at about 7:00
        phone.run("clock " + Math.floorMod(Calendar.TUESDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK), 7) + "d");
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        phone.run("tap do_later"); // the reminder set-up that the home screen raises after the first med
        phone.run("open zallavia://zallavia.com/inapp/weekendModeSettings");
        phone.run("tap Weekend mode");
        phone.run("clock 3d"); // Friday, about 6:00: the daily job has run each day since
        phone.run("clock 2h"); // Friday's dose is gone; the next is Saturday's
        Calendar ring = nextDoseAlarm(app);
        assertEquals(Calendar.SATURDAY, ring.get(Calendar.DAY_OF_WEEK));
        assertEquals(10, ring.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, ring.get(Calendar.MINUTE));
    }

    private static Calendar nextDoseAlarm(Application app) {
        long next = Long.MAX_VALUE;
        for (ShadowAlarmManager.ScheduledAlarm a : Doses.alarms(app)) {
            if (WakeAlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())
                    && a.triggerAtTime > System.currentTimeMillis()) next = Math.min(next, a.triggerAtTime);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(next);
        return c;
    }
}
