/*
 * Card for a video or image that may start collapsed, showing collapsedIcon and collapsedTitle
 * then; cardkey and timestamp become the base key and time, and isStartsCollapsed can be changed
 * later.
 */
package com.zallavia.room.model

class CollapsibleVideoCardModel(
    title: String?,
    val video: String?,
    val image: String?,
    val collapsedIcon: String?,
    val collapsedTitle: String?,
    var isStartsCollapsed: Boolean,
    val cardkey: String?,
    category: String?,
    val timestamp: Long?,
    section: String?,
) : CardModel(
    modelKey = cardkey,
    timeStamp = timestamp,
    title = title,
    category = category,
    section = section
)
