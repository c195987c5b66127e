/*
 * Checks the passcode lock through the settings screens and app launches. A new passcode is typed
 * twice and is only kept when both entries match. Once a passcode is set, the phone is emptied of
 * screens and its clock moved: the home link then opens MainActivity after four minutes but
 * EnterPasscodeActivity after six. A launch with a stored passcode must refuse a wrong code and
 * let the right one through, and a remove_passcode push clears it.
 */
package com.zallavia.android.base.activities.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.activities.passcode.enter.EnterPasscodeActivity;
import com.zallavia.android.base.activities.passcode.set.SetPasscodeActivity;
import com.zallavia.android.base.addmed.TemplateFlowActivity;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 18: a user sets a passcode in the settings; an app so locked asks for it (again after five minutes away), and only the right one lets in. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PasscodeLockTest {

    private void typeDigits(Device phone, String digits) throws Exception {
        // Each digit is typed into the passcode view on its own, one run call per character, so a
        // four-digit code makes four calls.
        for (char c : digits.toCharArray()) phone.run("type passcodeView " + c);
    }

    @Test
    public void aNewPasscodeIsKeptOnlyWhenTypedTheSameTwice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");

        phone.run("open zallavia://zallavia.com/inapp/generalSettings");
        phone.run("tap Passcode");
        assertEquals(SetPasscodeActivity.class, phone.top().getClass());
        typeDigits(phone, "1234");
        typeDigits(phone, "1299");
        assertNull(Config.getPasscode(app));
        typeDigits(phone, "1234");
        assertEquals("1234", Config.getPasscode(app));
    }

    @Test
    public void thePasscodeIsAskedAgainAfterFiveMinutesAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/generalSettings");
        phone.run("tap Passcode");
        typeDigits(phone, "1234");
        typeDigits(phone, "1234");

        while (phone.top() != null) phone.run("back");
        // Four minutes away is under the five-minute limit, so the home link must open
        // MainActivity without the lock.
        phone.run("clock 4m");
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        assertEquals(MainActivity.class, phone.top().getClass());

        while (phone.top() != null) phone.run("back");
        // Six more minutes away exceeds the limit, so this time the home link must land on
        // EnterPasscodeActivity.
        phone.run("clock 6m");
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        assertEquals(EnterPasscodeActivity.class, phone.top().getClass());
    }

    @Test
    public void aLockedAppOpensOnlyWithTheRightPasscode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Config.setPasscode(app, "1234"); // set on an earlier visit, as the screen above keeps it
        Device phone = new Device(app, null);
        phone.echo = false;
        phone.launch();

        assertEquals(EnterPasscodeActivity.class, phone.top().getClass());
        typeDigits(phone, "4321");
        assertEquals(EnterPasscodeActivity.class, phone.top().getClass());
        typeDigits(phone, "1234");
        // With the right code the launch moves on to the template flow, whose first screen greets
        // the new user.
        assertEquals(TemplateFlowActivity.class, phone.top().getClass());
        assertTrue(phone.show("in").contains("Welcome to MaestroLink"));

        // the server may lift the lock (a user who forgot it asks support)
        phone.run("push remove_passcode");
        assertNull(Config.getPasscode(app));
    }
}
