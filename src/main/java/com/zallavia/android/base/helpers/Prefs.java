/*
 * A thin static wrapper around the app's default SharedPreferences. It caches the instance on
 * first use and gives typed getters with fixed defaults. All writes go through apply, which uses
 * the asynchronous Editor.apply when it is found by reflection and falls back to a blocking commit
 * otherwise.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zallavia.common.Mlog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class Prefs {
    /**
     * Cached on the first get call and reused for the life of the process.
     */
    private static SharedPreferences prefsRef;

    /**
     * Logs every stored key and value for debugging.
     */
    public static void readAllPrefs(Context c) {

        Map<String, ?> prefs = get(c).getAll();
        for(Map.Entry<String, ?> entry : prefs.entrySet()) {
            Mlog.d("pref", "  " + entry.getKey() + " = " + entry.getValue().toString());
        }
    }

    public static SharedPreferences get(Context c) {
        if (prefsRef == null) {
            // The application context is used so the cached reference does not hold on to an
            // Activity.
            prefsRef = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        }

        return prefsRef;
    }

    public static boolean contains(String key, Context c) {
        return get(c).contains(key);
    }

    public static void putString(String key, String val, Context c) {
        SharedPreferences.Editor e = get(c).edit();
        e.putString(key, val);
        Prefs.apply(e);
    }

    public static void putInt(String key, int val, Context c) {
        SharedPreferences.Editor e = get(c).edit();
        e.putInt(key, val);
        Prefs.apply(e);
    }

    public static void putLong(String key, long val, Context c) {
        SharedPreferences.Editor e = get(c).edit();
        e.putLong(key, val);
        Prefs.apply(e);
    }

    public static long getLong(String key, Context c) {
        // Returns -1 when the key is missing, so a stored -1 cannot be told from absence; contains
        // can tell the two apart. getInt behaves the same way.
        return get(c).getLong(key, -1);
    }

    public static void removeKey(String key, Context c){
        SharedPreferences.Editor e = get(c).edit();
        e.remove(key);
        Prefs.apply(e);
    }


    public static String getString(String key, Context c) {
        // A missing key gives null here and false in getBool.
        return get(c).getString(key, null);
    }

    public static int getInt(String key, Context c) {
        return get(c).getInt(key, -1);
    }

    public static boolean getBool(String key, Context c) {
        return get(c).getBoolean(key, false);
    }

    public static void putBool(String key, boolean val, Context c) {
        SharedPreferences.Editor e = get(c).edit();
        e.putBoolean(key, val);
        Prefs.apply(e);
    }

    /**
     * Looked up once when the class loads. It is null only if Editor has no public apply method.
     */
    private static final Method sApplyMethod = findApplyMethod();
    private static Method findApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        }
        catch (NoSuchMethodException unused) {
            return null;
        }
    }

    /**
     * apply writes in the background and returns at once. If the method is missing or invoking it
     * throws, commit writes synchronously instead, so the edit is still saved.
     */
    private static void apply(SharedPreferences.Editor editor) {
        if (sApplyMethod != null) {
            try {
                sApplyMethod.invoke(editor);
                return;
            }
            catch (InvocationTargetException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            }
        }
        editor.commit();
    }

}
