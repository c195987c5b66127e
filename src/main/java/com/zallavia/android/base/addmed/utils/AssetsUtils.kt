/*
 * Loads JSON and text assets that bundle add-med screens and parses them into ScreenDto objects.
 * loadJSONFromAsset is the shared reader. Jackson parses the first-screen asset.
 * ScreenModelMapDeserializer parses the "unrecognized" sub-tree chunks, whose path is built from
 * node id, device language and user country. Read failures are logged and mostly turned into null.
 * The first-screen path instead throws if its asset cannot be read.
 */
package com.zallavia.android.base.addmed.utils

import android.content.Context

import com.fasterxml.jackson.core.type.TypeReference
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.common.Mlog
import com.zallavia.network.Jackson
import com.zallavia.network.v3.dt.screen.ScreenDto
import com.zallavia.network.v3.dt.screen.ScreenModelMapDeserializer

import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.Locale

import kotlin.io.readLines

class AssetsUtils {

    companion object {

        private val TAG = AssetsUtils::class.simpleName

        fun loadScreenModeNewFromJSONAsset(context: Context, fileName: String): ScreenDto {
            // The !! means a missing or unreadable asset throws NullPointerException here instead
            // of returning null.
            return Jackson.mapper.readValue(loadJSONFromAsset(context, fileName)!!, object: TypeReference<ScreenDto>() {})
        }

        @JvmStatic
        fun loadJSONFromAsset(context: Context, fileName: String): String? {
            return try {
                val inputStream = context.assets.open(fileName)
                // The buffer is sized from available(), and a single read call fills it before the
                // stream is closed.
                val size  = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                return String(buffer, Charset.forName("UTF-8"))
            } catch (e: IOException) {
                // Any IOException is logged and the method returns null, so callers must handle a
                // null result.
                Mlog.e(TAG, e.message.toString(), e)
                null
            }
        }

        @JvmStatic
        fun loadFromAsset(context: Context, fileName: String): List<String>? {
            var lines: List<String>? = null
            try {
                val inputStream = context.assets.open(fileName)
                // The reader uses the platform default charset, unlike the explicit UTF-8 in
                // loadJSONFromAsset.
                lines = InputStreamReader(inputStream).readLines()
                inputStream.close()
            } catch (e: IOException) {
                Mlog.e(TAG, e.message.toString(), e)
            }
            return lines
        }

        fun loadLocalUnrecognizeChunk(context: Context): ScreenDto? {
            // Node id "1" selects the root sub-tree file.
            return loadLocalUnrecognizeChunk(context, "1")
        }

        fun loadLocalUnrecognizeChunk(context: Context, nodeId: String?): ScreenDto? {
            val lang: String = Locale.getDefault().language
            // A null country throws here, outside the try, so it is not caught or recorded.
            val country: String = CountryPropertiesHelper.getUserCountry(context)!!
            val filename = getFileNameByNodeIdAndLang(nodeId, lang, country)
            val json: String? = loadJSONFromAsset(context, filename)

            return try {
                // A null json from a missing asset fails at the !! inside the try, so it is
                // logged, recorded and returns null like a parse error.
                val screens = ScreenModelMapDeserializer.read(json!!)
                ScreenDto(screens)
            } catch (e: Exception) {
                Mlog.e(TAG, "Can't load unrecognized chunk from file $filename", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        }

        fun loadLocalFirstScreen(context: Context): ScreenDto {
            val lang: String = Locale.getDefault().language
            // Only en, es and pt have a first-screen asset. Any other language falls back
            // to en.
            val filename = when (lang.lowercase()) {
                "en" -> "add_med_name_en.json"
                "es" -> "add_med_name_es.json"
                "pt" -> "add_med_name_pt.json"
                else -> "add_med_name_en.json"
            }
            // Unlike the chunk loader, a failure here propagates to the caller.
            return loadScreenModeNewFromJSONAsset(context, filename)
        }

        private fun getFileNameByNodeIdAndLang(inputNodeId: String?, lang: String?, country: String): String {
            // Only en and es are kept; any other language becomes en.
            val supportedLang = if (lang != null && isSupportedLanguage(lang)) lang else "en"
            val c: String
            val l: String
            // The country match is case-sensitive: "GB" gives gb with language forced to en, and
            // anything not exactly US or GB maps to us.
            if (isSupportedContry(country)) {
                c = country.lowercase()
                l = if (c == "gb") "en" else supportedLang
            } else {
                c = "us"
                l = supportedLang
            }

            // Med-name screen ids share the root file with a null id. For example, null id,
            // country "US" and lang "es" give "unrecognized_us_es/sub_tree_1.json".
            val nodeId = if (inputNodeId == null || isMedNameScreenId(inputNodeId)) {
                "1"
            } else {
                inputNodeId
            }

            return "unrecognized_${c}_$l/sub_tree_$nodeId.json"
        }

        private fun isSupportedLanguage(lang: String): Boolean {
            return lang == "en" || lang == "es"
        }

        private fun isSupportedContry(country: String): Boolean {
            return country == "US" || country == "GB"
        }

        // Known ids of the med name screen node
        fun isMedNameScreenId(nodeId: String?): Boolean {
            return nodeId == "2fb8f472-7b2b-4cd8-acc7-aa6d74552990" ||
                    nodeId == "9d2f6764-d2b9-4ccf-a6ac-7d66c879e7f3"
        }
    }
}
