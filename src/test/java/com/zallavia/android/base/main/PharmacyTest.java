/*
 * Opens the pharmacy deep link for a linked user and checks that a WebViewActivity loaded a URL
 * carrying a token. The URL is read from Robolectric's WebView shadow, which records the last
 * loaded URL without fetching anything.
 */
package com.zallavia.android.base.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.activities.WebViewActivity;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 32: a pharmacy link opens the pharmacy's web pages, signed in with the user's access token. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PharmacyTest {

    @Test
    public void thePharmacyLinkOpensItsPagesForTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");

        phone.run("open zallavia://zallavia.com/inapp/pharmacy");
        assertEquals(WebViewActivity.class, phone.top().getClass());
        // The view is cast to WebView so that its shadow can report the URL handed to it.
        String url = shadowOf((WebView) phone.top().findViewById(R.id.web_view_id)).getLastLoadedUrl();
        // The regex needs token to follow a ? or & and to hold at least one character before the
        // next &; endsWith makes mode=full the last parameter.
        assertTrue(url, url.matches(".*[?&]token=[^&]+.*") && url.endsWith("mode=full"));
    }
}
