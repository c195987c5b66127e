package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.service.notification.StatusBarNotification;
import com.zallavia.android.base.MedsData;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import java.text.SimpleDateFormat;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 9 and 12: an extra dose logged from the med info screen; refilled pills counted down by a taken dose, and the refill reminder. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddDoseJobTest {
    @Test
    public void refillThenLogAnExtraDose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        ScheduleGroup group = MedsData.addMed("Metformin");
        int before = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsByGroupId(group.getId()).size();
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        phone.run("open zallavia://zallavia.com/inapp/medInfo/" + group.getUuid());

        phone.run("tap med_details_btn_refill");
        String empty = phone.run("tap button1"); // OK with no count keeps the dialog open with its error
        assertTrue(empty, empty.contains("refill_pills_add_error \"Enter a number of pills greater than 0\""));
        phone.run("type refill_pills_add 30");
        phone.run("tap button1");
        assertEquals(30f, pillsLeft(group), 0f);

        String screen = phone.run("tap med_details_layout_btn_take");
        assertTrue(screen, screen.contains("AddDoseActivity") && screen.contains("Metformin"));
        phone.run("type dosage_edit_text 1");
        screen = phone.run("tap save");
        assertTrue(screen, screen.contains("MedDetailsActivity") && screen.contains("pills left 29"));

        List<ScheduleItem> items = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsByGroupId(group.getId());
        assertEquals(before + 1, items.size());
        ScheduleItem extra = items.get(items.size() - 1);
        assertTrue(String.valueOf(extra), extra.isTaken());
        assertEquals(29f, pillsLeft(group), 0f); // the taken dose comes off the refilled pills
    }

    /** The add_dose link opens the medication picker; the dose saved from it shows on the timeline. */
    @Test
    public void addDoseLinkLogsAnExtraDoseOnTheTimeline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        ScheduleGroup group = MedsData.addMed("Metformin");
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        phone.run("tap do_later"); // the reminder set-up that the home screen raises after the first med
        String screen = phone.run("open zallavia://zallavia.com/inapp/add_dose");
        assertTrue(screen, screen.contains("add_dose_med_list_line_pillname \"Metformin\""));
        phone.run("tap Metformin");
        phone.run("type dosage_edit_text 1");
        screen = phone.run("tap save");
        List<ScheduleItem> items = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsByGroupId(group.getId());
        ScheduleItem extra = items.get(items.size() - 1);
        assertTrue(String.valueOf(extra), extra.isTaken());
        String time = "#time \"" + new SimpleDateFormat("h:mm").format(extra.getActualDateTime());
        assertTrue(time + screen, screen.contains("MainActivity") && screen.contains(time));
    }

    /** Job 12: the dose that brings the pills down to the refill card's count sets the refill reminder, which comes at its time. */
    @Test
    public void refillReminderWhenPillsRunLow() throws Exception {
        Device phone = new Device(RuntimeEnvironment.getApplication(), null);
        phone.echo = false;
        LinkedAccount.link(phone, "me@example.com");
        ScheduleGroup group = MedsData.addMed("Metformin", g -> {
            g.setCurrentPills(11f);
            g.setDefaultPills(10);
            // the refill reminder's time of day, a few minutes ahead, so that no dose alarm comes before it
            g.setRxRefillPillsTime(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(System.currentTimeMillis() + 120_000)));
        });
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        phone.run("open zallavia://zallavia.com/inapp/medInfo/" + group.getUuid());
        phone.run("tap med_details_layout_btn_take");
        phone.run("type dosage_edit_text 1");
        phone.run("tap save");
        assertEquals(10f, pillsLeft(group), 0f);

        String screen = phone.run("clock 10m");
        String reminder = RuntimeEnvironment.getApplication().getString(R.string.message_notification_refill_pills, "Metformin", "10");
        boolean shown = false;
        for (StatusBarNotification n : phone.nm().getActiveNotifications()) {
            shown |= reminder.equals(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        assertTrue(screen, shown);
    }

    private static float pillsLeft(ScheduleGroup group) throws Exception {
        return MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getScheduleGroupByUuid(group.getUuid()).getCurrentPills();
    }
}
