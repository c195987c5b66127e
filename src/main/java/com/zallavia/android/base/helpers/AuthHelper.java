package com.zallavia.android.base.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.model.dataobject.User;

/**
 * This class has methods that are related to user authentication
 */
public class AuthHelper {

    public static final String PREF_PERM_LOGIN = "permLogin";
    public static final String PREF_FIRST_LOGIN = "firstLogin";

    /**
     * This method indicates if the default user is a guest, that is, the user hasn't an email address
     * which is required for signing in (via email)
     *
     * @return boolean
     */
    public static boolean isGuestUser(Context aContext) {
        MyApplication cxt = (MyApplication) aContext.getApplicationContext();
        User user = cxt.getDefaultUser();
        return isGuestUser(user);
    }

    public static boolean isGuestUser(User aUser) {
        // A user counts as a guest when there is no user, no email, or no '@' after the first
        // character. "@x" is therefore still a guest.
        return aUser == null || aUser.getEmail() == null || aUser.getEmail().indexOf((int) '@') <= 0;
    }

    public static void setNeedToRegister(boolean aNeedToRegister, Context c) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = preferences.edit();
        // The flag is stored under PREF_FIRST_LOGIN, not a key named for registering.
        editor.putBoolean(PREF_FIRST_LOGIN, aNeedToRegister);

        editor.apply();
    }

    public static boolean isNeedToRegister(Context c) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        // It defaults to true, so a fresh install is treated as needing to register.
        return preferences.getBoolean(PREF_FIRST_LOGIN, true);
    }

    public static boolean isAllowUserActions(Context aCtx) {
        // This reads the static instance, not aCtx. It requires the application to be created; if
        // it is not, app is null and the call throws.
        MyApplication app = MyApplication.sInstance;
        User user = app.getDefaultUser();
        boolean allowActions = user != null && user.hasServerId();

        return allowActions;
    }
}
