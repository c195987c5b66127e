/*
 * Card listing steps; key and timestamp stay public here, the rest go to CardModel.
 */
package com.zallavia.room.model

class StepsCardModel(
    val key: String?,
    val steps : List<StepModel>,
    title: String?,
    val timestamp: Long?,
    category: String?,
    section: String?
): CardModel(key, timestamp, section = section, category = category, title = title)
