/*
 * Chart axis model: a value range from minValue to maxValue, with labels.
 */
package com.zallavia.room.model

class AxisModel(val minValue: Double, val maxValue: Double, val labels: List<LabelModel>)
     : Model
