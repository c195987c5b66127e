/*
 * Renders template text, optionally merged with extra context values; the text may be null.
 */
package com.zallavia.multiplatform.localization

interface MustacheManager {
    fun compileText(text: String?, additionlContext: Map<String, Any?>? = null): String?
}
