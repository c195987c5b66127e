/*
 * Holds one parsed theme map and answers styling lookups from it. load fetches the map through the
 * shared companion repository, which must be assigned first, and tries fallback keys when the
 * requested key is absent; clear drops the map. getValue passes each request down a fixed chain of
 * JsonValue links, most specific override first and top-level key last. It then wraps the raw
 * result in a ThemeValue variant chosen by key and type. Template and Room are two singletons,
 * each with its own map but sharing one repository.
 */
package com.zallavia.common.ui.theme

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.annotation.VisibleForTesting

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.common.helpers.isNightMode

abstract class DynamicTheme {
    /**
     * Null until load finds a theme; every derived property then yields null or false.
     */
    var theme: Map<String, Any>? = null
    /**
     * The order runs from most to least specific. DefaultJsonValue is last and never delegates, so
     * the next!! calls in the earlier links always have a successor.
     */
    private val jsonValueChain: JsonValue =
        TemplateComponentJsonValue().setNext(ComponentJsonValue()).setNext(TemplateJsonValue())
            .setNext(DefaultJsonValue())

    val loaded: Boolean
        get() = theme != null

    val key: String?
        get() = theme?.get(KEY_OF_JSON_KEY) as? String

    val assetsPrefix: String?
        get() = theme?.get(KEY_ASSETS_PREFIX) as? String

    val assetsUrl: String?
        get() = theme?.get(KEY_ASSETS_URL) as? String

    /** True when the theme's status bar style is "light". */
    val isLightStatusBarIcons: Boolean
        get() = theme?.get(KEY_STATUS_BAR_STYLE) == "light"

    /**
     * True only when the loaded key ends in "_dark"; an unloaded theme gives false.
     */
    val isDarkTheme: Boolean
        get() = isDarkTheme(key)

    val loaderAnimation: String?
        get() = theme?.get(KEY_LOADER_ANIMATION) as? String

    /**
     * A miss on every fallback is reported to Crashlytics and still assigns null, so a failed load
     * discards any theme loaded before.
     */
    suspend fun load(themeKey: String) {
        val loadTheme = loadWithDarkFallback(themeKey) ?: run {
            reportThemeMissing(themeKey)
            null
        }
        theme = loadTheme
    }

    /**
     * For example, "brand" tries brand, then maestro_theme, while "brand_dark" tries brand_dark,
     * brand, then maestro_theme_dark. A light key never falls back to a dark theme.
     */
    private suspend fun loadWithDarkFallback(themeKey: String): Map<String, Any>? {
        if (!themeKey.endsWith(DARK_THEME_SUFFIX))
            return repository.getTheme(themeKey) ?: repository.getTheme("maestro_theme")
        repository.getTheme(themeKey)?.let { return it }
        repository.getTheme(themeKey.removeSuffix(DARK_THEME_SUFFIX))?.let { return it }
        return repository.getTheme("maestro_theme$DARK_THEME_SUFFIX")
    }

    private fun reportThemeMissing(themeKey: String) {
        FirebaseCrashlytics.getInstance().recordException(Exception("Dynamic theme '$themeKey' not found"))
    }

    fun clear() {
        theme = null
    }

    /**
     * When the device is in night mode but this theme is light, layouts are inflated with
     * forceDayThemeId applied so they keep day resources. Otherwise the given inflater is returned
     * unchanged.
     */
    fun getDarkOrLightInflater(inflater: LayoutInflater, @StyleRes forceDayThemeId: Int) =
        if (inflater.context.resources.isNightMode() && !isDarkTheme) {
            inflater.cloneInContext(
                ContextThemeWrapper(
                    inflater.context, forceDayThemeId
                )
            )
        } else {
            inflater
        }

    /**
     * The checks run in order. logo_size always yields SizeValue, whatever its type. A step_colors
     * list keeps only map items. Any other list keeps only strings, so ["#000", 5] gives ["#000"].
     * An isi_title_font map becomes FontValue. Everything else, including the default fallback
     * string, becomes ColorValue.
     */
    fun getValue(themeValueRequest: ThemeValueRequest): ThemeValue {
        val value = jsonValueChain.getValue(themeValueRequest, theme)
        return if (themeValueRequest.valueKey == KEY_LOGO_SIZE)
            ThemeValue.SizeValue(value, key)
        else if (themeValueRequest.valueKey == KEY_STEP_COLORS && value is List<*>)
            ThemeValue.StepArrayValue(value.filterIsInstance<Map<*, *>>(), key)
        else if (value is List<*>) {
            val color: MutableList<String> = ArrayList<String>()
            value.forEach {
                if (it is String) color += it
            }
            ThemeValue.ColorRange(color, key)
        } else if (themeValueRequest.valueKey == KEY_ISI_TITLE_FONT && value is Map<*, *>) {
            ThemeValue.FontValue(value as Map<String, Any>, key)
        } else {
            ThemeValue.ColorValue(value, key)
        }
    }

    object Template : DynamicTheme()

    object Room : DynamicTheme()

    @VisibleForTesting
    fun testSetTheme(theme: Map<String, Any>?) {
        this.theme = theme
    }


    companion object {
        const val TAG = "DynamicTheme"
        const val DARK_THEME_SUFFIX = "_dark"
        const val KEY_OF_JSON_KEY = "key"
        const val KEY_BACKGROUND_COLOR = "background_color"
        const val KEY_INNER_BACKGROUND_COLOR = "inner_background_color"
        const val KEY_INNER_SECONDARY_BACKGROUND_COLOR = "inner_secondary_background_color"
        const val KEY_PRIMARY_COLOR = "primary_color"
        const val KEY_SECONDARY_COLOR = "secondary_color"
        const val KEY_NAVIGATION_COLOR = "navigation_color"
        const val KEY_BUTTON_PRIMARY_COLOR = "button_primary_color"
        const val KEY_BUTTON_DISABLED_COLOR = "button_disabled_color"
        const val KEY_SKIP_COLOR = "skip_button_color"
        const val KEY_BUTTON_SECONDARY_COLOR = "button_secondary_color"
        const val KEY_PRIMARY_TEXT_COLOR = "primary_text_color"
        const val KEY_SECONDARY_TEXT_COLOR = "secondary_text_color"
        const val KEY_TERTIARY_TEXT_COLOR = "tertiary_text_color"
        const val KEY_ASSETS_PREFIX = "assets_prefix"
        const val KEY_LOGO_SIZE = "logo_size"
        const val KEY_ISI_LINK_COLOR = "isi_link_color"
        const val KEY_ISI_TITLE_FONT = "isi_title_font"
        const val KEY_STEP_COLORS = "step_colors"
        const val KEY_HIGHLIGHT_PRIMARY_COLOR = "highlight_primary_color"
        const val KEY_HIGHLIGHT_SECONDARY_COLOR = "highlight_secondary_color"
        const val KEY_TITLE_COLOR = "title_color"
        const val KEY_ICON_LABEL_COLOR = "icon_label_color"
        const val KEY_STICKY_CTA_TITLE_COLOR = "sticky_cta_title_color"
        const val KEY_INTERNAL_CONTENT_TITLE_COLOR = "internal_content_title_color"
        const val KEY_ASSETS_URL = "assets_url"
        const val KEY_STATUS_BAR_STYLE = "status_bar_style"
        const val KEY_TAB_BAR_COLOR = "tab_bar_color"
        const val KEY_TAB_ACTIVE_BACKGROUND = "tab_active_background"
        const val KEY_TAB_ACTIVE_TEXT = "tab_active_text"
        const val KEY_TAB_INACTIVE_BACKGROUND = "tab_inactive_background"
        const val KEY_TAB_INACTIVE_TEXT = "tab_inactive_text"
        const val KEY_ACTION_BUTTON_COLORS = "action_button_colors"
        const val KEY_LOADER_ANIMATION = "loader_animation"
        const val KEY_COMPONENT_OVERRIDES = "component_overrides"
        /**
         * Shared by Template and Room; load throws if this was never assigned.
         */
        lateinit var repository: ThemeLocalRepository

        /**
         * Matches the simple class names "Template" and "Room"; any other name, or null, gives
         * null.
         */
        fun getByName(themeClassName: String?): DynamicTheme? {
            return if (themeClassName == Template::class.simpleName) {
                Template
            } else if (themeClassName == Room::class.simpleName) {
                Room
            } else {
                null
            }
        }

        fun isDarkTheme(themeKey: String?) = themeKey?.endsWith(DARK_THEME_SUFFIX) == true
    }

}
