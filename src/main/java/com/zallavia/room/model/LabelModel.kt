/*
 * Pairs a non-null label text with a numeric Double value.
 */
package com.zallavia.room.model

class LabelModel(
    val text: String,
    val value: Double
) : Model
