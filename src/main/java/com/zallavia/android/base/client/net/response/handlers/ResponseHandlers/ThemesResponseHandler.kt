/*
 * Processes theme sync responses. Each theme arrives as a JSON-style map and is kept when its
 * server version is newer than the stored one or its assets are not loaded. For each kept theme it
 * loads the assets, removes the stored theme's assets when the URL changed, writes a ThemeEntity
 * through ThemeDao and refreshes the ThemeLocalRepository cache. updateJsonOnly saves only the
 * metadata and marks assets as not loaded. verifyAssetsLoaded later loads missing assets and sets
 * the DAO flag.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers

import android.content.Context

import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.domain.ThemeAssetsLoader
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.common.ui.theme.ThemeLocalRepository
import com.zallavia.model.room_db.dao.ThemeDao
import com.zallavia.model.room_db.entity.ThemeEntity
import com.zallavia.network.Jackson
import com.zallavia.network.v3.dt.ThemeSyncDto
import com.zallavia.network.v3.handler.ResponseHandler
import com.zallavia.network.v3.handler.ResponseHandlerResult

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import retrofit2.Response

class ThemesResponseHandler : ResponseHandler<ThemeSyncDto> {

    companion object {
        private val TAG: String? = ThemesResponseHandler::class.simpleName
    }

    @Inject
    lateinit var assetsLoader: ThemeAssetsLoader
    @Inject
    lateinit var themeDao: ThemeDao
    @Inject
    lateinit var themeRepository: ThemeLocalRepository

    init {
        // Fills the lateinit fields, so every method depends on this injection having run in the
        // constructor.
        MyApplication.sInstance.appComponent.inject(this)
    }

    override fun onResponse(
            response: Response<ThemeSyncDto>,
            context: Context
    ): ResponseHandlerResult {
        Mlog.d(TAG, "onResponse")
        try {
            if (response.isSuccessful) {
                // A null body or a missing themes list gives null, which loadAssetsAndUpdateJson
                // ignores.
                val themes = response.body()?.themes
                // Blocks the calling thread until every kept theme has been loaded and saved.
                runBlocking {
                    loadAssetsAndUpdateJson(themes)
                }
            } else {
                throw NetworkCallException(response.message(), response.code())
            }
        } catch (e: Exception) {
            Mlog.e(TAG,"Failed to save themes", e)
        }
        // SUCCESS is returned on every path, including the caught non-successful status and failed
        // saves.
        return ResponseHandlerResult.SUCCESS
    }

    @Deprecated("Use coroutines", ReplaceWith("loadAssetsAndUpdateJson(themeList)"))
    fun loadAssetsAndUpdateJsonBlocking(themeList: List<Map<String, Any>>?) {
        runBlocking {
            loadAssetsAndUpdateJson(themeList)
        }
    }

    suspend fun loadAssetsAndUpdateJson(themeList: List<Map<String, Any>>?) {
        if (themeList == null) {
            return
        }

        // The sequence is lazy, so each theme's version lookup and isLoaded check run just before
        // that theme is saved. Example: stored version 3 and incoming 4 is kept, while incoming 3
        // with loaded assets is skipped.
        val updatedThemes = themeList.asSequence().filter {
            val assetsUrl = getThemeAssetsUrl(it)
            isUpdated(it) || !assetsLoader.isLoaded(assetsUrl)
        }
        for (theme in updatedThemes) {
            val themeKey = getThemeKey(theme)
            val assetsUrl = getThemeAssetsUrl(theme)
            // The filter may have kept the theme only for its version, so isLoaded is checked
            // again to avoid reloading assets.
            val isAssetsLoaded = if (assetsLoader.isLoaded(assetsUrl)) {
                Mlog.d(TAG, "Assets are already loaded for the theme $themeKey")
                true
            } else {
                loadAssetsSafely(assetsUrl)
            }

            // This must run before updateCache, because it reads the old assets URL from the
            // repository, and after the update it would see only the new URL.
            removeOldAssets(themeKey, assetsUrl)

            val themeEntity = toEntity(theme, isAssetsLoaded)
            saveToDb(themeEntity)
            themeRepository.updateCache(themeEntity.key, theme)
        }
    }

    private suspend fun loadAssetsSafely(assetsUrl: String?): Boolean {
        // A theme without an assets URL has nothing to fetch, so it counts as loaded.
        if (assetsUrl == null) {
            return true
        } else {
            try {
                assetsLoader.load(assetsUrl)
                return true
            } catch (e: Exception) {
                Mlog.e(TAG, "Failed to load theme assets", e, true)
                // A failed load is stored as assetsLoaded = false rather than aborting the other
                // themes.
                return false
            }
        }
    }

    // Removes the assets of the stored theme when they differ from the new assets URL
    private suspend fun removeOldAssets(themeKey: String, newAssetsUrl: String?) {
        // Nothing is removed when there is no stored theme, no stored URL or the URL is unchanged.
        themeRepository.getTheme(themeKey)?.let {
            getThemeAssetsUrl(it)
        }?.takeIf {
            it != newAssetsUrl
        }?.let {
            assetsLoader.remove(it)
        }
    }

    override fun onFailure(throwable: Throwable?, context: Context?): ResponseHandlerResult {
        Mlog.e(TAG, "Failed to get themes")
        return ResponseHandlerResult.RECOVERABLE_ERROR
    }

    fun updateJsonOnly(themeList: List<Map<String, Any>>?) {
        Mlog.d(TAG, "updateJsonOnly")
        if (themeList == null) return

        try {
            // Only themes with a newer version are written. The first exception stops the
            // remaining themes.
            themeList.asSequence().filter { isUpdated(it) }.forEach { theme ->
                val themeEntity = toEntity(theme, false)
                saveToDb(themeEntity)
                themeRepository.updateCache(themeEntity.key, theme)
            }
        } catch (e: Exception) {
            Mlog.e(TAG, "Failed to save themes json", e)
        }
    }

    fun verifyAssetsLoadedForAllThemesAsync() {
        Mlog.d(TAG, "verifyAssetsLoadedForAllThemes")
        // Returns at once, and the work runs in GlobalScope, outside any lifecycle.
        GlobalScope.launch {
            val missingAssetsThemes = themeRepository.getThemesWithMissingAssets()
            verifyAssetsLoaded(missingAssetsThemes)
        }
    }

    suspend fun verifyAssetsLoaded(themeList: List<Map<String, Any>>?) {
        Mlog.d(TAG, "verifyAssetsLoaded")
        if (themeList == null) return

        try {
            // An exception ends the loop for all remaining themes. This only sets the loaded flag
            // and never clears it.
            themeList.forEach { theme ->
                val themeAssetsUrl = getThemeAssetsUrl(theme)
                val themeKey = getThemeKey(theme)

                val isAssetsLoaded = if (assetsLoader.isLoaded(themeAssetsUrl)) {
                    Mlog.d(TAG, "Assets are already loaded for the theme $themeKey")
                    true
                } else {
                    loadAssetsSafely(themeAssetsUrl)
                }

                if (isAssetsLoaded) {
                    themeDao.setAssetsLoaded(themeKey)
                }
            }
        } catch (e: Exception) {
            Mlog.e(TAG, "Failed to verify assets are loaded", e, true)
        }
    }

    /**
     * The DAO result is discarded, and run is used only to log after the write.
     */
    private fun saveToDb(themeEntity: ThemeEntity) = themeDao.updateReplace(themeEntity).run {
        Mlog.d(TAG, "Theme ${themeEntity.key} has been saved")
    }

    private fun isUpdated(theme: Map<String, Any>): Boolean {
        val currVer = themeDao.getEntityVersion(getThemeKey(theme))
        val newVer: Long = getThemeVersion(theme)
        // A null current version means the theme is not stored yet. Equal versions, such as 5 and
        // 5, count as not updated.
        return currVer == null || currVer < newVer
    }

    private fun toEntity(theme: Map<String, Any>, isAssetsLoaded: Boolean): ThemeEntity {
        val id = getThemeKey(theme)
        val json: String = Jackson
                .mapper
                .writeValueAsString(theme)
        val version: Long = getThemeVersion(theme)

        return ThemeEntity(id, json, version, isAssetsLoaded)
    }

    /**
     * A missing or non-numeric version gives 0, so such a theme counts as not from the server.
     */
    fun isThemeFromServer(theme: Map<String, Any>) = getThemeVersion(theme) > 0

    /**
     * Any Number is accepted and truncated by toLong, so 3.9 becomes 3.
     */
    fun getThemeVersion(theme: Map<String, Any>) = (theme["server_entity_version"] as? Number)?.toLong() ?: 0L

    /**
     * A missing key gives the string "null", so all key-less themes share one row.
     */
    private fun getThemeKey(theme: Map<String, Any>) = theme["key"].toString()

    private fun getThemeAssetsUrl(theme: Map<String, Any>): String? {
        // A value that is not a String is treated as no URL.
        return theme["assets_url"] as? String
    }
}
