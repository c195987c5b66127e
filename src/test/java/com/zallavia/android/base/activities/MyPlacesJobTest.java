/*
 * Sets home and work on My Places through the place autocomplete screen and reads the results back
 * from the string preferences under the home and work keys. An empty search is tried first and
 * must leave the home preference null.
 */
package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Home and work are set from the place search of My Places; an empty search sets nothing. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyPlacesJobTest {

    /**
     * Taps the row to open the search, types the query, then taps the result row whose text is the
     * full address.
     */
    private static void setPlace(Device phone, String row, String search, String place) throws Exception {
        phone.run("tap " + row);
        phone.run("type Search " + search);
        phone.run("tap " + place);
    }

    @Test
    public void homeAndWorkAreSetFromThePlaceSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/myPlaces");

        // an empty search finds nothing to choose, and leaving it sets nothing
        phone.run("tap Home");
        assertEquals(AutocompleteActivity.class, phone.top().getClass());
        // With a blank query the results list has no text1 rows, so there is nothing to choose.
        assertFalse(phone.run("type Search ").contains("#text1"));
        phone.run("back");
        assertNull(Config.loadStringPref("PREF_KEY_MY_PLACES_HOME", app));

        String home = "Boston Common, 139 Tremont St, Boston, MA 02111, USA";
        setPlace(phone, "Home", "boston common", home);
        assertEquals(home, Config.loadStringPref("PREF_KEY_MY_PLACES_HOME", app));
        // The myPlaces link is opened again before the work row and once more at the end, where
        // the screen must still show the home address after work was set.
        phone.run("open zallavia://zallavia.com/inapp/myPlaces");
        String work = "Pike Place Market, 85 Pike St, Seattle, WA 98101, USA";
        setPlace(phone, "Work", "pike place", work);
        assertEquals(work, Config.loadStringPref("PREF_KEY_MY_PLACES_WORK", app));
        assertTrue(phone.run("open zallavia://zallavia.com/inapp/myPlaces").contains(home));
    }
}
