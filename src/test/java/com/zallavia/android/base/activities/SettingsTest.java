/*
 * Checks the settings screen opened by the settings link and the premium gates behind it, with
 * each test starting from a freshly linked phone held in the shared fields. One test taps each row
 * and expects a nested preference screen titled by that row. Another shows a paid pillbox style
 * refused until the premium flag is set, and the last opens the purchase screen, whose billing
 * client never becomes ready.
 */
package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.android.billingclient.api.BillingClient;
import com.zallavia.android.base.client.fragments.PremiumBottomSheetDialogFragment;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.SyncHelper;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

/** Job 24: settings from the home screen, each row opening its screen; job 28: a premium choice is refused until the
 * user has paid, and the purchase screen reaches the billing client, which sells nothing. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {
    private Application app;
    private Device phone;

    @Before
    public void linkedUser() throws Exception {
        app = RuntimeEnvironment.getApplication();
        phone = LinkedAccount.phone(app, "me@example.com");
    }

    @Test
    public void eachSettingsRowOpensItsScreen() throws Exception {
        // The last label is read from resources rather than written out, so it follows the app's
        // string.
        String[] rows = {"Title settings", "Access reminder", "Set morning reminder", "Set evening reminder", "Pillbox hours",
                "Weekend mode", app.getString(R.string.positive_feedback_reminder_title)};
        phone.run("open zallavia://zallavia.com/inapp/settings");
        for (String row : rows) {
            phone.run("tap " + row);
            assertEquals(row, PreferenceNestedScreenActivity.class, phone.top().getClass());
            // Each row must pass its own title in the intent extra, and the row text doubles as
            // the assertion message.
            assertEquals(row, phone.top().getIntent().getStringExtra(PreferenceNestedScreenActivity.ARG_PREFERENCE_TITLE));
            phone.run("back");
        }
        phone.run("tap Screen pillbox selection title");
        assertEquals(PillboxSelectionActivity.class, phone.top().getClass());
    }

    @Test
    public void aPremiumPillboxStyleIsRefusedUntilPaid() throws Exception {
        SyncHelper.saveUserTags("[\"iap\"]", app); // the server marks the user as one who buys in the store
        phone.run("open zallavia://zallavia.com/inapp/settings");
        phone.run("tap Screen pillbox selection title");
        phone.run("tap Pillbox circle");
        phone.run("tap save");

        // The refusal shows as the premium bottom sheet, found by its tag, while the stored
        // pillbox type stays timeline.
        assertTrue(phone.top().getFragmentManager().findFragmentByTag("premiumBottomSheetDialog") instanceof PremiumBottomSheetDialogFragment);
        assertEquals("timeline", Config.loadPillboxType(app));

        PremiumFeaturesManager.setPremium(app, true); // bought: set by the test alone
        // Back closes the sheet; saving again, now with premium set, stores circle and leaves the
        // selection screen.
        phone.run("back");
        phone.run("tap save");
        assertEquals("circle", Config.loadPillboxType(app));
        assertFalse(phone.top() instanceof PillboxSelectionActivity);
    }

    @Test
    public void thePurchaseScreenAsksTheBillingClientWhichSellsNothing() throws Exception {
        String screen = phone.run("open zallavia://zallavia.com/inapp/purchases");
        assertEquals(IapActivity.class, phone.top().getClass());
        // The services-unavailable message must not appear, which shows the screen got as far as
        // setting up its billing client.
        assertFalse(screen, screen.contains("Google play services not available"));
        // no store answers the billing client, so it never gets ready and the buy buttons offer nothing
        BillingClient billing = ReflectionHelpers.getField(phone.top(), "billingClient");
        assertFalse(billing.isReady());
        // With the buy button disabled, the tap that follows must change nothing: neither the paid
        // flag nor premium may turn on.
        assertFalse(phone.top().findViewById(R.id.button_buy_premium_monthly).isEnabled());
        phone.run("tap button_buy_premium_monthly");
        assertFalse(PremiumFeaturesManager.isPaidPremium(app));
        assertFalse(PremiumFeaturesManager.isPremium(app));
    }
}
