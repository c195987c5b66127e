package com.zallavia.android.base.activities;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.device.Device;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a new user does first: opens the app and links an e-mail address with the code the server sends (job 1). */
public final class LinkedAccount {
    private LinkedAccount() {
    }

    /** A new phone (quiet) whose user has linked the given e-mail address. */
    public static Device phone(Application app, String email) throws Exception {
        Device phone = new Device(app, null);
        phone.echo = false;
        link(phone, email);
        return phone;
    }

    public static void link(Device phone, String email) throws Exception {
        String log = printed(() -> {
            phone.launch();
            phone.run("tap Continue with email");
            phone.run("type Email " + email);
            phone.run("tap Send me a code");
        });
        Matcher m = Pattern.compile("code for " + Pattern.quote(email) + ": (\\d+)").matcher(log);
        String code = null;
        while (m.find()) code = m.group(1);
        assertTrue(phone.run("type otp_view " + code).contains("Your account is linked"));
        phone.run("tap Continue");
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** What the phone and the backend stand-in print (still shown) while the steps run. */
    public static String printed(Steps steps) throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { out.write(b); log.write(b); }
        }, true));
        try {
            steps.run();
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }
}
