package com.zallavia.android.base.activities;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The Help & support sheet (More tab) shows the server's localized texts and mails support's address. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HelpSupportTest {
    @Test
    public void theSupportSheetShowsItsTextsAndMailsSupport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        phone.run("push fsns"); // the full sync brings the localization dictionary (and then the feed flag)
        Doses.await(phone, () -> Config.isFeedActivated(app));
        phone.run("tap More");
        String screen = phone.run("tap Help & support");
        // stubs/server/content/localization/en.json
        assertTrue(screen, screen.contains("\"Need help?\"") && screen.contains("\"Contact support\""));

        String log = LinkedAccount.printed(() -> phone.run("tap Contact support"));
        assertTrue(log, log.contains("android.intent.extra.EMAIL=[support@example.com]"));
    }
}
