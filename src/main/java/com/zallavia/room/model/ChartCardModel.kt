/*
 * Chart card whose data sets share one x axis; it always passes null section and category to
 * CardModel.
 */
package com.zallavia.room.model

class ChartCardModel(
    key: String?,
    timeStamp: Long?,
    title: String?,
    val style: String?,
    val dataSetList: List<ChartDataSetModel>,
    val xAxis: AxisModel
) : CardModel(
    modelKey = key,
    timeStamp = timeStamp,
    section = null,
    category = null,
    title = title
)
