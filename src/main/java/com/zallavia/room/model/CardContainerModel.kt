/*
 * Groups an optional list of content cards into one card; key and timestamp become the base
 * modelKey and timeStamp, and withMargin defaults to true.
 */
package com.zallavia.room.model

class CardContainerModel(
    val key: String?,
    val style: String?,
    val cardList: List<ContentCardModel>?,
    val timestamp: Long?,
    var withMargin: Boolean = true,
    category: String?,
    title: String?,
    section: String?
) : CardModel(
    modelKey = key,
    timeStamp = timestamp,
    category = category,
    title = title,
    section = section
)
