/*
 * Checks that the partner wake link, opened after a token has been saved through
 * MaestroPrefManager, ends with that token broadcast to the client package, and that no
 * ScreenLaunchDispatchActivity is left on top. The phone launches the app first, so the link
 * reaches a running app. settle then runs the looper and any started activities until quiet, and
 * only then are the broadcasts read from Robolectric's shadow application.
 */
package com.zallavia.android.maestrolink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.zallavia.android.base.activities.ScreenLaunchDispatchActivity;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 2: the main Zallavia app wakes MaestroLink with a link and gets the kept token back in a broadcast to it alone. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TokenHandBackTest {
    private Application app;
    private Device phone;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A null screens folder means no PNGs are written. The constructor still marks camera and
        // location features and adds the phone's Google account.
        phone = new Device(app, null);
        // echo only controls whether show prints each screen. launch and settle still print their
        // phone: lines.
        phone.echo = false;
        phone.launch();
    }

    @Test
    public void theWakeLinkSendsTheKeptTokenToTheMainApp() throws Exception {
        MaestroPrefManager.INSTANCE.saveTokenData(app, "a.b.c", "Bearer");

        phone.openLink("partnerlink://partner.example/wake");
        phone.settle();
        // top() is null when the stack is empty, and instanceof on null is false, so this also
        // passes if the app closed.
        assertFalse(phone.top() instanceof ScreenLaunchDispatchActivity);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The hand-back is expected to be the latest broadcast. If nothing was sent at all,
        // get(-1) throws and fails the test.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.zallavia.android.client.maestro.receiver_action", last.getAction());
        // The package differs from the app's own, so settle also prints this intent as a broadcast
        // to another app.
        assertEquals("com.zallavia.android.client", last.getPackage());
        assertEquals("a.b.c", last.getStringExtra("EXTRA_TOKEN"));
    }
}
