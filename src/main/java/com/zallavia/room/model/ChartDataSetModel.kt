/*
 * One chart series with its type, its own y axis and its points.
 */
package com.zallavia.room.model

class ChartDataSetModel(
    val type: String,
    val yAxis: AxisModel,
    val points: List<PointModel>
) : Model
