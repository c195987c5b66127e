/*
 * Button container for tabs that adds nothing and forwards every argument to ButtonContainerModel
 * in a different order.
 */
package com.zallavia.room.model

class TabContainerModel(
    key: String?,
    title: String?,
    category: String?,
    style: String?,
    timestamp: Long?,
    buttonList: List<ActionButtonModel>?,
    section: String?
): ButtonContainerModel(key, style, timestamp, buttonList, title, category, section)
