/*
 * General content card with body, icon, media, buttons, footer and like and share data. Key,
 * timestamp, title, mustache context, category and section go to CardModel, while visibleTimestamp
 * is kept only here. The mutable flags withMargin, isPopupPageScreen and isHideTopSpace default to
 * true, false and false, and section defaults to null.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.MediaDto

class ContentCardModel(
    val key: String?,
    val style: String?,
    title: String?,
    val body: String?,
    val icon: String?,
    val mediaDto: MediaDto?,
    val timestamp: Long?,
    val visibleTimestamp: Long?,
    val buttonContainer: ButtonContainerModel?,
    val footerBody: String?,
    category: String?,
    var withMargin: Boolean = true,
    val isLiked: Boolean?,
    val likeCount: Int?,
    val shareLink: String?,
    mustacheContext: Map<String, Any>,
    var isPopupPageScreen: Boolean = false,
    var isHideTopSpace: Boolean = false,
    section: String? = null,
) : CardModel(
    modelKey = key,
    timeStamp = timestamp,
    title = title,
    mustacheContext = mustacheContext,
    category = category,
    section = section
)
