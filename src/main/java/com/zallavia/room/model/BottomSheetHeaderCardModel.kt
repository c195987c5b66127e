package com.zallavia.room.model

/**
 * Passes an empty mustache context as the third card field and hands the key and timestamp to
 * the card.
 */
class BottomSheetHeaderCardModel(
    val key: String?, title: String?, val body: String?, val icon: String?,
    val timestamp: Long?, category: String?, section: String?
) : CardModel(key, timestamp, HashMap(), section, category, title)
