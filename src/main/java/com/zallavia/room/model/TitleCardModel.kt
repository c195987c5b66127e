/*
 * Card model holding only a title; key, timestamp, mustache context, section, category and title
 * go positionally to CardModel.
 */
package com.zallavia.room.model

class TitleCardModel(val key: String?,
                     title: String?,
                     val timestamp: Long?, category: String?,
        mustacheContext: Map<String, Any>,
                     section: String?)
    : CardModel(key, timestamp, mustacheContext, section, category, title)
