/*
 * Checks that an addContact deep link becomes a system insert-contact request. The test first
 * registers its own Contacts activity with Robolectric's package manager under an ACTION_INSERT
 * filter for the contacts content type, so the app's intent resolves to it. It then opens the link
 * on a linked phone and reads the extras of the intent that started the top activity.
 */
package com.zallavia.android.base.activities.add_contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.ContactsContract;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 30: a link hands a contact to the phone's "add contact" screen, filled in from the link. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddContactJobTest {

    /** The phone's contacts screen for inserting a contact (the phone stand-in runs only this app's own screens). */
    public static class Contacts extends Activity {
    }

    @Test
    public void aContactLinkOpensTheAddContactScreenFilledIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName contacts = new ComponentName(app.getPackageName(), Contacts.class.getName());
        // Without this registration and the filter below, no activity would match the insert
        // intent and the phone would have nothing to open.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(contacts);
        IntentFilter insert = new IntentFilter(Intent.ACTION_INSERT);
        insert.addCategory(Intent.CATEGORY_DEFAULT);
        insert.addDataType(ContactsContract.Contacts.CONTENT_TYPE);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(contacts, insert);

        Device phone = LinkedAccount.phone(app, "me@example.com");
        // The link's query values are percent-encoded, so the assertions below expect them
        // decoded: %20 becomes a space, %2B a plus sign and %40 an at sign.
        phone.openLink("zallavia://zallavia.com/inapp/addContact?name=Dr%20Who&phone=%2B15551234567&email=who%40example.com&company=Tardis");
        phone.settle();

        assertTrue(phone.top() instanceof Contacts);
        Intent asked = phone.top().getIntent();
        assertEquals(Intent.ACTION_INSERT, asked.getAction());
        assertEquals("Dr Who", asked.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+15551234567", asked.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("who@example.com", asked.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("Tardis", asked.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
    }
}
