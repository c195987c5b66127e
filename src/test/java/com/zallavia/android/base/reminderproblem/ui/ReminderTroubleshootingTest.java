/*
 * Three tests, each with a phone set up by Doses.phoneWithDailyMed, that go back to the home
 * screen and read the screen text the Device returns to check the reminder-risk popup. One follows
 * the popup's button to the troubleshooting screen. One opens settings first and expects the popup
 * only after going back. One exempts the app from battery optimisation and expects no popup.
 */
package com.zallavia.android.base.reminderproblem.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;
import com.zallavia.android.base.activities.PreferencesScreenActivity;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 26: with a medication stored, the home screen points out a reminder risk and leads to the troubleshooting list. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReminderTroubleshootingTest {

    @Test
    public void batteryOptimisationLeadsToTroubleshooting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = Doses.phoneWithDailyMed(app, 60);
        String screen = phone.run("open zallavia://zallavia.com/inapp/homeScreen"); // back to the app's home
        // The popup has already opened when home is reached, before any tap.
        assertTrue(screen, screen.contains("activity: " + ReminderOnBoardingActivity.class.getName()));
        // Tapping the popup's do_action button must lead to ReminderProblemActivity, and the
        // expected text is read from the app's string resources, not written out.
        screen = phone.run("tap do_action");
        assertTrue(screen, screen.contains("activity: " + ReminderProblemActivity.class.getName()));
        assertTrue(screen, screen.contains(app.getString(R.string.battery_optimization_problem_desc)));
    }

    @Test
    public void theRiskScreenWaitsForTheHomeScreen() throws Exception {
        Device phone = Doses.phoneWithDailyMed(RuntimeEnvironment.getApplication(), 60);
        String screen = phone.run("open zallavia://zallavia.com/inapp/settings"); // the home screen opens the settings
        assertTrue(screen, screen.contains("activity: " + PreferencesScreenActivity.class.getName()));
        // The popup was not over settings; it shows once the home screen is back on top.
        screen = phone.run("back");
        assertTrue(screen, screen.contains("activity: " + ReminderOnBoardingActivity.class.getName()));
    }

    @Test
    public void noPopupWhenRemindersAreNotAtRisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is set on Robolectric's PowerManager shadow before the phone is set up, so the
        // app's battery check sees the package as exempt.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Device phone = Doses.phoneWithDailyMed(app, 60);
        String screen = phone.run("open zallavia://zallavia.com/inapp/homeScreen"); // back to the app's home
        // Only the bare class name is searched, so no mention of the onboarding screen may appear
        // at all.
        assertFalse(screen, screen.contains(ReminderOnBoardingActivity.class.getName()));
    }
}
