/*
 * Base for all card models; mustacheContext defaults to a new empty HashMap for each instance, and
 * title stays mutable.
 */
package com.zallavia.room.model

open class CardModel(
    val modelKey: String?,
    val timeStamp: Long?,
    val mustacheContext: Map<String, Any> = HashMap<String, Any>(),
    val section: String?,
    val category: String?,
    var title: String?
) : Model
