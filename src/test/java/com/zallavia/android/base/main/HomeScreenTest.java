package com.zallavia.android.base.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.zallavia.android.base.MedsData;
import com.zallavia.android.base.actions.ActionUpdateGroup;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.activities.PreferencesScreenActivity;
import com.zallavia.android.base.client.views.pillbox.PillboxQuarterBoxesView;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.ScheduleGroup;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 10: a new user who links the account goes on to the home screen, whose timeline shows today's doses. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeScreenTest {

    @Test
    public void linkingLeadsHomeAndTheTimelineShowsTodaysDoses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");

        String home = phone.show("home");
        assertTrue(home, home.contains("activity: " + MainActivity.class.getName()));
        assertTrue(home, home.contains("no meds"));
        // the linked account got the app's own user, known to the server
        assertTrue(MyApplication.sInstance.getAppComponent().getUserDao().getDefault().getServerId() > 0);

        MedsData.addMed("Aspirin");
        phone.run("open zallavia://zallavia.com/inapp/timeline/" + System.currentTimeMillis());
        // with a first medication the app asks once to set the phone up for reminders; the user leaves it for later
        assertTrue(phone.show("onboarding").contains("ReminderOnBoardingActivity"));
        String timeline = phone.run("tap dont_show");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(timeline, timeline.contains("Aspirin"));
    }

    /** The timeline's "mark all doses" screen lists a medication renamed meanwhile (e.g. by a sync) in its new place. */
    @Test
    public void theMarkAllDosesScreenListsARenamedMedicationInItsNewPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        ScheduleGroup aspirin = MedsData.addMed("Aspirin");
        MedsData.addMed("Ibuprofen");
        phone.run("open zallavia://zallavia.com/inapp/timeline/" + System.currentTimeMillis());
        phone.run("tap dont_show");
        phone.run("tap bucket_action");
        aspirin.getMedicine().setName("Zinc");
        new ActionUpdateGroup(aspirin).start(app);
        phone.settle();
        String bulk = phone.show("renamed");
        assertTrue(bulk, bulk.matches("(?s).*#name \"Ibuprofen\".*#name \"Zinc\".*"));
    }

    /** Past midnight, the timeline brought back names the new day in its title as well as in its pages. */
    @Test
    public void pastMidnightTheTimelineTitleNamesTheNewDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Doses.homeZoneAt(23);
        Device phone = LinkedAccount.phone(app, "me@example.com");
        String before = title(phone.show("home"));
        phone.run("clock 4h");
        String after = title(phone.run("open zallavia://zallavia.com/inapp/homeScreen"));
        assertTrue(before + " -> " + after, after.startsWith("Today, ") && !after.equals(before));
    }

    /** Past midnight, the square pillbox brought back opens the quarter of the new hour on today's page, not the one of the day before. */
    @Test
    public void pastMidnightTheSquarePillboxOpensTheQuarterOfTheNewHour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Doses.homeZoneAt(14);
        StyleHelper.changePillbox(app, "square");
        Device phone = LinkedAccount.phone(app, "me@example.com");
        phone.show("home");
        assertTrue(openQuarters(phone.top()).toString(), openQuarters(phone.top()).contains("noon"));
        // another screen of the app covers the home screen overnight
        phone.top().startActivity(new Intent(app, PreferencesScreenActivity.class));
        phone.run("clock 12h");
        phone.run("back");
        assertTrue(openQuarters(phone.top()).toString(), openQuarters(phone.top()).contains("night"));
    }

    /** The open quarters of each page of the square pillbox, e.g. "noon" for today's page in the afternoon. */
    private static List<String> openQuarters(Activity home) {
        List<String> pages = new ArrayList<>();
        collectOpenQuarters(home.getWindow().getDecorView(), pages);
        return pages;
    }

    private static void collectOpenQuarters(View v, List<String> pages) {
        if (v instanceof PillboxQuarterBoxesView) {
            StringBuilder open = new StringBuilder();
            for (int id : new int[] {R.id.pill_box_container_top_left, R.id.pill_box_container_top_right,
                    R.id.pill_box_container_bot_left, R.id.pill_box_container_bot_right}) {
                View box = v.findViewById(id);
                if (box.isSelected()) open.append(open.length() == 0 ? "" : " ").append(box.getTag());
            }
            pages.add(open.toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectOpenQuarters(((ViewGroup) v).getChildAt(i), pages);
        }
    }

    private static String title(String screen) {
        Matcher m = Pattern.compile("timeline_date_title \"([^\"]*)\"").matcher(screen);
        return m.find() ? m.group(1) : "";
    }
}
