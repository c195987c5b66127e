/*
 * Adds nothing to ButtonContainerModel; buttonList passes up before title and category, unlike
 * this constructor's order.
 */
package com.zallavia.room.model

class PagingContainerModel(
    key: String?,
    style: String?,
    timestamp: Long?,
    title: String?,
    category: String?,
    buttonList: List<ActionButtonModel>?,
    section: String?
):ButtonContainerModel(key, style, timestamp, buttonList, title, category, section) {
}
