package com.zallavia.android.base.addmed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.dataobjects.PreDefinedMedBase;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.android.base.managealarms.wakealarm.WakeAlarmReceiver;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.ScheduleGroup;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Job 4: a new user links the account and taps the Meds tab's add button; the template flow takes the name (refusing an
 * empty one), asks the server for the schedule screens, takes how often and when, shows the summary and saves.
 */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddMedJobTest {
    @Test
    public void theTemplateFlowStoresTheMedicationWithItsDosesAndReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Doses.homeZoneAt(6); // the phone lives where it is early morning, so that the 9:00 dose is still ahead today
        Device phone = LinkedAccount.phone(app, "me@example.com");
        phone.run("tap Meds");
        phone.run("tap action_button");

        // an empty name offers no Next
        phone.run("type editTextMedName Warf");
        String screen = phone.run("type editTextMedName ");
        assertTrue(screen, screen.contains("Which medication would you like to add?"));
        assertFalse(screen, screen.contains("\"Next\""));

        phone.run("type editTextMedName warfarin");
        screen = phone.run("tap Next");
        assertTrue(screen, screen.contains("How often do you take warfarin?"));
        phone.run("tap Once a day");
        screen = phone.run("tap Next");
        assertTrue(screen, screen.contains("Once a day at 9:00"));
        phone.run("tap Save");
        Doses.await(phone, () -> !groups().isEmpty() && phone.top() instanceof MainActivity);
        screen = phone.run("tap tvDismiss");
        assertTrue(screen, screen.contains("med_list_line_pillname \"Warfarin\""));
        screen = phone.run("tap Home");
        assertTrue(screen, screen.contains("#time \"9:00") && screen.contains("#title \"Warfarin\""));

        // the server knew the name: the medicine is stored under its id
        List<ScheduleGroup> groups = groups();
        assertEquals(1, groups.size());
        assertEquals("elsevier-4471", groups.get(0).getMedicine().getExtId());
        // the server's group (convert_to_group_dto) brings the medicine's leaflet and video
        assertTrue(groups.get(0).getMedicine().hasLeaflet());
        assertEquals("warfarin.jpg", groups.get(0).getMedicine().getVucaVideoUrl());
        assertEquals("09:00", groups.get(0).getConsumptionHoursString());

        // the dose alarm: the next 9:00
        Calendar alarm = Calendar.getInstance();
        Doses.await(phone, () -> doseAlarm(app) != null);
        alarm.setTimeInMillis(doseAlarm(app).triggerAtTime);
        assertEquals(9, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, alarm.get(Calendar.MINUTE));
        assertTrue(alarm.getTimeInMillis() - System.currentTimeMillis() < 24 * 3600_000L);
    }

    /** A built-in medicine typed in Russian is found in any capitalisation, as its Latin name is. */
    @Test
    public void aRussianNameFindsItsBuiltInMedicine() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Мерсилон", PreDefinedMedBase.interceptMedName(app, "мерсилон").get(0).name);
        assertEquals("Зоэли", PreDefinedMedBase.interceptMedName(app, "Зоэли").get(0).name);
        assertEquals("Mercilon", PreDefinedMedBase.interceptMedName(app, "Mercilon").get(0).name);
    }

    private static List<ScheduleGroup> groups() {
        return MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getAllUserGroups(MyApplication.sInstance.getCurrentUser());
    }

    private static ShadowAlarmManager.ScheduledAlarm doseAlarm(Application app) {
        for (ShadowAlarmManager.ScheduledAlarm a : Doses.alarms(app)) {
            if (WakeAlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) return a;
        }
        return null;
    }
}
