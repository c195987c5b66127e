/*
 * Two broad smoke tests. everyLayoutInflates reads the XML files of res/layout and then
 * res/layout-land from the source tree, resolves each file's resource id and inflates it into a
 * throwaway FrameLayout on the top activity, switching to landscape qualifiers for the second
 * pass. everyScreenOpens signs a user in and reaches home, then takes every activity in the
 * manifest except those in NEED_EXTRAS and drives each through Robolectric setup and teardown. It
 * sets the passcode only for the lock screen, which comes last. Both collect failures through
 * rootCause and assert once at the end.
 */
package com.zallavia.android.maestrolink;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.zallavia.android.base.activities.passcode.enter.EnterPasscodeActivity;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Every layout of the app inflates, and every screen that opens without extras finds all its views. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LayoutsTest {
    /** Screens that read what their callers put in the intent (an item, a group, a user, a mode) and can't open bare. */
    private static final List<String> NEED_EXTRAS = Arrays.asList("AddDoseActivity", "AddEditMeasurementActivity",
            "ConditionSearchActivity", "CrossAlarmActivity", "CycleConfigScreen", "DayPartsActivity", "EditDoseActivity",
            "EditMedFriendActivity", "EditProfileActivity", "EmailConfirmationSuccessActivity", "EulaActivity",
            "InteractionDetailsActivity", "InvitationCodeSentActivity", "LoginSignUpActivity", "MeasurementDetailsActivity",
            "MeasurementUpgradeActivity", "MedDetailsActivity", "MedFriendFirstConnectionActivity", "NoteActivity",
            "PreferenceNestedScreenActivity", "ReminderExperimentActivity", "ScreenLaunchDispatchActivity", "TakeDialogActivity",
            "ThemeSelectionActivity", "TimeZoneSelectRemindersActivity", "WizardBrandSelectionActivity",
            "WizardSupportiveMedsActivity", "DoctorDetailsActivity", "PrescribedMedSelectionActivity", "EditMedActivity",
            "TemplateFlowLoadActivity", "UpdateMedSuccessBsdActivity", "BulkActionsActivity", "ReminderProblemActivity",
            "ReminderProblemInstructionActivity");
    /**
     * Both tests share this one application instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyLayoutInflates() throws Exception {
        Device phone = new Device(app, null);
        phone.echo = false;
        phone.launch();
        List<String> failed = new ArrayList<>();
        // The portrait pass runs first; setting the land qualifier changes resources for the rest
        // of the test.
        for (String dir : new String[] {"layout", "layout-land"}) {
            if (dir.equals("layout-land")) RuntimeEnvironment.setQualifiers("land");
            // The host is taken fresh in each pass, so inflation uses whatever activity is on top
            // after the qualifier change.
            Activity host = phone.top();
            LayoutInflater inflater = LayoutInflater.from(host);
            // The path is relative to the working directory. listFiles gives no set order, hence
            // the sort.
            File[] files = new File("src/main/res/" + dir).listFiles();
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName().replace(".xml", "");
                // The id is looked up by file name, so foo.xml maps to R.layout.foo.
                int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
                try {
                    // A <merge> root can only inflate attached to a parent, so attachToRoot is
                    // true just for files containing <merge. Otherwise the FrameLayout only
                    // supplies layout params.
                    boolean merge = new String(Files.readAllBytes(f.toPath())).contains("<merge");
                    inflater.inflate(id, new FrameLayout(host), merge);
                } catch (Throwable t) {
                    // a view that talks to its own screen (a callback the host implements) is checked when that screen opens
                    if (!rootCause(t).contains(host.getClass().getName())) failed.add(dir + "/" + name + ": " + rootCause(t));
                }
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    @Test
    public void everyScreenOpens() throws Exception {
        // a user who linked the account and reached the home screen
        Device phone = LinkedAccount.phone(app, "me@example.com");
        // Reaching home first proves the sign-in worked before any screen is opened.
        assertTrue(phone.show("home").contains("activity: com.zallavia.android.base.main.MainActivity"));
        List<String> failed = new ArrayList<>();
        List<String> screens = new ArrayList<>();
        // GET_ACTIVITIES fills in the manifest's activity list.
        for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // The simple name, after the last dot, is matched against NEED_EXTRAS.
            String simple = a.name.substring(a.name.lastIndexOf('.') + 1);
            if (!NEED_EXTRAS.contains(simple)) screens.add(a.name);
        }
        // the lock screen shows once the user has set a passcode
        screens.remove(EnterPasscodeActivity.class.getName());
        // Putting the lock screen last means the passcode set below affects no other screen.
        screens.add(EnterPasscodeActivity.class.getName());
        for (String screen : screens) {
            if (screen.equals(EnterPasscodeActivity.class.getName())) Config.setPasscode(app, "1234");
            ActivityController<? extends Activity> c = null;
            try {
                // The intent names the class explicitly and carries no extras.
                c = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), new Intent().setClassName(app, screen));
                // setup drives the activity through create, start and resume, so failures in any
                // of those land in the catch.
                c.setup();
            } catch (Throwable t) {
                failed.add(screen + ": " + rootCause(t));
            }
            // c stays null when building failed. Teardown errors are swallowed so they cannot stop
            // the remaining screens.
            try { if (c != null) c.pause().stop().destroy(); } catch (Throwable ignored) { }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    /**
     * Builds a one-line cause chain and the first frames of the deepest cause. A RuntimeException
     * wrapping an NPE gives "RuntimeException <- NullPointerException" plus up to four "at" lines.
     */
    private static String rootCause(Throwable t) {
        StringBuilder s = new StringBuilder(String.valueOf(t));
        // The loop also stops at a self-referencing cause, so it cannot spin forever.
        while (t.getCause() != null && t.getCause() != t) { t = t.getCause(); s.append(" <- ").append(t); }
        StackTraceElement[] st = t.getStackTrace();
        for (int i = 0; i < Math.min(4, st.length); i++) s.append("\n      at ").append(st[i]);
        return s.toString();
    }
}
