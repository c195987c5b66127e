/*
 * Stores typed preferences in the app's default SharedPreferences, fetched from the stored context
 * on every call. The one-argument loads delegate to the two-argument forms with fixed fallbacks.
 * Each save writes one key and applies it asynchronously.
 */
package com.zallavia.android.base.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefsStorageSource implements LocalPersistedStorageSource {

    /**
     * Kept for the object's lifetime and used on every call to fetch the default preferences,
     * rather than caching the preferences instance.
     */
    private final Context mContext;

    public SharedPrefsStorageSource(Context context) {
        mContext = context;
    }


    @Override
    public long loadLongPref(String prefName) {
        // Falls back to -1 when the key is absent, so a stored -1 cannot be told apart from a
        // missing key.
        return loadLongPref(prefName, -1);
    }

    @Override
    public long loadLongPref(String prefName, long defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        return preferences.getLong(prefName, defaultValue);
    }

    @Override
    public void saveLongPref(String prefName, long value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(prefName, value);
        // apply updates the in-memory preferences at once, so a load right after sees the value;
        // the disk write happens later and does not report failure.
        editor.apply();
    }

    @Override
    public int loadIntPref(String prefName) {
        // Also falls back to -1, with the same ambiguity as longs.
        return loadIntPref(prefName, -1);
    }

    @Override
    public int loadIntPref(String prefName, int defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return preferences.getInt(prefName, defaultValue);
    }

    @Override
    public void saveIntPref(String prefName, int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(prefName, value);
        editor.apply();
    }

    @Override
    public float loadFloatPref(String prefName) {
        // Falls back to 0f when the key is absent.
        return loadFloatPref(prefName, 0f);
    }

    @Override
    public float loadFloatPref(String prefName, float defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return preferences.getFloat(prefName, defaultValue);
    }

    @Override
    public void saveFloatPref(String prefName, float value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(prefName, value);
        editor.apply();
    }

    @Override
    public String loadStringPref(String prefName) {
        // Returns null when the key is absent.
        return loadStringPref(prefName, null);
    }

    @Override
    public String loadStringPref(String prefName, String defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return preferences.getString(prefName, defaultValue);
    }

    @Override
    public void saveStringPref(String prefName, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        // Putting a null value with putString is treated by the editor as removing the key.
        editor.putString(prefName, value);
        editor.apply();
    }

    @Override
    public boolean loadBooleanPref(String prefName) {
        // Returns false when the key is absent.
        return loadBooleanPref(prefName, false);
    }

    @Override
    public boolean loadBooleanPref(String prefName, boolean defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return preferences.getBoolean(prefName, defaultValue);
    }

    @Override
    public void saveBooleanPref(String prefName, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(prefName, value);
        editor.apply();
    }
}
