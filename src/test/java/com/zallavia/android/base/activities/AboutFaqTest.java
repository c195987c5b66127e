package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Issue 26: the FAQ and About screens open from the settings screen. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AboutFaqTest {

    @Test
    public void faqAndAboutOpenFromSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/settings");

        phone.run("tap " + app.getString(R.string.settings_faqs));
        assertEquals(FAQsActivity.class, phone.top().getClass());
        phone.run("back");
        phone.run("tap About");
        assertEquals(AboutActivity.class, phone.top().getClass());
    }
}
