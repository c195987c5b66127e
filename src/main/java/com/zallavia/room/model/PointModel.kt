package com.zallavia.room.model

/**
 * One chart point; the label may be null.
 */
class PointModel(
    val x: Double,
    val y: Double,
    val label: String?
) : Model
