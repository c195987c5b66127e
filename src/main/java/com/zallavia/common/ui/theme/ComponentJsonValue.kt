/*
 * Looks up component_overrides[componentKey][valueKey] in the theme map. If either map level or
 * the value is missing, the request goes to the next link.
 */
package com.zallavia.common.ui.theme

class ComponentJsonValue : JsonValue() {
    override fun getValue(themeValueRequest: ThemeValueRequest, theme: Map<String, Any>?): Any {
        val overrides =
            (theme?.get(DynamicTheme.KEY_COMPONENT_OVERRIDES) as? Map<String, Any>)?.get(themeValueRequest.componentKey) as? Map<String, Any>
        return overrides?.get(themeValueRequest.valueKey) ?: next!!.getValue(
            themeValueRequest,
            theme
        )
    }
}
