/*
 * Stores a token and its type in a private preferences file named after the package, and reads or
 * clears them.
 */
package com.zallavia.android.maestrolink

import android.content.Context
import android.content.SharedPreferences

object MaestroPrefManager {
    private const val prefKeyToken = "prefKeyToken"
    private const val prefKeyType = "prefKeyType"

    fun getToken(context: Context): String? {
        val prefs: SharedPreferences = getPrefs(context)
        return prefs.getString(prefKeyToken, null)
    }
    fun getType(context: Context): String? {
        val prefs: SharedPreferences = getPrefs(context)
        return prefs.getString(prefKeyType, null)
    }

    /**
     * Token and type go into one editor and one apply, which updates memory at once and writes to
     * disk in the background.
     */
    fun saveTokenData(context: Context, token: String, type: String) {
        val prefs: SharedPreferences.Editor = getPrefs(context).edit()
        prefs.putString(prefKeyToken, token)
        prefs.putString(prefKeyType, type)
        prefs.apply()
    }

    /**
     * Removes both keys, after which both getters return null.
     */
    fun clearTokenData(context: Context){
        val prefs: SharedPreferences.Editor = getPrefs(context).edit()
        prefs.remove(prefKeyToken)
        prefs.remove(prefKeyType)
        prefs.apply()
    }

    /**
     * The file name is the app's package name plus a fixed suffix, so each app running this code
     * has its own file.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        return context
            .getSharedPreferences("${context.packageName}_maestrolink_prefs", Context.MODE_PRIVATE)
    }
}
