/*
 * Card model for embedded web content with its content type, width and height, loading and error
 * images, and an injected style string.
 */
package com.zallavia.room.model

/**
 * Title, category and section are passed by name and the mustache context is omitted, so
 * CardModel's default applies. Key and timestamp are not kept as properties here.
 */
class WebCardModel(key: String?,
                   val style: String?,
                   title: String?,
                   val body: String?,
                   val webContent: String,
                   val webContentType: String,
                   val contentWidth: Int,
                   val contentHeight: Int,
                   val loadingImage: String?,
                   val errorImage: String?,
                   val injectStyle: String?,
                   timestamp: Long?,
                   category: String?,
                   var withMargin: Boolean = true,
                   section: String?)
    : CardModel(key, timestamp, section = section, category = category, title = title) {
}
