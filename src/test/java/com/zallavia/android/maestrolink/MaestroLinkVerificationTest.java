/*
 * Tests the e-mail verification flow with the real screens and the code printed on standard
 * output. Before each test, start tees System.out into serverLog, launches the phone, checks the
 * welcome screen, enters an address and asks for a code. code() then pulls the code from the
 * captured output. One test types it and expects the linked screen and a stored Bearer token; the
 * other types a different code and expects refusal and no token.
 */
package com.zallavia.android.maestrolink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 1: a new user opens the app, verifies an e-mail address with the code the server sends, and the token is kept. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MaestroLinkVerificationTest {
    /**
     * This holds everything printed during the test, searched later by code().
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private PrintStream out;
    private Application app;
    private Device phone;

    @Before
    public void start() throws Exception {
        // The original stream is kept for the wrapper below and restored in restore().
        out = System.out;
        // the backend stand-in prints the code that the real service would e-mail
        System.setOut(new PrintStream(new OutputStream() {
            // Each byte goes both to the console and to serverLog; the PrintStream's autoflush is
            // on.
            @Override public void write(int b) { out.write(b); serverLog.write(b); }
        }, true));
        app = RuntimeEnvironment.getApplication();
        phone = new Device(app, null);
        phone.echo = false;
        phone.launch();
        assertTrue(phone.show("start").contains("Welcome to MaestroLink"));
        phone.run("tap Continue with email");
        phone.run("type Email me@example.com");
        // The code has been printed by this point, so the tests can read it.
        assertTrue(phone.run("tap Send me a code").contains("Enter the code we sent to your email."));
    }

    @After
    public void restore() {
        System.setOut(out);
    }

    private String code() {
        // The last match is taken, so if the code was sent more than once the newest counts. The
        // result is null if none was printed.
        Matcher m = Pattern.compile("code for me@example.com: (\\d+)").matcher(serverLog.toString());
        String last = null;
        while (m.find()) last = m.group(1);
        return last;
    }

    @Test
    public void theRightCodeLinksTheAccountAndKeepsTheToken() throws Exception {
        String screen = phone.run("type otp_view " + code());

        assertTrue(screen, screen.contains("Your account is linked"));
        // The token is split on dots to count its parts.
        assertEquals(3, MaestroPrefManager.INSTANCE.getToken(app).split("\\.").length); // a JWT
        assertEquals("Bearer", MaestroPrefManager.INSTANCE.getType(app));
    }

    @Test
    public void aWrongCodeIsRefusedAndNoTokenIsKept() throws Exception {
        // The wrong code is whichever of the two fixed values differs from the one sent, so it can
        // never match by chance.
        String wrong = code().equals("000000") ? "111111" : "000000";
        String screen = phone.run("type otp_view " + wrong);

        assertTrue(screen, screen.contains("The code you've entered is incorrect"));
        // A refused code must store no token at all.
        assertNull(MaestroPrefManager.INSTANCE.getToken(app));
    }
}
