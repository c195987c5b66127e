/*
 * Stand-in for com.google.android.libraries.places:places 3.x (Places SDK; only 6.x is served, which lacks Place.Field.NAME/LAT_LNG and Place.getName()/getLatLng()): AutocompleteActivityMode.
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN, OVERLAY
}
