/*
 * Holds one series of a chart: its chart_type string, its data points, and the Y axis those points
 * are measured on.
 */
package com.zallavia.common.dto.roomprojectdata.component.graph

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Any chart_type string is kept as read, since no list of allowed values is checked here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ChartDataDto : Serializable {

    /**
     * Chart type.
     */
    @get:JvmName("getChartType")
    @JsonProperty("chart_type")
    var chartType: String? = null
        private set

    /**
     * The data points of the chart.
     */
    @get:JvmName("getPoints")
    var points: List<ChartPointDto>? = null
        private set

    /**
     * The chart Y axis
     */
    @get:JvmName("getYAxis")
    @JsonProperty("y_axis")
    var yAxis: ChartAxisDto? = null
        private set
}
