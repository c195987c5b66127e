/*
 * Carries nullable sheet text, three link buttons, height percentages and an empty-by-default
 * mustache context.
 */
package com.zallavia.room.model

class IsiModel(
    val type: String?,
    val heightPercent: Int?,
    val initialHeightPercent: Int?,
    val link1: BorderlessButtonModel?,
    val link2: BorderlessButtonModel?,
    val linkTitle: BorderlessButtonModel?,
    val title: String?,
    val content: String?,
    val mustacheContext: Map<String, Any> = HashMap(),
    var screenType: String? = null,
    var screenKey: String? = null
) : Model {
    /**
     * Not a constructor parameter, so it always starts at 48; change it by assignment.
     */
    var topMarginExpandedDp: Int = 48
}
