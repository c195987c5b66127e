/*
 * Input controller describing a slider: a min to max range, optional start value, step size and
 * decimal places, end labels and colours.
 */
package com.zallavia.room.model

class SliderControllerModel(
    required: Boolean,
    enabled: Boolean,
    targetPropertyValue: String?,
    val initialValue: Float?,
    val fractionDigit: Int?,
    val max: Float,
    val min: Float,
    val stepSize: Float?,
    val isContinues: Boolean,
    val color: Color,
    val title: String?,
    val labelMin: String?,
    val labelMax: String?
): InputControllerModel(required, enabled, targetPropertyValue) {
    /**
     * From, to and dot colours, each held as a string.
     */
    class Color(
        val from: String,
        val to: String,
        val dot: String
    ): Model
}
