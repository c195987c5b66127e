/*
 * Maps the stored dark-mode setting, whether "light", "dark" or anything else, onto AppCompat's
 * app-wide night mode, and answers whether dark mode is in effect.
 */
package com.zallavia.android.base.helpers

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.helpers.isNightMode

class DarkModeHelper {

    fun initAppMode(context: Context) {
        setMode(Config.getDarkModeStateSetting(context))
    }

    fun isDarkMode(): Boolean {
        val darkModeSetting = Config.getDarkModeStateSetting(MyApplication.sContext)
        // Any value other than "dark" or "light", null included, follows the system, read from the
        // application resources.
        return when(darkModeSetting) {
            "dark" -> true
            "light" -> false
            else -> MyApplication.sContext.resources.isNightMode()
        }
    }

    fun setMode(darkModeSetting: String?) {
        // setDefaultNightMode is app-wide, so this affects every activity.
        when (darkModeSetting) {
            "light" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            "dark" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
