/*
 * Checks that, for a linked user with one medication, the home-screen widget shows one row named
 * after that medication; the time zone is set first so that today's dose falls inside the widget's
 * day.
 */
package com.zallavia.android.base.client.views;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.base.MedsData;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 31: the home-screen widget lists today's doses. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DailyListWidgetTest {

    @Test
    public void theWidgetListsTodaysDose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Doses.homeZoneAt(12); // the widget's day begins at the morning hour: before it, the 8 PM dose is tomorrow's
        Device phone = LinkedAccount.phone(app, "me@example.com");
        MedsData.addMed("Aspirin");

        // The widget dump is searched for the list's row count and for the pill name of its row.
        String screen = phone.run("widget");
        assertTrue(screen, screen.contains("#widget_daily_list: 1 rows"));
        // The name is matched up to its opening quote only, so any text that follows it in the
        // dump still passes.
        assertTrue(screen, screen.contains("#widget_pill_line_pillname \"Aspirin"));
    }
}
