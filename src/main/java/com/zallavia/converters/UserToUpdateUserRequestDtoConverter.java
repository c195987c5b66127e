/*
 * Builds the request body for updating a user profile on the server. It copies the profile fields
 * from a User and adds device, locale, time zone, app version and notification details that are
 * read at call time. The one-argument form reads the advertising id and app version from stored
 * preferences, then calls the full form with a joined timestamp of 0. The advertising id is
 * included only for the default user.
 */
package com.zallavia.converters;

import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.InfectingAppsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.dt.UpdateUserRequestDto;

import java.util.Locale;
import java.util.TimeZone;

public class UserToUpdateUserRequestDtoConverter {

    private static final String DEFAULT_LANG = "en";
    private static final String APP_BRAND = "BASIC";
    private static final String OS = "android";

    /**
     * Both preferences are read through the application's static context, so that context must be
     * set before this is called.
     */
    public static UpdateUserRequestDto toDto(User user) {
        String gadId = Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", MyApplication.sContext);
        String appVersion = Config.loadAppVersionPref(MyApplication.sContext);
        return  toDto(user,gadId, appVersion, 0);
    }

    /**
     * The user must not be null. Its id selects the theme color, and its avatar name is passed
     * through UIHelper before it is stored.
     */
    public static UpdateUserRequestDto toDto(User user, String googleAdvertiseId, String appVersion,long safetyNetJoinedTimeStamp) {

        UpdateUserRequestDto result = new UpdateUserRequestDto();
        result.setFname(user.getFirstName());
        result.setLname(user.getLastName());
        result.setLang(getLanguage());
        result.setAvatar(UIHelper.replaceAvatarsChristmasToOrdinary(user.getImageName()));
        result.setOs(OS);
        result.setModel(Build.MODEL);
        result.setVersion(Build.VERSION.RELEASE);
        result.setAppVersion(appVersion);
        result.setAppbrand(APP_BRAND);
        result.setWeight(user.getWeight());
        result.setWeightType(user.getWeightType());
        result.setGender(user.getGender());
        result.setZipCode(user.getZipCode());
        result.setWatch(user.isWatchUser());
        result.setThemeColor(StyleHelper.getThemeColor(user.getId()).getColorName());
        result.setTimeZone(TimeZone.getDefault().getID());
        result.setSafetyNetJoinedDate(safetyNetJoinedTimeStamp);
        result.setHasInfectingApp(InfectingAppsHelper.hasInfectingApp());
        result.setBirthDate(user.getBirthDate());
        result.setEmailConsent(user.getMarketingEmailConsent());
        result.setPhoneConsent(user.getMarketingSmsConsent());
        result.setPhone(user.getPhone());
        result.setAddressLine1(user.getAddress());
        result.setState(user.getState());
        result.setCity(user.getCity());

        // The notification setting is read from the system on every call, so the request reflects
        // the current permission state.
        boolean hasNotificationPermission = NotificationManagerCompat.from(MyApplication.sContext).areNotificationsEnabled();
        result.setNotificationStatus(hasNotificationPermission);

        // For any other user the advertise id is left unset in the request.
        if (user.isDefaultUser()) {
            result.setAdvertiseId(googleAdvertiseId);
        }

        return result;
    }

    /**
     * Falls back to "en" when the default locale has no language code.
     */
    private static String getLanguage() {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        if (TextUtils.isEmpty(language)) {
            language = DEFAULT_LANG;
        }
        return language.toLowerCase();
    }
}
