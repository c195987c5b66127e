/*
 * Runs template flows that a deep link names, for a linked user on a simulated phone. Before each
 * test, linkedUser builds the shared app and phone. Each test opens a templateFlow link, waits
 * through await until the fetched screen shows a known text, taps through the steps, and checks
 * which activity ends on top. The cases are the safety-net flow with location granted or put off,
 * an unknown flow name followed by a valid one, and a document upload that uses a generated photo.
 */
package com.zallavia.android.base.addmed.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.activities.LocationPermissionActivity;
import com.zallavia.android.base.addmed.TemplateFlowActivity;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** A template flow that a link names is fetched from the server and runs to its end. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TemplateFlowJobTest {
    /**
     * Replaced before every test by linkedUser; the tests read it only for resource strings and
     * the cache directory.
     */
    private Application app;
    /**
     * The linked device that every command and screen dump goes through; it is set up anew for
     * each test.
     */
    private Device phone;

    @Before
    public void linkedUser() throws Exception {
        app = RuntimeEnvironment.getApplication();
        phone = LinkedAccount.phone(app, "me@example.com");
    }

    /** Waits out the loading screen (and the server's retries) until the screen shows the text. */
    private String await(String text) throws Exception {
        // Doses.await stops quietly after 100 polls of 100 ms, so this wait never fails by itself;
        // callers assert on the returned dump.
        Doses.await(phone, () -> {
            try {
                return phone.show("wait").contains(text);
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so a failing dump is rethrown
                // unchecked and ends the wait and the test.
                throw new IllegalStateException(e);
            }
        });
        // A second dump is taken after the wait so the caller sees the screen as it now stands; if
        // the wait ran out, the text is missing and the caller's assert fails.
        return phone.show("waited for " + text);
    }

    @Test
    public void theSafetyNetFlowAsksForLocationAndRunsToItsEnd() throws Exception {
        // The link has no loading parameters, so the flow's default loading screen runs before the
        // first step.
        phone.run("open zallavia://zallavia.com/inapp/templateFlow/safety_net");
        await("Turn on Safety Net");
        phone.run("tap Turn on Safety Net");
        // The button must hand over to the location explanation screen instead of going on inside
        // the flow.
        assertEquals(LocationPermissionActivity.class, phone.top().getClass());

        // the explanation sends the user to the app's settings, where location is allowed
        phone.run("tap " + app.getString(com.zallavia.android.maestrolink.R.string.button_update));
        // Both location permissions are granted from the settings screen before the user goes
        // back.
        phone.run("tap ACCESS_FINE_LOCATION");
        phone.run("tap ACCESS_BACKGROUND_LOCATION");
        phone.run("back");
        // Once the user is back, the flow must reach its "on" step by itself; await covers the
        // delay of the check.
        assertTrue(await("Safety Net is on").contains("Safety Net is on"));

        phone.run("tap Done");
        // Done closes the flow and returns to the main activity.
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void handlingLocationLaterTurnsTheSafetyNetOff() throws Exception {
        // the link that SafetyNetHelper opens, whose loading screen first fetches the user's theme
        phone.run("open zallavia://zallavia.com/inapp/templateFlow/safety_net?loading_text=Loading&loading_animation=loader&loading_themes=whats_new");
        await("Turn on Safety Net");
        phone.run("tap Turn on Safety Net");
        // The deferral button is found by its resource string, so the tap follows whatever text
        // the current locale gives it.
        phone.run("tap " + app.getString(com.zallavia.android.maestrolink.R.string.handle_it_later_button));
        String off = await("Safety Net is off");
        // The dump is passed as the assert message, so a failure shows what the screen did
        // display.
        assertTrue(off, off.contains("Safety Net is off"));
    }

    @Test
    public void anUnknownFlowIsRefusedAndTheNextOneStillOpens() throws Exception {
        // show_loading=false skips the loading screen, so the refusal is the first thing shown.
        phone.run("open zallavia://zallavia.com/inapp/templateFlow/no_such_flow?show_loading=false");
        String refused = await("Try again");
        assertTrue(refused, refused.contains("Try again"));
        // An unknown name must not leave a template-flow activity on top.
        assertFalse(refused, phone.top() instanceof TemplateFlowActivity);
        // After the refusal is dismissed, the second link checks that the failure left nothing
        // behind that would block the next flow.
        phone.run("back");

        phone.run("open zallavia://zallavia.com/inapp/templateFlow/safety_net?show_loading=false");
        // With loading off, the flow activity is on top straight away, so no await is needed here.
        assertEquals(TemplateFlowActivity.class, phone.top().getClass());
        assertTrue(phone.show("flow").contains("Turn on Safety Net"));
    }

    @Test
    public void aChosenPhotoIsPreviewedAndSentByTheUploadFlow() throws Exception {
        // The photo is written into the app's cache directory so that the pick command can hand
        // over a real file path.
        File photo = new File(app.getCacheDir(), "prescription.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 40 by 60 ARGB bitmap is saved as PNG, which ignores the quality value of
            // 100.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        phone.run("open zallavia://zallavia.com/inapp/templateFlow/upload_document?show_loading=false");
        phone.run("tap Choose a photo");
        // The output of the pick command itself must already show the preview question.
        assertTrue(phone.run("pick " + photo.getPath()).contains("Is everything readable?"));

        phone.run("tap Send");
        // the button shows once the upload has succeeded
        String end = await("Done");
        // The success line shows this is the sent screen and not just any screen with a Done
        // button.
        assertTrue(end, end.contains("Your document is encrypted and sent"));
        phone.run("tap Done");
        // Done leaves the upload flow for the main activity.
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
