/*
 * Card model for a tip with style, icon and body text, plus a mutable withMargin flag that
 * defaults to true.
 */
package com.zallavia.room.model

/**
 * Named arguments skip CardModel's mustache context parameter, so that parameter must have a
 * default value.
 */
class TipCardModel(val key: String?,
                   val style: String?,
                   title: String?,
                   val icon: String?,
                   val body: String?,
                   val timestamp: Long?,
                   var withMargin: Boolean = true,
                   category: String?,
                   section: String?)
    : CardModel(key, timestamp, section = section, category = category, title = title) {
}
