package com.zallavia.android.base.managerobjects;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Issue 32: when the phone's language changes, the app tells the server and syncs the strings of the new language. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServerLocalizationTest {

    @Test
    public void aNewPhoneLanguageIsRequestedFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        try {
            phone.run("locale es");
            Doses.await(phone, () -> "es".equals(Config.getRequestedServerLocalization(app)));
            assertEquals("es", Config.getRequestedServerLocalization(app));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }
}
