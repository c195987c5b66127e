/*
 * Forwards card fields to ButtonContainerModel, placing style before timestamp, unlike this
 * constructor's own parameter order.
 */
package com.zallavia.room.model

class LinkButtonCardModel(
    val cardKey: String?,
    val timestamp: Long?,
    style: String?, buttonList: List<ActionButtonModel>,
    title: String?,
    category: String?,
    section: String?
) : ButtonContainerModel(cardKey,style, timestamp, buttonList, title, category, section)
