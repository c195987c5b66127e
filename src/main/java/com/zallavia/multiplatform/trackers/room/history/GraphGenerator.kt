/*
 * Builds the JSON map for a tracker graph card from history items. generate adds fixed header
 * fields, a mustache-rendered title and x-axis labels picked by the time range variant.
 * createChartData supplies one line series per configured graph line, and each series shares a y
 * axis built by createYAxisMap. items and itemMustacheList are read in parallel by index, and
 * mustache templates render the title, point labels and tick texts. When no line yields any
 * numeric point, the whole card is null.
 */
package com.zallavia.multiplatform.trackers.room.history

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MpDateFormats
import com.zallavia.multiplatform.trackers.RoomTrackersAction
import com.zallavia.multiplatform.trackers.flows.JsonUtils
import com.zallavia.multiplatform.trackers.room.Utils
import com.zallavia.multiplatform.trackers.units.TrackerUnitsConverter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * items holds the raw history records and itemMustacheList their mustache contexts; entry i of one
 * must describe the same record as entry i of the other.
 */
class GraphGenerator(
    private val clientInterop: ClientInterop,
    private val items: List<Map<String, Any?>>,
    private val itemMustacheList: List<Map<String, Any>>,
    private val timeRange: RoomTrackersAction.TimeRange,
    private val group: Map<String, Any?>
) {

    /**
     * Used only to read unit strings through dotted property paths such as result.<key>.unit.
     */
    private val mesTemplateFlowHelper: MesTemplateFlowHelper = MesTemplateFlowHelper(clientInterop)

    fun generate(controller: Map<String, Any>): Map<String, JsonElement>? {
        // Chart data is built before anything else, so a card with no numeric points returns null
        // without computing title or axes.
        val chartData = createChartData(controller) ?: return null

        val result = HashMap<String, JsonElement>()
        result["key"] = JsonPrimitive("inner_graph_card")
        result["style"] = JsonPrimitive("inner_graph_card")
        result["type"] = JsonPrimitive("graph_card")
        val template = controller["title"] as? String
        // The title template is rendered against the first item's context and is set only when the
        // mustache manager exists and yields a non-null string.
        val mustacheValue = clientInterop.mustacheManager?.compileText(
            template,
            itemMustacheList.firstOrNull()
        )
        if (mustacheValue != null) {
            result["title"] = JsonPrimitive(mustacheValue)
        }

        result["timestamp"] = JsonPrimitive(MpUtils().currentTimeInSeconds())
        val xAxisLabels = when (timeRange) {
            is RoomTrackersAction.TimeRange.Day -> {
                val start = timeRange.start
                // Day ranges get four labels 8 hours apart; for start 0 the values are 0, 28800,
                // 57600 and 86400.
                listOf(start, start + HOUR_IN_SEC * 8, start + HOUR_IN_SEC * 16, start + HOUR_IN_SEC * 24).map { createTimeLabel(it) }
            }
            is RoomTrackersAction.TimeRange.Week -> {
                val start = timeRange.start
                // Week ranges get seven labels, start itself plus the epoch seconds of
                // mpDate.add(1) through add(6).
                val mpDate = clientInterop.dateFactory.from(start)
                listOf(
                    start,
                    mpDate.add(1L).epochSeconds, mpDate.add(2L).epochSeconds,
                    mpDate.add(3L).epochSeconds, mpDate.add(4L).epochSeconds,
                    mpDate.add(5L).epochSeconds, mpDate.add(6L).epochSeconds,
                ).map { createDayLabel(it) }
            }
            is RoomTrackersAction.TimeRange.Month -> {
                val start = timeRange.start
                // Adding 1 and subtracting a day places the last label at the start of the final
                // day when end is the range's last second; with end = start + 30*86400 - 1 it
                // lands on start + 29*86400.
                val end = timeRange.end + 1
                listOf(
                    start,
                    start + DAY_IN_SEC * 7,
                    start + DAY_IN_SEC * 14,
                    start + DAY_IN_SEC * 21,
                    end - DAY_IN_SEC
                ).map { createDayLabel(it) }
            }
            else -> {
                val start = timeRange.start
                // Any other range is cut into 12 equal steps with integer division; a 1200 s range
                // gives step 100 and values start to start+1100, labelled 1 to 12.
                val step = (timeRange.end - start) / 12
                (0..11).map { createMonthLabel(start + it * step, it + 1) }
            }
        }

        result["x_axis"] = JsonObject(
            mapOf(
                "min_value" to JsonPrimitive(timeRange.start),
                "max_value" to JsonPrimitive(timeRange.end),
                "labels" to JsonArray(xAxisLabels)
            )
        )
        result["range_type"] = JsonUtils.toJsonPrimitive(timeRange.textTime)
        result["chart_data"] = chartData
        return result
    }

    private fun createTimeLabel(start: Long): JsonObject {
        val mpDate = clientInterop.dateFactory.from(start)
        // The label text uses the date pattern named by MpDateFormats.A, while value keeps the raw
        // epoch seconds.
        val label = mpDate.toFormattedString(MpDateFormats.A.name)
        return JsonObject(
            mapOf(
                "text" to JsonPrimitive(label),
                "value" to JsonPrimitive(start)
            )
        )
    }

    private fun createDayLabel(start: Long): JsonObject {
        val label = MpUtils().formatSecondsToMMdd(start)
        return JsonObject(
            mapOf(
                "text" to JsonPrimitive(label),
                "value" to JsonPrimitive(start)
            )
        )
    }

    /**
     * The text is only the 1-based position passed in, not a formatted date.
     */
    private fun createMonthLabel(start: Long, index: Int): JsonObject {
        return JsonObject(
            mapOf(
                "text" to JsonPrimitive(index.toString()),
                "value" to JsonPrimitive(start)
            )
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun createChartData(controller: Map<String, Any>): JsonArray? {
        val chartData = mutableListOf<JsonElement>()
        // The unchecked cast throws when graph_lines is missing or is not a list.
        val graphLines = controller["graph_lines"] as List<Map<*, *>>
        val keyValues = graphLines.map {
            val valuesKey = it["y_values_key"] as String
            // The y_values_key is itself a template rendered with the first item's context, and
            // the raw key is used when no mustache manager exists.
            clientInterop.mustacheManager?.compileText(valuesKey, itemMustacheList.firstOrNull()) ?: valuesKey
        }
        // A rendered key weight becomes the lookup path result.weight.value.
        val yValues = graphLines.indices.map { "result.${keyValues[it]}.value" }
        // One y axis is built from the first line's key and reused by every line, so graph_lines
        // must be non-empty.
        val yAxisMap = createYAxisMap(controller, graphLines, keyValues.first())

        // This is shared across all lines, so a single numeric point anywhere keeps the result
        // non-null.
        var isEmpty = true

        graphLines.forEachIndexed { index, line ->
            val yKey = yValues[index]
            val chartValues = mutableListOf<JsonElement>()
            val yValueLabelTemplate = line["y_value_label"] as? String
            items.forEachIndexed { itemIndex, itemMap ->
                val itemMustacheMap = itemMustacheList[itemIndex]

                // actual_datetime must be present and numeric for every item, even when its y
                // value is skipped.
                val x = itemMap["actual_datetime"] as Number
                val y = Utils.getInitialValue(clientInterop, itemMap, yKey) as? Number
                val yFloat = y?.toFloat()
                val yValueLabel = clientInterop.mustacheManager?.compileText(yValueLabelTemplate, itemMustacheMap)

                // Items whose y is missing or not a Number add no point, which leaves gaps rather
                // than zeros.
                if (yFloat != null) {
                    chartValues.add(
                        JsonObject(
                            mapOf(
                                "x" to JsonUtils.toJsonPrimitive(x),
                                "y" to JsonUtils.toJsonElement(yFloat),
                                "label" to JsonUtils.toJsonElement(yValueLabel)
                            )
                        )
                    )
                    isEmpty = false
                }
            }
            // Every line is appended, even one with no points, provided some other line produced
            // points.
            chartData.add(
                JsonUtils.toJsonElement(
                    mapOf(
                        "chart_type" to JsonUtils.toJsonPrimitive("line"),
                        "y_axis" to JsonUtils.toJsonElement(yAxisMap),
                        "points" to JsonUtils.toJsonArray(chartValues)
                    )
                )
            )
        }
        if (isEmpty) {
            return null
        }

        return JsonArray(chartData)
    }

    @Suppress("UNCHECKED_CAST")
    private fun createYAxisMap(controller: Map<String, Any>, graphLines: List<Map<*, *>>, key: String): Map<String, JsonElement> {
        // The axis covers the lowest min_value and highest max_value over all lines.
        var marginMin = graphLines.minOf { (it["min_value"] as Number).toFloat() }
        var marginMax = graphLines.maxOf { (it["max_value"] as Number).toFloat() }

        // Unit lookups use the first item and the group, so items must be non-empty here.
        val unitId = mesTemplateFlowHelper.getPropertyValue(items.first(), "result.$key.unit") as? String
        val unitFromTracker = mesTemplateFlowHelper.getPropertyValue(group, "values.$key.unit") as? String
        val yAxisLabel = controller["y_axis_label"] as? String
        // Falls back to 5 ticks when y_axis_amount is absent or not integer text.
        val yAxisAmount = (controller["y_axis_amount"]?.toString()?.toIntOrNull()) ?: 5
        val margin = (graphLines.firstOrNull()?.get("margin") as? Number)?.toInt() ?: 0

        // Without a y_axis_label template no ticks are produced, labels stays null and the bounds
        // remain the plain min and max.
        val labelIndexes = if (yAxisLabel != null) -margin..(yAxisAmount + margin) else null
        clientInterop.mesLogger?.debug("[TrackerGraphs] key:$key Before calculation: yAxisAmount:$yAxisAmount labelIndexes(${labelIndexes?.first ?: -1}, ${labelIndexes?.last ?: -1}). marginMin:$marginMin marginMax:$marginMax")
        // Tick values are spread over the original min/max; the outermost margin ticks become the new bounds
        val rangeMin = marginMin
        val rangeMax = marginMax
        // For min 0, max 100, 5 ticks and margin 1, i runs -1..6 giving y -20, 0, 20 up to 100 and
        // 120; ticks -1 and 6 get empty text and the bounds widen to -20 and 120.
        val labels =
                labelIndexes?.map { i ->
                    val y = rangeMin + i * (rangeMax - rangeMin) / yAxisAmount
                    val outOfRange = i < 0 || i > yAxisAmount
                    if (i == -margin) marginMin = y
                    if (i == yAxisAmount + margin) marginMax = y
                    val text = if (outOfRange) "" else {
                        // The tick value is passed through the unit converter before being placed
                        // under tick.<key> for the label template.
                        val value = TrackerUnitsConverter.convertForMustache(unitId, unitFromTracker, y, 0)!!
                        val tick = mapOf<String, Any>("tick" to mapOf(key to value))
                        clientInterop.mustacheManager?.compileText(yAxisLabel, tick)
                    }
                    mapOf(
                        "value" to JsonUtils.toJsonPrimitive(y),
                        "text" to JsonUtils.toJsonElement(text)
                    )
                }
        clientInterop.mesLogger?.debug("[TrackerGraphs]  key:$key After calculation: yAxisAmount:$yAxisAmount labelIndexes(${labelIndexes?.first ?: -1}, ${labelIndexes?.last ?: -1}). marginMin:$marginMin marginMax:$marginMax")

        // The returned bounds include the margin extension only when labels were generated.
        return mapOf(
            "min_value" to JsonUtils.toJsonPrimitive(marginMin),
            "max_value" to JsonUtils.toJsonPrimitive(marginMax),
            "labels" to JsonUtils.toJsonElement(labels)
        )
    }


    /**
     * Time constants in seconds used to space the Day and Month x-axis labels.
     */
    val MINUTE_IN_SEC = 60L
    val HOUR_IN_SEC = 60L * MINUTE_IN_SEC
    val DAY_IN_SEC = 24L * HOUR_IN_SEC
}
