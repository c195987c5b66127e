/*
 * Turns a style name string into one of four button styles and fills in the theme keys for each
 * style's text, background, border and icon colors, and for some styles their disabled forms.
 * byName resolves the name, then the setThemeColorAttributes extension writes keys into the
 * constant's mutable fields. Enum constants are singletons, so these fields are shared by every
 * user of a constant, and the extension must run before the keys are read.
 */
package com.zallavia.android.base.addmed.templates.elements

enum class TemplateButtonStyle(val styleName: String) {
    Link("link"),
    Inverted("inverted"),
    Cta("btn_cta"),
    Unspecified("unspecified");

    var textColorThemeKey: String? = null
    var backgroundColorThemeKey: String? = null
    var borderColorThemeKey: String? = null
    var iconColorThemeKey: String? = null
    var disabledTextColorThemeKey: String? = null
    var disabledBackgroundColorThemeKey: String? = null
    var disabledBorderColorThemeKey: String? = null
    var disabledIconColorThemeKey: String? = null

    companion object {
        /**
         * A null or unknown name, such as "primary", falls back to Unspecified.
         */
        fun byName(name: String?): TemplateButtonStyle = values().firstOrNull { it.styleName == name } ?: Unspecified

        fun TemplateButtonStyle.setThemeColorAttributes() {
            when (this) {
                // Link sets no disabled keys, so those keep whatever values they already had.
                Link -> {
                    backgroundColorThemeKey = "button_primary_color"
                    borderColorThemeKey = null
                    textColorThemeKey = "primary_text_color"
                    iconColorThemeKey = "button_primary_color"
                }
                Inverted -> {
                    backgroundColorThemeKey = null
                    borderColorThemeKey = "button_primary_color"
                    textColorThemeKey = "button_primary_color"
                    iconColorThemeKey = "button_primary_color"

                    disabledTextColorThemeKey = "secondary_text_color"
                    disabledBackgroundColorThemeKey = "button_disabled_color"
                }

                // Unspecified gets exactly the same keys as Cta.
                Cta, Unspecified -> {
                    backgroundColorThemeKey = "button_primary_color"
                    borderColorThemeKey = null
                    textColorThemeKey = "button_secondary_color"
                    iconColorThemeKey = "button_secondary_color"

                    disabledBackgroundColorThemeKey = "button_disabled_color"
                    disabledTextColorThemeKey = "secondary_text_color"
                    disabledBorderColorThemeKey = null
                    disabledIconColorThemeKey = "secondary_text_color"
                }
            }
        }
    }
}
