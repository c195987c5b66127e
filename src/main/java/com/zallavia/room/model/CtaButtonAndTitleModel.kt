/*
 * Button container card with a title; cardKey and timestamp are forwarded as key and timestamp to
 * ButtonContainerModel, along with style, the non-null button list, category and section.
 */
package com.zallavia.room.model

class CtaButtonAndTitleModel(
    val cardKey: String?,
    title: String?,
    category: String?,
    val timestamp: Long?,
    style: String?,
    buttonList: List<ActionButtonModel>,
    section: String?
) : ButtonContainerModel(
    key = cardKey,
    style = style,
    timestamp = timestamp,
    buttonList = buttonList,
    category = category,
    title = title,
    section = section
)
