/*
 * Picks the text for a medication reminder notification. Impl prefers a single entry built from
 * the user's saved reminder-text preference. Otherwise it loads localized entries from a JSON
 * asset for the device language, falling back to English, and caches non-empty lists per language.
 * It returns a clone of a random entry.
 */
package com.zallavia.android.base.helpers.med_reminder

import android.content.Context
import com.fasterxml.jackson.core.JsonProcessingException
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.network.Jackson
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Responsible to provide localized content for med reminder notifications
 */
interface MedReminderContentRepository {

    suspend fun getContent(time: Long): NotificationContentModel

    class Impl(private val context: Context): MedReminderContentRepository {

        private val TAG = MedReminderContentRepository::class.simpleName

        /**
         * Cached list of notification content model by 'lang' key
         */
        var cache: ConcurrentHashMap<String, List<NotificationContentModel>> = ConcurrentHashMap()

        override suspend fun getContent(time: Long): NotificationContentModel {
            val userList = getUserConfiguration()


            if (userList != null) {
                // A clone is handed out instead of the cached instance because
                // MedReminderModelProvider overwrites the returned model's fields.
                return userList.random().clone() as NotificationContentModel
            }

            val language = Locale.getDefault().language
            // The English asset is treated as always present and non-empty: if it also yields
            // nothing, the !! throws.
            val list = getContentList(language) ?: getContentList("en")!!
            return list.random().clone() as NotificationContentModel
        }

        private fun getUserConfiguration(): List<NotificationContentModel>? {
            val value = Config.getMedReminderNotificationTextPref(context)
            if (value.isNullOrBlank()) {
                return null
            }

            val model = NotificationContentModel()
            model.title = value!!

            // The body keeps a literal {{reminder.actualTime}} placeholder, which
            // MedReminderModelProvider later fills with the formatted alarm time.
            val string = context.getString(R.string.alarm_message_with_time, "{{reminder.actualTime}}")
            model.body = string

            return listOf(model)
        }

        /**
         * Only a cache miss reaches the asset loader; because empty or failed loads are never
         * cached, they are retried on every call.
         */
        private suspend fun getContentList(language: String) =
            cache[language] ?: getFromAssets(language)

        /**
         * Runs on Dispatchers.IO because opening and parsing the asset blocks the thread.
         */
        private suspend fun getFromAssets(language: String): List<NotificationContentModel>? =
            withContext(Dispatchers.IO) {
                try {
                    Mlog.d(TAG, "Loading content for '$language' from assets")
                    val json = loadJsonFromAsset("med_reminder_content/med_reminder_$language.json")
                    val reference =
                        Jackson.mapper
                            .readValue(json, MedReminderContentListTypeReference())
                    if (reference.isNotEmpty()) {
                        cache[language] = reference
                        reference
                    } else {
                        null
                    }
                } catch (e: JsonProcessingException) {
                    Mlog.e(TAG, "Failed to parse content for '$language' from assets", e, true)
                    null
                } catch (e: IOException) {
                    Mlog.i(TAG, "Can't to load content for '$language' from assets")
                    null
                }
            }

        /**
         * Reads the whole asset as text, and use closes the reader even when reading throws.
         */
        private fun loadJsonFromAsset(fileName: String): String {
            return context.assets.open(fileName)
                .bufferedReader().use { it.readText() }
        }
    }

}
