/*
 * Card model for a to-do list of StepModel entries with a subtitle; the other fields are forwarded
 * positionally to CardModel.
 */
package com.zallavia.room.model

class ToDoCardModel(val key: String?,
                    val list: List<StepModel>,
                    title: String?,
                    val subtitle: String?,
                    val timestamp: Long?, category: String?,
                    section: String?, mustacheContext: Map<String, Any>)
    : CardModel(key, timestamp, mustacheContext, section, category, title)
