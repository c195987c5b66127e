/*
 * Serializes and deserializes JSON through one shared Jackson ObjectMapper and renders Mustache
 * templates. buildMustacheContext turns timestamp-plus-format entries into formatted date strings,
 * and its map can feed compileTemplateString, which renders a template repeatedly so that
 * placeholders produced by other values are expanded too. Parse and serialize failures are
 * rethrown as JsonParseException, while template rendering failures are swallowed and the text
 * from the last successful pass is returned. URLs use a separate compiler that percent-encodes
 * each value.
 */
package com.zallavia.room.helpers

import android.content.Context
import android.net.Uri
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.common.dto.roomprojectdata.component.MustacheDto
import com.zallavia.common.helpers.DateHelper
import com.zallavia.common.helpers.FormatNotSupportedException
import com.zallavia.room.exception.JsonParseException
import com.samskivert.mustache.Escapers
import com.samskivert.mustache.Mustache
import java.text.DecimalFormat
import java.util.Date

/**
 * This class contains methods for serializing/ deserializing json data
 * and compiling mustache templates.
 */
object JsonParser {
    /**
     * Lenient mapping: unknown properties are ignored, unknown enum values become null and invalid
     * subtypes do not fail the read.
     */
    val objectMapper = ObjectMapper().configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
        .configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false)
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    /**
     * Built on first use; it does no HTML escaping, renders missing variables as empty text and
     * passes values through mustacheFormatter.
     */
    private val mustacheCompiler by lazy {
        Mustache.compiler()
            .withFormatter(::mustacheFormatter)
            .withEscaper(Escapers.NONE)
            .defaultValue("")
    }

    inline fun <reified T> readValue(json: String): T {
        try {
            // The anonymous TypeReference keeps the full reified type, including generic arguments
            // such as List<Foo>, which a plain class token would lose.
            return objectMapper.readValue(json, object : TypeReference<T>() {})
        } catch (ex: Exception) {
            // The whole input JSON is included in the exception message.
            throw JsonParseException("Failed to deserialize ${T::class.java.simpleName} from $json", ex)
        }
    }

    internal fun mustacheFormatter(given: Any) = when (given) {
        is Number -> DecimalFormat().apply {
            maximumFractionDigits = 2
        }.format(given)
        else -> given.toString()
    }

    fun writeValueAsString(value: Any): String {
        try {
            return objectMapper.writeValueAsString(value)
        } catch (ex: Exception) {
            throw JsonParseException("Failed to serialize ${value.javaClass.simpleName}", ex)
        }
    }

    fun compileTemplateString(template: String?, mustacheContext: Map<String, Any?>?): String? {
        return if (template != null) {
            var parseResult: String = template
            // A null or empty context returns the template untouched, placeholders included.
            if (mustacheContext != null && mustacheContext.isNotEmpty()) {
                try {
                    var i = 0
                    // A pass may insert values that themselves contain tags, so rendering repeats
                    // while "{{" remains, up to 10 passes; for example, {{a}} with a = "{{b}}" and
                    // b = "x" takes two passes to give x.
                    while (i < 10 && parseResult.contains("{{")) {
                        val prevResult = parseResult
                        parseResult = mustacheCompiler
                            .compile(prevResult)
                            .execute(mustacheContext)
                        i++
                    }
                    // Reaching the cap is reported to Crashlytics with the template and the
                    // serialized context, but the text from the tenth pass is still returned.
                    if (i == 10) {
                        FirebaseCrashlytics.getInstance().recordException(
                            MustacheException("Wrong mustache: $template, result: ${writeValueAsString(mustacheContext)}")
                        )
                    }
                } catch (ex: Exception) {
                    // Do nothing to display text with unmuted param like {{unknownMustache}}
                    // Prevents from crashes.
                }
            }

            parseResult
        } else null
    }

    /**
     * Special mustache replacement happens in case when mustache
     * depend on other mustache.
     * In this case the property contains epoch time in seconds
     * that should be converted according to given format.
     *
     * @param mustachDtoMap map of mustache dtos to convert
     * @param context context used for formatting
     * @return map that accumulates replacement to common mustaches properties
     */
    fun buildMustacheContext(mustachDtoMap: Map<String?, MustacheDto?>?, context: Context): Map<String, Any> {
        // Entries with a null key, no timestamp or a blank format are skipped, so the result may
        // hold fewer keys than the input.
        val mustacheContext = HashMap<String, Any>()
        if (mustachDtoMap != null && mustachDtoMap.isNotEmpty()) {
            for ((key, value) in mustachDtoMap) {
                if (key != null && value?.timestamp != null && !value.format.isNullOrEmpty()) {
                    // The timestamp is in seconds; multiplying by 1000 gives the milliseconds Date
                    // expects, so 90 becomes 90000.
                    val date = Date(value.timestamp!! * 1000)
                    try {
                        // format must exactly equal a ZallaviaDateFormat constant name; the
                        // current time is passed to the formatter alongside the date.
                        val zallaviaFormat = DateHelper.ZallaviaDateFormat.valueOf(value.format!!)
                        val formattedDate = DateHelper.convertToString(context, zallaviaFormat, date, Date())
                        mustacheContext[key] = formattedDate
                    } catch (ex: IllegalArgumentException) {
                        val formatNotSupportedException = FormatNotSupportedException(value.format!!)
                        FirebaseCrashlytics.getInstance().recordException(ex)
                        throw formatNotSupportedException
                    }
                }
            }
        }
        return mustacheContext
    }

    fun replaceUrlMustache(originalUrl: String, mustacheMap: Map<String, Any>): String {
        // Builds a fresh compiler on each call, without the shared compiler's empty default value,
        // and percent-encodes every substituted value, so "a b" becomes a%20b.
        return Mustache.compiler()
            .withFormatter {
                Uri.encode(it.toString())
            }
            .compile(originalUrl)
            .execute(mustacheMap)
    }

    /**
     * Used only to report the pass-cap case to Crashlytics; it is never thrown.
     */
    internal class MustacheException(msg: String): Exception(msg)
}
