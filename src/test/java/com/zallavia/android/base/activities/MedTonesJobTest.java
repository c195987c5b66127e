package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.net.Uri;
import android.widget.ListView;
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

/** Issue 26: a med tone is chosen on the med tones screen and the next dose reminder sounds it. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MedTonesJobTest {

    /** A tone row is a list item: it is clicked as the list clicks it. */
    private static void choose(Device phone, String tone) throws Exception {
        ListView list = phone.top().findViewById(R.id.listViewSoundThemes);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (tone.equals(((SoundThemesManager.Sound) list.getAdapter().getItem(i)).name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                phone.settle();
                return;
            }
        }
        throw new AssertionError("no med tone " + tone);
    }

    @Test
    public void aChosenMedToneSoundsTheDoseReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = Doses.phoneWithDailyMed(app, 5);
        phone.run("open zallavia://zallavia.com/inapp/medtones");

        choose(phone, SoundThemesManager.THEME_MINIONS);
        phone.run("tap save");
        assertEquals(SoundThemesManager.THEME_MINIONS, Config.loadNotificationSoundPref(app));

        phone.run("clock 11m");
        int reminder = Doses.reminderNumber(phone);
        Notification n = phone.nm().getActiveNotifications()[reminder - 1].getNotification();
        Uri tone = Uri.parse("android.resource://" + app.getPackageName() + "/raw/minions");
        assertEquals(tone, phone.nm().getNotificationChannel(n.getChannelId()).getSound());
    }
}
