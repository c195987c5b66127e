package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.view.ViewGroup;
import android.widget.ListView;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;

/** Issue 26: home and work are set from the place search of My Places; an empty search sets nothing. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@org.robolectric.annotation.Config(shadows = MyPlacesJobTest.PhoneGeocoder.class)
public class MyPlacesJobTest {

    /** The phone's geocoding service, which Robolectric lacks: a searched address is found. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, name);
            address.setLatitude(40.7);
            address.setLongitude(-74);
            return Collections.singletonList(address);
        }
    }

    /** The place picker's list of matches (a list row is clicked as the list clicks it). */
    private static ListView matches(Device phone) {
        ViewGroup root = (ViewGroup) ((ViewGroup) phone.top().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) instanceof ListView) return (ListView) root.getChildAt(i);
        throw new AssertionError("no list of matches");
    }

    private static void setPlace(Device phone, String row, String address) throws Exception {
        phone.run("tap " + row);
        phone.run("type Search " + address);
        ListView list = matches(phone);
        Doses.await(phone, () -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        phone.settle();
    }

    @Test
    public void homeAndWorkAreSetFromThePlaceSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = new Device(app, null);
        phone.echo = false;
        LinkedAccount.link(phone, "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/myPlaces");

        // an empty search finds nothing to choose, and leaving it sets nothing
        phone.run("tap Home");
        assertEquals(AutocompleteActivity.class, phone.top().getClass());
        phone.run("type Search ");
        assertEquals(0, matches(phone).getAdapter().getCount());
        phone.run("back");
        assertNull(Config.loadStringPref("PREF_KEY_MY_PLACES_HOME", app));

        setPlace(phone, "Home", "1 Main Street");
        assertEquals("1 Main Street", Config.loadStringPref("PREF_KEY_MY_PLACES_HOME", app));
        phone.run("open zallavia://zallavia.com/inapp/myPlaces");
        setPlace(phone, "Work", "200 Office Park");
        assertEquals("200 Office Park", Config.loadStringPref("PREF_KEY_MY_PLACES_WORK", app));
        assertTrue(phone.run("open zallavia://zallavia.com/inapp/myPlaces").contains("1 Main Street"));
    }
}
