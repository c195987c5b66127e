package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.android.base.managealarms.wakealarm.WakeAlarmReceiver;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.ScheduleGroup;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Job 5: a medication added through the add-med flow (once a day at 9:00) is opened from the Meds tab and edited: the
 * app edits a medication without a partner policy in the wizard, which goes back to the medication's details; the new
 * name and dose time show in the Meds tab and the timeline and the dose alarm moves. An edit_med link edits the
 * schedule through the screens that the server sends for EDIT_SCHEDULE, filled with what it knows of the medication.
 */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditMedJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void editedFromTheMedsTab() throws Exception {
        Device phone = warfarinAdded(app);
        phone.run("tap Warfarin");
        phone.run("menu edit");
        phone.run("tap cardview_hour_line_time");
        phone.run("tap pm_label");
        phone.run("tap button1");
        phone.run("type cardview_name_text Coumadin");
        String screen = plain(phone.run("tap new_add_med_btn_txv"));
        assertTrue(screen, screen.contains("MedDetailsActivity") && screen.contains("\"Coumadin\"") && screen.contains("9:00 PM"));

        phone.run("back");
        screen = plain(phone.run("tap Home"));
        assertTrue(screen, screen.contains("#time \"9:00 PM") && screen.contains("#title \"Coumadin\""));
        screen = phone.run("tap Meds");
        assertTrue(screen, screen.contains("med_list_line_pillname \"Coumadin\""));
        assertEquals("21:00", group().getConsumptionHoursString());
        Doses.await(phone, () -> doseAlarmHours().equals(new TreeSet<>(List.of(21))));
        assertEquals(new TreeSet<>(List.of(21)), doseAlarmHours());
    }

    @Test
    public void anEditLinkChangesTheScheduleWithTheServersScreens() throws Exception {
        Device phone = warfarinAdded(app);
        phone.run("clock 1m"); // the new medication reaches the server
        String screen = phone.run("open zallavia://zallavia.com/inapp/edit_med/" + group().getUuid() + "/EDIT_SCHEDULE");
        assertTrue(screen, screen.contains("How often do you take Warfarin?"));
        phone.run("tap Twice a day");
        phone.run("tap Next");
        screen = plain(phone.run("tap Next"));
        assertTrue(screen, screen.contains("Twice a day at 8:00 AM and 8:00 PM"));
        screen = phone.run("tap Save");
        // the route goes on to its end: the timeline with the medication's update confirmation
        assertTrue(screen, screen.contains("UpdateMedSuccessBsdActivity") && screen.contains("Update med title Warfarin"));

        Doses.await(phone, () -> "08:00,20:00".equals(group().getConsumptionHoursString()));
        ScheduleGroup group = group();
        assertEquals("08:00,20:00", group.getConsumptionHoursString());
        // the rest of the medication is as the server knew it
        assertEquals("Warfarin", group.getMedicine().getName());
        assertEquals("elsevier-4471", group.getMedicine().getExtId());
        Doses.await(phone, () -> doseAlarmHours().equals(new TreeSet<>(List.of(8, 20))));
        assertEquals(new TreeSet<>(List.of(8, 20)), doseAlarmHours());
    }

    @Test
    public void theRefillReminderSwitchedOffAndOnAgainKeepsItsThreshold() throws Exception {
        Device phone = warfarinAdded(app);
        phone.run("tap Warfarin");
        phone.run("menu edit");
        phone.run("tap Addmed refill title");
        phone.run("tap switch_compat");
        phone.run("tap switch_compat");
        String screen = phone.run("tap switch_compat");
        assertTrue(screen, screen.contains("#refill_card_reminder_days \"Refill remaining text 5\""));
        phone.run("type refill_card_amount_meds 30");
        phone.run("tap new_add_med_btn_txv");

        assertEquals(5, group().getDefaultPills()); // it was saved as -1, no reminder
    }

    /** A new user who linked the account and added warfarin, once a day at 9:00, through the add-med flow (job 4); the Meds tab shows. */
    static Device warfarinAdded(Application app) throws Exception {
        Device phone = LinkedAccount.phone(app, "me@example.com");
        phone.run("tap Meds");
        phone.run("tap action_button");
        phone.run("type editTextMedName warfarin");
        phone.run("tap Next");
        phone.run("tap Once a day");
        phone.run("tap Next");
        phone.run("tap Save");
        Doses.await(phone, () -> group() != null && phone.top() instanceof MainActivity);
        phone.run("tap tvDismiss");
        return phone;
    }

    static ScheduleGroup group() {
        List<ScheduleGroup> groups = MyApplication.sInstance.getAppComponent().getScheduleGroupDao()
                .getAllUserGroups(MyApplication.sInstance.getCurrentUser());
        return groups == null || groups.isEmpty() ? null : groups.get(0);
    }

    /** The screen with the narrow spaces that the platform's time format puts before AM and PM as plain ones. */
    static String plain(String screen) {
        return screen.replace('\u202F', ' ').replace('\u00A0', ' ');
    }

    /** The hours of day of the dose alarms that are set. */
    private TreeSet<Integer> doseAlarmHours() {
        TreeSet<Integer> hours = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm a : Doses.alarms(app)) {
            if (WakeAlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(a.triggerAtTime);
                hours.add(at.get(Calendar.HOUR_OF_DAY));
            }
        }
        return hours;
    }
}
