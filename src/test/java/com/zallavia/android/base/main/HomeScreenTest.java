package com.zallavia.android.base.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.base.MedsData;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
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

    private static String title(String screen) {
        Matcher m = Pattern.compile("timeline_date_title \"([^\"]*)\"").matcher(screen);
        return m.find() ? m.group(1) : "";
    }
}
