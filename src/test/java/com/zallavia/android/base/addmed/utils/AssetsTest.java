/*
 * Loads each bundled data asset through the app code that reads it, on one launched device. That
 * covers the offline add-med first screen and content for three languages, the unrecognised chunk
 * for three country and language pairs, four themes, every Lottie file under anim, each
 * OpenSanType font, and the US zip list. The default Locale is changed for each case and put back
 * in finally, so the tests that follow start from the locale they had.
 */
package com.zallavia.android.base.addmed.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import com.airbnb.lottie.LottieCompositionFactory;
import com.zallavia.android.base.addmed.templates.input.ZipcodeProvider;
import com.zallavia.android.base.addmed.views.OpenSanType;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.med_reminder.MedReminderContentRepository;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.util.Locale;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Each data file that ships in the assets is read by the code that uses it. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AssetsTest {

    @Test
    public void eachAssetIsReadByItsCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device is launched first, so the app is running before its repositories and
        // component are used.
        new Device(app, null).launch();
        Locale start = Locale.getDefault();
        try {
            // the offline add-med flow: first screen per language, then the sub-tree per country and language
            MedReminderContentRepository.Impl reminders = new MedReminderContentRepository.Impl(app);
            for (String lang : new String[] {"en", "es", "pt"}) {
                Locale.setDefault(new Locale(lang));
                assertFalse(lang, AssetsUtils.Companion.loadLocalFirstScreen(app).getScreen().isEmpty());
                // runBlocking runs the suspend getContent on the test thread; the lambda passes
                // its continuation c straight through.
                assertNotNull(lang, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> reminders.getContent(0L, c)));
                // After the fetch, the repository's cache must hold an entry keyed by the bare
                // language code.
                assertTrue(lang, reminders.getCache().containsKey(lang));
            }
            for (String[] place : new String[][] {{"US", "en"}, {"US", "es"}, {"GB", "en"}}) {
                Locale.setDefault(new Locale(place[1]));
                // The country is saved before each load because the chunk is chosen by country as
                // well as language.
                CountryPropertiesHelper.saveCountry(app, place[0]);
                assertNotNull(place[0] + place[1], AssetsUtils.Companion.loadLocalUnrecognizeChunk(app));
            }
        } finally {
            // This runs even when an assertion fails partway through a loop.
            Locale.setDefault(start);
        }
        for (String theme : new String[] {"maestro_theme", "maestro_theme_dark", "default", "default_dark"}) {
            // getTheme is a suspend call; the cast is needed because runBlocking returns an
            // untyped result.
            Map<?, ?> keys = (Map<?, ?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (s, c) -> MyApplication.sInstance.getAppComponent().getThemeRepository().getTheme(theme, c));
            assertFalse(theme, keys.isEmpty());
        }
        for (String anim : app.getAssets().list("anim")) {
            // fromAssetSync parses on the calling thread; a null value means the file did not
            // parse as an animation.
            assertNotNull(anim, LottieCompositionFactory.fromAssetSync(app, "anim/" + anim).getValue());
        }
        // createFromAsset fails on a missing or unreadable font path, so the loop needs no assert
        // of its own.
        for (OpenSanType font : OpenSanType.values()) Typeface.createFromAsset(app.getAssets(), font.getFontPath());
        // One known entry shows the list was parsed and is not empty.
        assertTrue(new ZipcodeProvider.Impl(app).getUsZipList().contains("10001"));
    }
}
