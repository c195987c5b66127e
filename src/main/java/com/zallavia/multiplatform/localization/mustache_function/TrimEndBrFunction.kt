/*
 * Removes one trailing "<br/>" only, so "a<br/><br/>" becomes "a<br/>".
 */
package com.zallavia.multiplatform.localization.mustache_function

class TrimEndBrFunction : MustacheFunction {
    override fun invoke(text: String): String {
        return text.removeSuffix("<br/>")
    }
}
