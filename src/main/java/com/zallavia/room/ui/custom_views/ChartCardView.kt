/*
 * Renders a themed card holding one line chart, built with MPAndroidChart from a ChartCardModel.
 * The theme colors are looked up lazily in DynamicTheme.Room using screenKey, templateKey and
 * componentKey, and each result is cached on first use. Because of this, the keys must be set
 * before the first setModel call. setModel sets the title, builds the left Y axis from the first
 * data set, and picks X label density from the span of the X range, which is in seconds. It then
 * adds one colored line per data set. The nested formatters map axis ticks to the nearest model
 * label within a tolerance, and the marker shows the touched point's label.
 */
package com.zallavia.room.ui.custom_views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.zallavia.common.Mlog
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue.ColorValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomChartCardBinding
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.AxisModel
import com.zallavia.room.model.ChartCardModel
import com.zallavia.room.model.LabelModel
import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import kotlin.math.roundToInt

class ChartCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var withMargin: Boolean = true
    /**
     * The lazy color lookups below read these keys only once, on first access, so changing them
     * after the first setModel has no effect on colors.
     */
    var screenKey: String? = null
    var templateKey: String? = null
    var componentKey: String? = "inner_graph_card"

    private val binding = RoomChartCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This is null when the theme has no value or the value isn't a ColorValue; callers then fall
     * back to fixed defaults.
     */
    private val primaryColorValue: ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "primary_color",
                screenKey,
                templateKey,
                componentKey,
            )
        ) as? ColorValue
    }

    private val primaryTextColorValue: ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "primary_text_color",
                screenKey,
                templateKey,
                componentKey,
            )
        ) as? ColorValue
    }

    private val secondaryColorValue: ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "secondary_color",
                screenKey,
                templateKey,
                componentKey,
            )
        ) as? ColorValue
    }

    private val innerBackgroundValue: ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "inner_background_color",
                screenKey,
                templateKey,
                componentKey,
            )
        ) as? ColorValue
    }

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.card.cardElevation =
            context.resources.getDimension(R.dimen.card_elevation)
        binding.card.radius =
            context.resources.getDimension(R.dimen.card_corner_radius)
    }


    fun setModel(model: ChartCardModel) {
        innerBackgroundValue?.setToCardBackground(binding.card)

        val title = model.title
        // A null title hides the title view; setHtml shows it again for a later title on a reused
        // view.
        if (title == null) {
            binding.tvCardStartTitle.isVisible = false
        } else {
            primaryTextColorValue?.setToViewImmediately(binding.tvCardStartTitle)
            BindingHelper.setHtml(
                binding.tvCardStartTitle,
                title,
                model.mustacheContext
            )
        }

        // This clears any highlight left from a previous model, so a reused view does not keep
        // showing a stale marker.
        binding.chart.highlightValue(null)

        val primaryColor =
            primaryColorValue?.tryGetIntValue(this) ?: Color.BLUE
        // Alpha 128 is about half opacity; this shade is shared by grid lines, axis lines and
        // value text.
        val primaryColorWithAlpha = ColorUtils.setAlphaComponent(primaryColor, 128)

        val primaryTextColor =
            primaryTextColorValue?.tryGetIntValue(this) ?: Color.BLACK

        // Line colors are picked by each data set's index in dataSetList.
        val gradientColorList: Array<Int> = arrayOf(
            Color.parseColor("#47c1bf"),
            Color.parseColor("#1686c4"),
        )

        val typeface = ResourcesCompat.getFont(context, R.font.os_regular)

        // Only the first data set sets the Y bounds, the Y labels and the empty-chart check.
        val dataSetModel = model.dataSetList.firstOrNull()

        with(binding.chart) {
            description.isEnabled = false
            legend.isEnabled = false

            axisRight.isEnabled = false
            axisLeft.apply {
                setDrawGridLines(true)
                enableGridDashedLine(3f, 10f, 0f)
                gridColor = primaryColorWithAlpha
                gridLineWidth = 1f
                axisMinimum = dataSetModel?.yAxis?.minValue?.toFloat() ?: 0f
                val yAxisMax: Float =
                    dataSetModel?.yAxis?.maxValue?.toFloat() ?: 10f
                axisMaximum = yAxisMax
                val yLabels = dataSetModel?.yAxis?.labels
                // Without labels, the axis gets 6 automatic ticks with default text. With labels,
                // it is forced to exactly labels.size evenly spaced ticks. For example, bounds
                // 0..100 with 5 labels give ticks 0, 25, 50, 75, 100, each matched within 5 units.
                if (yLabels.isNullOrEmpty()) {
                    labelCount = 6
                    valueFormatter = null
                } else {
                    setLabelCount(yLabels.size, true)
                    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
                    valueFormatter =
                        YLabelValueFormatter(yLabels, yAxisMax - axisMinimum)
                }
                textSize = 12f
                textColor = primaryTextColor
                axisLineWidth = 2f
                axisLineColor = primaryColorWithAlpha
                setTypeface(typeface)
            }

            xAxis.axisMinimum = model.xAxis.minValue.toFloat()
            // The axis ends one unit past maxValue.
            xAxis.axisMaximum = (model.xAxis.maxValue + 1).toFloat()
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // Ranges in seconds: one day, one week, 31 days
            val isDayChart =
                model.xAxis.maxValue.toDouble() - model.xAxis.minValue.toDouble() <= 86400.0
            val isWeekChart =
                model.xAxis.maxValue.toDouble() - model.xAxis.minValue.toDouble() <= 604800.0
            val isDateRange =
                model.xAxis.maxValue.toDouble() - model.xAxis.minValue.toDouble() <= 2678400.0
            with(xAxis){
                valueFormatter = ModelValueFormatter(model.xAxis)
                if (isDayChart) {
                    // Granularity 3600 keeps the 4 forced ticks at least one hour apart.
                    setLabelCount(4, true)
                    granularity = 3600f
                } else if (isWeekChart) {
                    setLabelCount(8, true)
                    granularity = 86400f
                } else if (isDateRange) {
                    // The span is converted from seconds to milliseconds, then to days. For
                    // example, min 0 and max 2592000 give 2592001*1000/86400000 ≈ 30.00, which
                    // rounds to 30, so there are 31 labels.
                    val lMonthInDays =
                        ((model.xAxis.maxValue + 1 - model.xAxis.minValue) * 1000 / 86400000L)
                            .roundToInt()
                    granularity = 86400f
                    setLabelCount(lMonthInDays + 1, true)

                    // setLabelCount in the library caps counts above 25, so up to 32 daily labels
                    // would be cut. Writing the field directly keeps the full count, and if
                    // reflection fails the axis falls back to 8 forced labels.
                    try {
                        AxisBase::class.java
                            .getDeclaredField("mLabelCount")
                            .apply {
                                isAccessible = true
                                set(binding.chart.xAxis, lMonthInDays + 1)
                            }
                    } catch (t: ReflectiveOperationException) {
                        Mlog.e(
                            ChartCardView::class.simpleName,
                            "Can't set month label count",
                            t,
                            true
                        )
                        setLabelCount(8, true)
                    }
                } else {
                    // Spans longer than 31 days get 13 forced ticks with 12 equal intervals. For
                    // example, a span of 31536000 gives a granularity of 2628000.
                    val lChartRange = model.xAxis.maxValue - model.xAxis.minValue
                    setLabelCount(13, true)
                    granularity = (lChartRange / 12).toFloat()
                }
                textSize = 12f
                textColor = primaryTextColor
                setTypeface(typeface)
                axisLineWidth = 2f
                axisLineColor = primaryColorWithAlpha
                setDrawGridLines(false)
            }

            // An empty LineData together with blank no-data text makes the chart draw nothing,
            // with no placeholder message. Both axes are enabled again only in the branch that has
            // points.
            if (dataSetModel == null || dataSetModel.points.isEmpty()) {
                data = LineData()
                setNoDataText("")
            } else {
                axisLeft.isEnabled = true
                xAxis.isEnabled = true
                val list = ArrayList<ILineDataSet>(model.dataSetList.size)
                // Each point's label is stored as the Entry data, which is what MyMarkerView
                // shows.
                model.dataSetList.forEachIndexed { i, it ->
                    val points = it.points.map { model ->
                        Entry(
                            model.x.toFloat(),
                            model.y.toFloat(),
                            model.label
                        )
                    }
                    val set = LineDataSet(points, "").apply {
                        valueTextSize = 12f
                        setDrawCircleHole(false)
                        lineWidth = 5f
                        circleRadius = 2.5f
                        valueTextColor = primaryColorWithAlpha
                        color = gradientColorList[i]
                        setCircleColor(gradientColorList[i])
                        // Transparent highlight lines leave the marker as the only sign of the
                        // touched point.
                        highLightColor = Color.TRANSPARENT
                    }
                    list.add(set)
                }

                data = LineData(list).apply {
                    isHighlightEnabled = true
                    setDrawValues(false)
                }
                binding.chart.setDoubleTapToZoomEnabled(false)
                marker =
                    MyMarkerView(context, R.layout.room_chart_marker)
            }
        }
    }

    /**
     * Returns the first label whose value is within 7200 of the tick, or an empty string if none
     * is. For example, with a label at 36000, a tick at 39600 is 3600 away and shows that label,
     * while a tick at 46800 shows nothing.
     */
    inner class ModelValueFormatter(xAxis: AxisModel) : ValueFormatter() {
        private val labels = xAxis.labels
        override fun getFormattedValue(value: Float): String {
            return labels.firstOrNull {
                abs(it.value - value) < 3600 * 2
            }?.text ?: ""
        }
    }

    inner class YLabelValueFormatter(
        private val labels: List<LabelModel>,
        axisLength: Float,
    ) : ValueFormatter() {
        /**
         * The tolerance is 5% of the Y axis length. abs keeps it positive even if the bounds are
         * given in reverse.
         */
        val deviation = abs(axisLength * 0.05f)

        override fun getFormattedValue(value: Float): String {
            return labels.firstOrNull {
                abs(it.value - value) <= deviation
            }?.text ?: ""
        }
    }

    @SuppressLint("ViewConstructor")
    inner class MyMarkerView(
        context: Context,
        layoutResource: Int,
    ) : MarkerView(context, layoutResource) {

        private val tvContent: TextView = findViewById(R.id.tvContent)

        /**
         * The marker background is tinted with the secondary theme color, or dark gray if there is
         * none.
         */
        init {
            findViewById<ViewGroup>(R.id.root_layout).backgroundTintList =
                ColorStateList.valueOf(
                    secondaryColorValue?.getParsedColor(context) ?: Color.DKGRAY
                )
        }

        override fun refreshContent(
            e: Entry,
            highlight: Highlight
        ) {
            // A String label wins. Otherwise the Y value is shown with no decimals and with
            // thousands separators, so 12345.6 becomes 12,346.
            tvContent.text = (e.data as? String
                ?: Utils.formatNumber(e.y, 0, true))
            super.refreshContent(e, highlight)
        }

        /**
         * Shifts the marker left by half its width and up by its full height, so it sits centered
         * above the point.
         */
        override fun getOffset(): MPPointF {
            return MPPointF(
                (-width / 2).toFloat(),
                (-height).toFloat()
            )
        }
    }
}
