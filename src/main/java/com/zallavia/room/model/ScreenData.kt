/*
 * Serializable sealed base for screen descriptions, so its subclasses must be in the same package
 * and module.
 */
package com.zallavia.room.model

import java.io.Serializable

sealed class ScreenData(
    val jsonKey: String,
    val key: String,
    val type: String,
    val category: String?,
    val contentTitle: String?,
    val timestamp: Long,
    var scrollData: ScrollData? = null,
    var isReplaceBackStack: Boolean = false,
    var payload: Map<String, Any>? = null
) : Serializable
