/*
 * Card model with body text, an optional button container and an optional footer body.
 */
package com.zallavia.room.model

/**
 * Key, timestamp, mustache context, section, category and title are forwarded positionally to
 * CardModel.
 */
class TransparentCardModel(val key: String?,
                           title: String?,
                           val body: String?,
                           val timestamp: Long?,
                           val buttonContainer: ButtonContainerModel?,
                           val footerBody: String?,
                           category: String?,
                           mustacheContext: Map<String, Any>,
                           section: String?)
    : CardModel(key, timestamp, mustacheContext, section, category, title)
