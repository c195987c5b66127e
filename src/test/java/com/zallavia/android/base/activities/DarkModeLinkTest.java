/*
 * Drives the darkMode in-app link twice on a linked phone, first with state=dark and then with
 * state=light, and after each one reads the night bits of the top activity's configuration to
 * check that the main screen came back in that mode.
 */
package com.zallavia.android.base.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The darkMode link switches the app to dark and back, the activities below relaunched as a phone does. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DarkModeLinkTest {

    @Test
    public void theDarkModeLinkSwitchesTheAppToDarkAndBack() throws Exception {
        Device phone = LinkedAccount.phone(RuntimeEnvironment.getApplication(), "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/darkMode?state=dark");
        assertTrue(phone.top() instanceof MainActivity && night(phone));
        phone.run("open zallavia://zallavia.com/inapp/darkMode?state=light");
        assertTrue(phone.top() instanceof MainActivity);
        assertFalse(night(phone));
    }

    /**
     * True only when the night field of uiMode, masked off from the other mode bits, is NIGHT_YES;
     * NIGHT_NO and NIGHT_UNDEFINED both give false.
     */
    private static boolean night(Device phone) {
        return (phone.top().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
