/*
 * Declares suspending calls that load every theme, or a given list, for a user.
 */
package com.zallavia.android.maestrolink.di

interface ThemeApi {
    suspend fun loadAllThemes(userId: Long)
    suspend fun loadThemes(themeList: String, userId: Long)
}
