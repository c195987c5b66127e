/*
 * The most specific link. It reads component_overrides[templateKey], then that map's own
 * component_overrides[componentKey], then valueKey. For example, {component_overrides: {t:
 * {component_overrides: {c: {primary_color: X}}}}} gives X for template t and component c. Any
 * miss delegates to next.
 */
package com.zallavia.common.ui.theme

class TemplateComponentJsonValue : JsonValue() {
    override fun getValue(themeValueRequest: ThemeValueRequest, theme: Map<String, Any>?): Any {
        val overrides =
            (theme?.get(DynamicTheme.Companion.KEY_COMPONENT_OVERRIDES) as? Map<String, Any>)?.get(
                themeValueRequest.templateKey
            ) as? Map<String, Any>
        val componentOverrides =
            (overrides?.get(DynamicTheme.Companion.KEY_COMPONENT_OVERRIDES) as? Map<String, Any>)
        val valueOverrides =
            (componentOverrides?.get(themeValueRequest.componentKey) as? Map<String, Any>)

        return valueOverrides?.get(themeValueRequest.valueKey) ?: next!!.getValue(
            themeValueRequest,
            theme
        )
    }
}
