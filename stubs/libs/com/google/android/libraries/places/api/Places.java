/*
 * Stand-in for com.google.android.libraries.places:places 3.x (Places SDK; only 6.x is served, which lacks Place.Field.NAME/LAT_LNG and Place.getName()/getLatLng()): Places,
 * holds the API key that the place picker checks for.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API key cannot be null or empty");
        }
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }
}
