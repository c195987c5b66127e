/*
 * Screen event data: a required room page key plus optional item details.
 */
package com.zallavia.room.event

data class ScreenEventParams(
    val roomPageKey: String,
    val key: String?,
    val category: String?,
    val contentTitle: String?
)
