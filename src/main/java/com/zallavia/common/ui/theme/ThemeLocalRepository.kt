/*
 * Stores theme maps by key. A null from getTheme drives DynamicTheme's fallback keys.
 */
package com.zallavia.common.ui.theme

interface ThemeLocalRepository {
    suspend fun getTheme(key: String): Map<String, Any>?
    suspend fun getThemesWithMissingAssets(): List<Map<String, Any>>?
    fun clearCache()
    fun updateCache(key: String, theme: Map<String, Any>)
    fun clearThemeDb()
}
