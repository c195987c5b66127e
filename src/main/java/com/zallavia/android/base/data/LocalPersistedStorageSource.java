/*
 * Typed key-value preference contract: for long, int, float, String and boolean there is a load
 * using an implementation default, a load with a caller default, and a save.
 */
package com.zallavia.android.base.data;

public interface LocalPersistedStorageSource {
    /**
     * The one-argument loads leave the fallback value to the implementation.
     */
    long loadLongPref(String prefName);
    long loadLongPref(String prefName, long defaultValue);
    void saveLongPref(String prefName, long value);

    int loadIntPref(String prefName);
    int loadIntPref(String prefName, int defaultValue);
    void saveIntPref(String prefName, int value);

    float loadFloatPref(String prefName);
    float loadFloatPref(String prefName, float defaultValue);
    void saveFloatPref(String prefName, float value);

    String loadStringPref(String prefName);
    String loadStringPref(String prefName, String defaultValue);
    void saveStringPref(String prefName, String value);

    boolean loadBooleanPref(String prefName);
    boolean loadBooleanPref(String prefName, boolean defaultValue);
    void saveBooleanPref(String prefName, boolean value);
}
