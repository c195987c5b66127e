/*
 * Checks that the FAQ and About screens open from settings. The test links an account, opens the
 * settings deep link, taps entries by their visible text, and checks both the activity on top and
 * the screen text that each run call returns. PhoneRunner drives it under Robolectric with a
 * paused looper.
 */
package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The FAQ and About screens open from the settings screen; the FAQ lists the server's questions. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AboutFaqTest {

    @Test
    public void faqAndAboutOpenFromSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/settings");

        phone.run("tap " + app.getString(R.string.settings_faqs));
        // Each run call returns the resulting screen as text. The top activity's class is checked
        // to confirm the tap really switched screens.
        assertEquals(FAQsActivity.class, phone.top().getClass());
        // stubs/server/content/faq/en.json: a question opens its answer
        String screen = phone.run("tap How do I add a medication?");
        // Passing the screen text as the assertion message means a failure prints what was
        // actually shown.
        assertTrue(screen, screen.contains("faq_item_text \"Open the Meds tab"));
        // Going back leaves the FAQ answer so that the About entry can be tapped by its label.
        phone.run("back");
        phone.run("tap About");
        assertEquals(AboutActivity.class, phone.top().getClass());
    }
}
