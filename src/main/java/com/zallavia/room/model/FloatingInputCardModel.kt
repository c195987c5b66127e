/*
 * Card holding a mutable list of input controllers plus start and end titles, each with a hidden
 * counterpart. Because body, controllers, isCollapsed and withMargin are var, the card can be
 * edited and collapsed in place; withMargin defaults to true. Key, timestamp, category, title,
 * mustache context and section go to CardModel.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.MediaDto

class FloatingInputCardModel(
    val key: String?,
    val style: String?,
    title: String?,
    var body: String?,
    val mediaDto: MediaDto?,
    val timestamp: Long?,
    category: String?,
    var controllers: List<InputControllerModel>,
    val cardEndTitle: String?,
    val cardEndHiddenTitle: String?,
    val cardStartTitle: String?,
    val cardStartHiddenTitle: String?,
    var isCollapsed: Boolean,
    mustacheContext: Map<String, Any>,
    var withMargin: Boolean = true,
    section: String?,
) : CardModel(
    modelKey = key,
    timeStamp = timestamp,
    category = category,
    title = title,
    mustacheContext = mustacheContext,
    section = section
)
