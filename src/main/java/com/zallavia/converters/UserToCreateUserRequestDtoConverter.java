/*
 * Builds the account-creation request from a local User, plus the installation ID, advertising ID
 * and password passed in. It adds device details read at call time: model, OS release, the stored
 * app version, the time zone, the language and whether notifications are enabled.
 */
package com.zallavia.converters;

import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Common;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.dt.CreateUserRequestDto;

import java.util.Locale;
import java.util.TimeZone;

public class UserToCreateUserRequestDtoConverter {
    private static final String DEFAULT_LANG = "en";
    private static final String OS = "android";

    public static CreateUserRequestDto toDto(User source, String installationId, String advertiseId, String password) {
        CreateUserRequestDto result = new CreateUserRequestDto();

        result.setFname(source.getFirstName());
        result.setLname(source.getLastName());
        // The avatar name goes through UIHelper's replacement before it is sent.
        result.setAvatar(UIHelper.replaceAvatarsChristmasToOrdinary(source.getImageName()));
        result.setBirthDate(source.getBirthDate());
        result.setOs(OS);
        result.setModel(Build.MODEL);
        result.setVersion(Build.VERSION.RELEASE);
        result.setAppVersion(Config.loadAppVersionPref(Common.getContext()));
        result.setGender(source.getGender());
        result.setZipCode(source.getZipCode());
        result.setWatch(source.isWatchUser());
        // The theme color is derived from the user's local ID through StyleHelper, not from a
        // color stored on the user.
        result.setThemeColor(StyleHelper.getThemeColor(source.getId()).getColorName());
        result.setTimeZone(TimeZone.getDefault().getID());
        result.setInstallationId(installationId);
        result.setAccount(source.getEmail());
        result.setPassword(password);
        result.setPhone(source.getPhone());
        result.setCreated(source.getCreated());

        result.setCountry(source.getCountry());
        result.setLang(getLanguage());
        result.setAdvertiseId(advertiseId);
        // Reads the notification setting live from the system through the application context.
        result.setNotificationStatus(NotificationManagerCompat.from(MyApplication.sContext).areNotificationsEnabled());

        return result;
    }

    /**
     * Returns the default locale's language in lower case, so a French locale gives "fr". An empty
     * language code falls back to "en".
     */
    private static String getLanguage() {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        return TextUtils.isEmpty(language) ? DEFAULT_LANG : language.toLowerCase();
    }
}
