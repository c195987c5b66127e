/*
 * One test that links an account through the e-mail code flow, capturing System.out inside
 * try/finally so the console is restored even if an assertion fails. After checking a token is
 * stored, it opens the initialize deep link with a token the server refuses and expects an error
 * screen and the stored token removed.
 */
package com.zallavia.android.maestrolink;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The flow keeps the verified token, and a link whose token the server refuses clears it. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MaestroTokenClearTest {

    @Test
    public void aRefusedLinkTokenClearsTheKeptToken() throws Exception {
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Every byte goes both to the saved console stream and to serverLog.
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { out.write(b); serverLog.write(b); }
        }, true));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Device phone = new Device(app, null);
            phone.echo = false;
            phone.launch();
            // the phone's country, which the app reads from the locale at start (Robolectric sets it only later)
            CountryPropertiesHelper.saveCountry(app, "US");
            phone.run("tap Continue with email");
            phone.run("type Email keep@example.com");
            phone.run("tap Send me a code");
            // The first printed code for the address is used; the assertion fails fast if none was
            // printed.
            Matcher m = Pattern.compile("code for keep@example.com: (\\d+)").matcher(serverLog.toString());
            assertTrue(m.find());
            assertTrue(phone.run("type otp_view " + m.group(1)).contains("Your account is linked"));
            // A token must exist here; otherwise the null check below would prove nothing about
            // clearing.
            assertNotNull(MaestroPrefManager.INSTANCE.getToken(app));

            // The deep link passes its own token and type in the query, and the server refuses
            // this token.
            String screen = phone.run("open zallavia://zallavia.com/inapp/initialize?token=expired&token_type=Bearer");

            assertTrue(screen, screen.contains("We couldn't open your MaestroLink"));
            assertNull(MaestroPrefManager.INSTANCE.getToken(app));
        } finally {
            // This runs whether the test passes or fails, so later tests print to the real
            // console.
            System.setOut(out);
        }
    }
}
