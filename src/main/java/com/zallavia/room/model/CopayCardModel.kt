/*
 * Card with image, icon, body and footer text; key, timestamp, mustache context, category, title
 * and section are all forwarded to CardModel.
 */
package com.zallavia.room.model

class CopayCardModel (
    val key: String?,
    val image: String?,
    val icon: String?,
    val body: String?,
    val timestamp: Long?,
    val footerBody: String?,
    category: String?,
    title: String?,
    mustacheContext: Map<String, Any>,
    section: String?
): CardModel(modelKey = key, timeStamp = timestamp, mustacheContext = mustacheContext, category = category, title = title, section = section)
