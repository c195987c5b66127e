/*
 * Describes a chart card component with one or more data series, each with its own Y axis, all
 * drawn against the card's one X axis.
 */
package com.zallavia.common.dto.roomprojectdata.component.graph

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.component.BaseComponentDto

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ChartCardDto : BaseComponentDto() {

    companion object{
        const val COMPONENT_TYPE = "graph_card"
    }

    /**
     * Returns the fixed "graph_card" constant, so the type this card reports never depends on the
     * JSON it was read from.
     */
    internal override fun getComponentType(): String = COMPONENT_TYPE


    /**
     * One or more chart data that should show in the graph.
     */
    @get:JvmName("getChartData")
    @JsonProperty("chart_data")
    var chartData: List<ChartDataDto>? = null
        private set

    /**
     * The chart X axis
     */
    @get:JvmName("getXAxis")
    @JsonProperty("x_axis")
    var xAxis: ChartAxisDto? = null
        private set

}
