/*
 * Returns localized text from the server localization map, falling back to a caller-supplied
 * default. Both overloads fetch the map from serverLocalizationManager on every call.
 */
package com.zallavia.android.base.managerobjects

import androidx.annotation.StringRes
import com.zallavia.android.maestrolink.MyApplication

object LocalizationWrapper {

    fun getText(key: String, @StringRes defaultStringResource: Int?): String? {
        val localizationMap = MyApplication
            .sInstance
            .appComponent
            .serverLocalizationManager
            .getMap()
        var result = localizationMap?.get(key)
        // A null map or a missing key falls back to the string resource. The result is null only
        // when the lookup misses and no resource is given.
        if (result == null && defaultStringResource != null) {
            result = MyApplication.sContext.getString(defaultStringResource)
        }
        return result
    }

    /**
     * Never returns null: a null map or a missing key yields defaultText.
     */
    fun getText(key: String, defaultText: String): String {
        val localizationMap = MyApplication
            .sInstance
            .appComponent
            .serverLocalizationManager
            .getMap()
        var result = defaultText
        if (localizationMap != null) {
            result = localizationMap[key] ?: defaultText
        }
        return result
    }
}
