/*
 * Pairs a theme id with an optional code and an optional dynamic theme value.
 */
package com.zallavia.room.model

data class ProjectParams(
    val themedId: Int,
    val code: String?,
    val dynamicTheme: String? = null
)
