package com.zallavia.android.base.feed;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Issue 33: a linked user's full sync (the server's "fsns" push) makes the user a feed user; the Feed shows the server's cards. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedJobTest {
    @Test
    public void theFeedShowsTheServersCardsAfterTheSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        phone.run("push fsns");
        Doses.await(phone, () -> Config.isFeedActivated(app));
        phone.run("tap Feed");
        // stubs/server/content/feed, loaded in the background
        Doses.await(phone, () -> screen(phone).contains("feed_templ_title \"Welcome to your feed\""));
        String screen = screen(phone);
        assertTrue(screen, screen.contains("Welcome to your feed") && screen.contains("Keep a routine"));
    }

    private static String screen(Device phone) {
        try {
            return phone.show("feed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
