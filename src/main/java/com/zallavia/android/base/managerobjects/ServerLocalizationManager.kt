/*
 * Keeps one language's server-supplied string map in memory and in a JSON file under the app's
 * files directory, and asks the server for a new map when the device language changes. `init`
 * loads the file for the current language on a background coroutine, and requests a download only
 * when no file exists and no request for this language is pending. `onLocaleChanged` and `init`
 * share `enqueueLocaleChangedRequests`, which pushes the user to the server, runs a full sync and
 * marks the language as requested. `save` clears that mark, merges the incoming entries into the
 * cache and rewrites the only file on disk.
 */
package com.zallavia.android.base.managerobjects

import android.content.Context
import com.fasterxml.jackson.core.type.TypeReference
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.FileHelper
import com.zallavia.converters.UserToUpdateUserRequestDtoConverter
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.resource.UserResource
import com.zallavia.room.domain.ServerLocalizationProvider
import com.zallavia.room.helpers.JsonParser
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

interface ServerLocalizationManager : ServerLocalizationProvider {
    override fun getMap(): Map<String, String>?
    fun init()
    suspend fun save(map: Map<String, String>, language: String)
    fun onLocaleChanged()

    class Impl(
        private val context: Context,
        private val fileHelper: FileHelper,
        private val resource: UserResource,
        private val userId: Long
    ) : ServerLocalizationManager {

        private val tag: String? = ServerLocalizationManager::class.simpleName

        // Single slot pairing a language code with its map, so a map loaded for one language is
        // never returned for another.
        private var cachePair: Pair<String, Map<String, String>?>? = null

        private val currentLanguage
            get() = Locale.getDefault().language

        // Returns the cached map only for a matching language, e.g. cache ("de", map) asked for
        // "en" gives null, which callers treat as no localization.
        private fun getMap(language: String): Map<String, String>? {
            val pair = cachePair
            return if (pair?.first != language) null else pair?.second
        }

        override fun init() {
            Mlog.i(tag, "init")
            GlobalScope.launch(Dispatchers.IO) {
                val map = getFromFile()
                // The requested-language preference is set after a successful update and cleared
                // by `save`, so a pending request for the current language is not sent again.
                if (map == null && Config.getRequestedServerLocalization(context) != currentLanguage) {
                    Mlog.i(tag, "Enqueue download on init")
                    enqueueLocaleChangedRequests()
                }
            }
        }

        // A null cache also counts as a mismatch here, so a change with nothing loaded always
        // triggers a request.
        override fun onLocaleChanged() {
            Mlog.i(tag, "onLocaleChanged")
            if (cachePair?.first != currentLanguage) {
                enqueueLocaleChangedRequests()
            }
        }

        private fun enqueueLocaleChangedRequests() {
            GlobalScope.launch(Dispatchers.IO) {
                // `execute` runs the update call synchronously, which is why this block runs on
                // the IO dispatcher; any failure is only logged and leaves the preference
                // unchanged.
                try {
                    val user = MyApplication.sInstance.defaultUser
                    val updateUserDto = UserToUpdateUserRequestDtoConverter.toDto(
                        user,
                        Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", context),
                        Config.loadAppVersionPref(context),
                        Config.loadLongPref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", context)
                    )
                    val response = ZallaviaResources.getInstance().userResource()
                        .updateUser(user.serverId.toLong(), updateUserDto)
                        .execute()
                    if (response.isSuccessful) {
                        user.setLastUpdate(null)
                        FullSyncManager.doFullSync(user, context, false, false)

                        // Recorded only after a successful response, so a failed update is retried
                        // on the next `init` or locale change.
                        Config.saveRequestedServerLocalization(context, currentLanguage)
                    }
                } catch (e: Exception) {
                    Mlog.e(tag, "Error onUpgrade updateUser enqueue", e)
                }
            }
        }

        // Reads `map_<language>.json`; the cache is replaced only on a successful parse, and a
        // missing or unreadable file yields null with the cache untouched.
        private fun getFromFile(): Map<String, String>? {
            Mlog.i(tag, "Get from file attempt")
            val language = currentLanguage
            val file = getLanguageFile(language)
            if (!file.exists()) {
                Mlog.i(tag, "Language file for $language is missing")
                return null
            }
            var result: Map<String, String>? = null
            try {
                JsonParser.objectMapper.readValue(file, object : TypeReference<Map<String, String>>() {})
                    .also {
                        this.cachePair = language to it
                        result = it
                    }
            } catch (e: Exception) {
                Mlog.e(tag, "Failed to get localization from file ${file.name}", e, true)
            }
            return result
        }

        // A map for a language other than the device's current one is dropped, so `getMap` never
        // mixes languages.
        override suspend fun save(map: Map<String, String>, language: String) {
            if (language != currentLanguage) {
                Mlog.w(tag, "Won't save language map for $language. Current language is different: $currentLanguage")
                return
            }
            Mlog.i(tag, "Saving language map $language")
            Config.saveRequestedServerLocalization(context, null)
            // the cached map is extended in place
            val newMap = (this.getMap(language) as MutableMap<String, String>? ?: mutableMapOf()).apply { putAll(map) }
            cachePair = language to newMap

            val data = JsonParser.objectMapper.writeValueAsString(newMap)
            // Deleting every file first leaves at most one language file in the folder, the one
            // written next.
            deleteAllFiles()
            val file = getLanguageFile(language)
            fileHelper.write(data, file)
            MustacheManagerMpImpl.refreshLocalization()
        }

        override fun getMap(): Map<String, String>? = getMap(currentLanguage)

        // Supplies the map under the "localization" key, falling back to an empty map so templates
        // always find the key.
        override fun getMustacheContext(): Map<String, Any> = mapOf(
            "localization" to (getMap() ?: hashMapOf<String, String>()))

        private fun deleteAllFiles() {
            getRootFolderFile().listFiles()?.forEach {
                it.delete()
            }
        }

        private fun getLanguageFile(language: String) = File(getRootFolderFile(), "map_${language}.json")

        private fun getRootFolderFile() = File(context.filesDir, "server_localizations")

    }

}
