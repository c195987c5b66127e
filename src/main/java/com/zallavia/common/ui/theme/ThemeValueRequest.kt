/*
 * Groups the keys naming a theme value; valueKey and componentKey are mutable.
 */
package com.zallavia.common.ui.theme

data class ThemeValueRequest(
    var valueKey: String? = null,
    val screenKey: String? = null,
    val templateKey: String? = null,
    var componentKey: String? = null
)
