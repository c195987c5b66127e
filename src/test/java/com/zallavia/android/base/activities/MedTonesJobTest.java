/*
 * Picks a sound theme on the med tones screen, saves it and checks the stored preference. It then
 * runs the clock until the dose reminder is posted and compares the sound of that reminder's
 * channel with the theme's raw resource.
 */
package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.net.Uri;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.android.base.managerobjects.SoundThemesManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** A med tone is chosen on the med tones screen and the next dose reminder sounds it. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MedTonesJobTest {

    @Test
    public void aChosenMedToneSoundsTheDoseReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = Doses.phoneWithDailyMed(app, 5);
        phone.run("open zallavia://zallavia.com/inapp/medtones");

        phone.run("tap " + app.getString(R.string.sound_theme_minions_descp));
        phone.run("tap save");
        assertEquals(SoundThemesManager.THEME_MINIONS, Config.loadNotificationSoundPref(app));

        phone.run("clock 11m");
        // The returned reminder number is used as a one-based position among the active
        // notifications, hence the minus one.
        int reminder = Doses.reminderNumber(phone);
        Notification n = phone.nm().getActiveNotifications()[reminder - 1].getNotification();
        Uri tone = Uri.parse("android.resource://" + app.getPackageName() + "/raw/minions");
        // On channel-based Android versions the sound belongs to the notification's channel rather
        // than to the notification, so the channel is looked up by the notification's channel id.
        assertEquals(tone, phone.nm().getNotificationChannel(n.getChannelId()).getSound());
    }
}
