/*
 * Part of the PHONE STAND-IN (stubs/device): the phone's geocoding service, which Robolectric lacks (its Geocoder finds
 * nothing). It looks a place name up in a small database of places, stubs/device/content/places.txt: a place is found
 * when every word of the name is in its address. Named in robolectric.properties.
 */
package com.zallavia.device;

import android.location.Address;
import android.location.Geocoder;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class PhoneGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) throws IOException {
        String[] words = name.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        List<Address> found = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/device/content/places.txt"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || found.size() >= max) continue;
            String[] place = line.split(";");
            boolean all = !name.trim().isEmpty();
            for (String w : words) all &= place[0].toLowerCase(Locale.ROOT).contains(w);
            if (!all) continue;
            Address a = new Address(Locale.getDefault());
            a.setAddressLine(0, place[0]);
            a.setLatitude(Double.parseDouble(place[1]));
            a.setLongitude(Double.parseDouble(place[2]));
            found.add(a);
        }
        return found;
    }
}
