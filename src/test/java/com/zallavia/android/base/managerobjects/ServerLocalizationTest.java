/*
 * Changes the phone's locale to Spanish and then back to English, and checks that the Help &
 * support sheet follows. For each language it waits until the server localization manager's map
 * holds the contact title in that language, opens the sheet from More, and reads its texts. In
 * Spanish it also taps the contact button and captures the printed output to check the email
 * intent's recipient. The finally block resets the default locale to US for the tests that follow.
 */
package com.zallavia.android.base.managerobjects;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * When the phone's language changes, the app tells the server and syncs the strings of the new
 * language, which the Help & support sheet then shows; going back to English brings the English ones back.
 */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServerLocalizationTest {

    @Test
    public void theSupportSheetFollowsThePhonesLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        ServerLocalizationManager strings = MyApplication.sInstance.getAppComponent().getServerLocalizationManager();
        try {
            phone.run("locale es");
            // The wait watches the synced map and not the screen, because the sync runs in the
            // background after the locale change.
            Doses.await(phone, () -> has(strings.getMap(), "¿Necesitas ayuda?"));
            phone.run("tap More");
            String screen = phone.run("tap Help & support");
            // stubs/server/content/localization/es.json
            assertTrue(screen, screen.contains("\"¿Necesitas ayuda?\"") && screen.contains("\"Contactar con soporte\""));
            // printed captures what the command writes, which includes the extras of the intent
            // that was started.
            String log = LinkedAccount.printed(() -> phone.run("tap Contactar con soporte"));
            // The email extra must carry the support address as a one-element array.
            assertTrue(log, log.contains("android.intent.extra.EMAIL=[support@example.com]"));

            phone.run("locale en");
            Doses.await(phone, () -> has(strings.getMap(), "Need help?"));
            phone.run("tap More");
            screen = phone.run("tap Help & support");
            assertTrue(screen, screen.contains("\"Need help?\"") && screen.contains("\"Contact support\""));
        } finally {
            // This runs even when an assertion fails, so a Spanish default never reaches later
            // tests.
            Locale.setDefault(Locale.US);
        }
    }

    private static boolean has(Map<String, String> map, String title) {
        // A null map is allowed because it may not exist until the first sync has finished.
        return map != null && title.equals(map.get("contact_support_title"));
    }
}
