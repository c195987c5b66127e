/*
 * Resolves dynamic theme JSON maps by key: an in-memory cache is checked first, then the database
 * through ThemeDao, then bundled asset files, with Jackson doing the parsing. Both hits and misses
 * are cached, misses as empty maps. As a result, getTheme reads storage at most once per key until
 * clearCache swaps in a fresh map. clearThemeDb wipes the database, this cache and the
 * DynamicTheme Room and Template stores together.
 */
package com.zallavia.android.maestrolink.di.implementaions

import android.content.Context
import android.content.res.AssetManager
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.module.kotlin.readValue
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.common.Mlog
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeLocalRepository
import com.zallavia.model.room_db.dao.ThemeDao
import com.zallavia.network.Jackson
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThemeLocalRepositoryImpl(private val context: Context, private val themeDao: ThemeDao) :
    ThemeLocalRepository {

    /**
     * Declared var so clearCache can replace the whole map. An empty map value marks a key already
     * found to be absent.
     */
    private var cache = ConcurrentHashMap<String, Map<String,Any>>()

    private suspend fun getFromAssets(key: String): Map<String, Any>? {
        try {
            Mlog.d(TAG, "Loading theme '$key' from assets")
            val json = context.loadJsonFromAsset("dynamic_themes/$key.json")
            val map = Jackson.mapper.readValue<Map<String, Any>>(json)
            cache[key] = map
            return map
        } catch (e: JsonProcessingException) {
            Mlog.e(TAG, "Failed to parse theme '$key' from assets", e)
            return null
        } catch (e: IOException) {
            // An IOException, such as when the asset can't be opened, is logged only at info level
            // and falls through to null. Parse failures are logged as errors.
            Mlog.i(TAG, "Can't to load theme '$key' from assets")
        }
        return null
    }

    private suspend fun getFromDb(key: String): Map<String, Any>? {
        try {
            Mlog.d(TAG, "Loading theme '$key' from DB")
            // A missing row returns null without caching, so getTheme goes on to try the assets.
            val json = themeDao.getJson(key) ?: return null
            val map = Jackson.mapper.readValue(json, object : TypeReference<Map<String, Any>>() {})
                ?: return null
            cache[key] = map
            return map
        } catch (e: IOException) {
            Mlog.e(TAG, "Failed to load theme $key from DB", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override suspend fun getThemesWithMissingAssets(): List<Map<String, Any>> {
        try {
            Mlog.d(TAG, "Loading themes without assets from DB")
            val jsonList = themeDao.getThemeJsonWithoutAssets()
            // JsonProcessingException is an IOException, so one unparsable entry drops the whole
            // result to an empty list.
            return jsonList.orEmpty().map {
                Jackson.mapper.readValue(it, object : TypeReference<Map<String, Any>>() {})
            }
        } catch (e: IOException) {
            Mlog.e(TAG, "Failed to load themes with assets from DB", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return emptyList()
    }

    override suspend fun getTheme(key: String): Map<String, Any>? {
        var theme = cache[key]

        if (theme == null) {
            var fromDb: Map<String, Any>? = null
            var fromAssets: Map<String, Any>? = null

            withContext(Dispatchers.IO) {
                fromDb = getFromDb(key)
                // Assets are read only when the database has nothing, so a stored copy wins over
                // the bundled file.
                fromAssets = if (fromDb == null) getFromAssets(key) else null
            }

            theme = fromDb ?: fromAssets
        }

        // Remember missing themes as empty maps so they are not looked up again
        if (theme == null) {
            cache[key] = emptyMap()
        }

        // A cached empty map becomes null. For example, a second call for a missing key hits the
        // {} entry and returns null without any IO.
        return theme?.takeIf { it.isNotEmpty() }
    }

    override fun clearCache() {
        cache = ConcurrentHashMap<String, Map<String,Any>>()
    }

    override fun clearThemeDb() {
        themeDao.deleteAll()
        clearCache()
        DynamicTheme.Room.clear()
        DynamicTheme.Template.clear()
    }

    override fun updateCache(key: String, theme: Map<String, Any>) {
        // Only keys already cached are replaced, so a theme is never added here unless it was
        // looked up first. A key cached as missing does receive the new theme.
        if (cache.containsKey(key)) {
            cache[key] = theme
        }
    }

    companion object {
        private val TAG = ThemeLocalRepositoryImpl::class.simpleName
    }
}


/**
 * Reads the whole asset as text on the IO dispatcher, and use closes the reader even when reading
 * throws.
 */
private suspend fun Context.loadJsonFromAsset(fileName: String): String = withContext(Dispatchers.IO) {
    assets.open(fileName, AssetManager.ACCESS_STREAMING).bufferedReader().use {
        it.readText()
    }
}
