/*
 * Reads a boolean test-mode flag from the default shared preferences, and returns false when it
 * was never set.
 */
package com.zallavia.model.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TestsHelper {
    public static boolean isTestMode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("PREF_KEY_TEST_MODE", false);
    }
}
