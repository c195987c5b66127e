/*
 * Reads component_overrides[templateKey][valueKey], which applies a template-wide override for
 * every component. A missing level or value sends the request to the next link.
 */
package com.zallavia.common.ui.theme

class TemplateJsonValue : JsonValue() {
    override fun getValue(themeValueRequest: ThemeValueRequest, theme: Map<String, Any>?): Any {
        val overrides =
            (theme?.get(DynamicTheme.Companion.KEY_COMPONENT_OVERRIDES) as? Map<String, Any>)?.get(
                themeValueRequest.templateKey
            ) as? Map<String, Any>
        return overrides?.get(themeValueRequest.valueKey) ?: next!!.getValue(
            themeValueRequest,
            theme
        )
    }
}
