/*
 * Holds the opening and closing delimiters that mark localization placeholders.
 */
package com.zallavia.multiplatform.localization

object LocalizationHelper {
    const val localizationPrefix = "{{localization."
    const val localizationSuffix = "}}"
}
