/*
 * Draws a vertical list of step views with connector lines between neighbouring step indicators.
 * setModel pushes each step's data and themed colours into the existing StepView children,
 * schedules calculateGradients for the next pre-draw so child positions are final, and
 * invalidates. calculateGradients builds one LinearGradient per adjacent pair from the two steps'
 * themed border colours. onDraw then draws each pair as either a dashed line or the cached
 * gradient line, depending on the two indicator states, reusing the same paints and paths.
 */
package com.zallavia.room.ui.custom_views.steps

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.doOnPreDraw
import com.zallavia.common.dto.roomprojectdata.enums.StepState
import com.zallavia.common.dto.roomprojectdata.enums.StepState.ACTIVE
import com.zallavia.common.dto.roomprojectdata.enums.StepState.BASE
import com.zallavia.common.dto.roomprojectdata.enums.StepState.DONE
import com.zallavia.common.dto.roomprojectdata.enums.StepState.FAILED
import com.zallavia.common.dto.roomprojectdata.enums.StepState.NON_ACTIVE
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.getColorFromAttr
import com.zallavia.room.model.StepsCardModel
import java.util.Locale

class StepViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val componentKey = "state_btn_step"

    private var mDashPaint = Paint()
    private var mGradientPaint = Paint()

    var screenKey: String? = null
    var templateKey: String? = null

    /**
     * Resolved once, on first access, with whatever screenKey and templateKey hold at that moment,
     * so set both keys before the first setModel call; later changes are not picked up. A missing
     * or differently typed theme value gives null.
     */
    private val stepArrayThemeValue: ThemeValue.StepArrayValue? by lazy {
        val themeValueReq = ThemeValueRequest("step_colors", screenKey, templateKey, componentKey)
        DynamicTheme.Room.getValue(themeValueReq) as? ThemeValue.StepArrayValue
    }

    private val tertiaryTextColorValue: ThemeValue.ColorValue? by lazy {
        val themeValueReq = ThemeValueRequest("tertiary_text_color", screenKey, templateKey, componentKey)
        DynamicTheme.Room.getValue(themeValueReq) as? ThemeValue.ColorValue
    }

    

    /**
     * One gradient per adjacent step pair, in pair order, rebuilt by calculateGradients; onDraw
     * looks up entry i for the connector below child i.
     */
    private var gradientLinesList: MutableList<LinearGradient> = ArrayList()
    private val mGradientPath: Path = Path()
    private val mDashedPath: Path = Path()

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.room_step_view_container, this, true)

        // A ViewGroup skips onDraw by default, and the connectors are drawn there. Both paints
        // stroke 2dp wide, and the dash paint draws 2dp dashes with 2dp gaps.
        setWillNotDraw(false)
        orientation = VERTICAL
        mDashPaint.strokeWidth = BindingHelper.dpToPx(2, resources).toFloat()
        mDashPaint.style = Paint.Style.STROKE
        
        mGradientPaint.strokeWidth = BindingHelper.dpToPx(2, resources).toFloat()
        mGradientPaint.style = Paint.Style.STROKE
        
        val dashWidth = BindingHelper.dpToPx(2, resources).toFloat()
        val dashSpace = BindingHelper.dpToPx(2, resources).toFloat()
        mDashPaint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashSpace), 0f)
    }

    /**
     * Only as many steps as there are children are applied, with child i taking steps[i] and the
     * display number i + 1. The state rewrite below changes the model's own step objects.
     */
    fun setModel(model: StepsCardModel) {
        val steps = model.steps

        val isAllStatesBase = steps.all { it.state == StepState.BASE }

        val childCount = childCount

        if (childCount > 0) {
            for (i in 0..<childCount) {
                val step = model.steps[i]
                val prevStep = model.steps.getOrNull(i - 1)

                val prevStepState = prevStep?.state

                // A pending step that follows an unfinished one is shown as not active
                if (step.state == StepState.BASE) {
                    // With states DONE, DONE, BASE, BASE, the last step becomes NON_ACTIVE because
                    // its predecessor is BASE, and the third stays BASE because its predecessor is
                    // DONE. The first step has no predecessor and is never changed, and when every
                    // step is BASE nothing is rewritten.
                    if (!isAllStatesBase && prevStepState != null && prevStepState != StepState.DONE) {
                        step.state = StepState.NON_ACTIVE
                    }
                }

                // The lowercased enum name, for example "done", selects the colour set within the
                // theme entry for index i.
                val stepState = step.state?.name?.lowercase(Locale.US)
                val stepColorsValue = stepArrayThemeValue?.getStepStates(i)?.getStepColorsValue(stepState)

                val stepView = getChildAt(i) as StepView
                stepView.apply {
                    applyData(step, i + 1)
                    stepIndicator.applyStepColor(stepColorsValue)
                    stepColorsValue?.titleColorValue?.setToView(tvTitle)
                }
            }
        }

        // Gradient endpoints depend on laid-out child positions, so they are computed just before
        // the next draw rather than here.
        doOnPreDraw { calculateGradients() }

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // An empty gradient list means the pre-draw pass has not run yet or aborted on its first
        // pair; dashed connectors are still drawn, and only the solid lines are skipped.
        if (childCount == 0) return


        // The loop stops at the last child, so n children give n - 1 connectors.
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0..<childCount) {
                val stepView = getChildAt(i) as StepView
                val nextStepView = getChildAt(i + 1) as? StepView ?: break

                val stepIndicator = stepView.stepIndicator
                val nextStepIndicator = nextStepView.stepIndicator

                val stepViewLp = stepView.layoutParams as LayoutParams

                // coneX is the indicator's horizontal centre. The connector runs from the bottom
                // edge of this indicator (coneTopY) to the top edge of the next one (coneBottomY).
                val coneX = stepViewLp.leftMargin + stepView.left + stepIndicator.left + (stepIndicator.width / 2)
                val coneTopY = stepViewLp.topMargin + stepView.top + stepIndicator.top + stepIndicator.height
                val coneBottomY = stepViewLp.topMargin + nextStepView.top + nextStepIndicator.top

                // A gradient line is drawn only when this indicator and the next are both ACTIVE,
                // DONE or FAILED; any pair touching BASE or NON_ACTIVE gets a dashed line. For
                // DONE, DONE, BASE, NON_ACTIVE that gives gradient, dashed, dashed.
                when (stepIndicator.state) {
                    BASE, NON_ACTIVE -> {
                        drawDashedLine(canvas, coneX.toFloat(), coneBottomY.toFloat(), coneTopY.toFloat())
                    }

                    ACTIVE, DONE, FAILED -> {
                        if (nextStepIndicator.state == BASE || nextStepIndicator.state == NON_ACTIVE) {
                            drawDashedLine(canvas, coneX.toFloat(), coneBottomY.toFloat(), coneTopY.toFloat())
                        } else {
                            // A missing entry, for instance when calculateGradients returned
                            // early, leaves this connector undrawn.
                            gradientLinesList.getOrNull(i)?.let {
                                drawGradientLine(canvas, it, coneX, coneTopY, coneBottomY)
                            }
                        }
                    }

                    else -> {}
                }

            }
        }
    }

    
    private fun calculateGradients() {
        // The dash colour comes from the themed tertiary text colour, falling back to the
        // attr_steps_stroke theme attribute.
        mDashPaint.color = tertiaryTextColorValue?.tryGetIntValue(this) ?: context.getColorFromAttr(R.attr.attr_steps_stroke)

        // A fresh list is assigned, so no entries from a previous model remain.
        gradientLinesList = ArrayList()
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0..<childCount) {
                val stepView = getChildAt(i) as StepView
                val nextStepView = getChildAt(i + 1) as? StepView ?: break

                val stepIndicator = stepView.stepIndicator
                val nextStepIndicator = nextStepView.stepIndicator

                val lineState = stepIndicator.state?.name?.lowercase(Locale.US)
                val sideState = nextStepIndicator.state?.name?.lowercase(Locale.US)

                val lineStepColorsValue = stepArrayThemeValue?.getStepStates(i)?.getStepColorsValue(lineState)
                val sideStepColorsValue = stepArrayThemeValue?.getStepStates(i + 1)?.getStepColorsValue(sideState)

                // If either step's themed border colour cannot be resolved, the whole pass stops
                // here. This pair and every later pair then have no gradient, while earlier pairs
                // keep theirs.
                val lineColor = lineStepColorsValue?.borderColorValue?.tryGetIntValue(this) ?: return
                val sideColor = sideStepColorsValue?.borderColorValue?.tryGetIntValue(this) ?: return

                val stepViewLp = stepView.layoutParams as ViewGroup.MarginLayoutParams

                val coneX = stepViewLp.leftMargin + stepView.left + stepIndicator.left + (stepIndicator.width / 2)
                val coneTopY = stepViewLp.topMargin + stepView.top + stepIndicator.top + stepIndicator.height
                val coneBottomY = stepViewLp.topMargin + nextStepView.top + nextStepIndicator.top

                // The gradient starts at the next indicator with that step's colour and ends at
                // this indicator with its own colour, so the line blends from one border colour
                // into the other. MIRROR only matters outside this span.
                val gradient = LinearGradient(
                    coneX.toFloat(),
                    coneBottomY.toFloat(),
                    coneX.toFloat(),
                    coneTopY.toFloat(),
                    sideColor,
                    lineColor,
                    Shader.TileMode.MIRROR
                )
                gradientLinesList.add(gradient)
            }
        }
    }

    private fun drawGradientLine(canvas: Canvas, gradient: LinearGradient, x: Int, y1: Int, y2: Int) {

        // The shader is set only for this stroke and cleared afterwards, so the shared paint
        // carries no stale gradient.
        mGradientPaint.shader = gradient

        canvas.save()

        mGradientPath.moveTo(x.toFloat(), y2.toFloat())
        mGradientPath.lineTo(x.toFloat(), y1.toFloat())

        canvas.drawPath(mGradientPath, mGradientPaint)
        // Rewinding empties the shared path, so the next connector does not redraw this segment.
        mGradientPath.rewind()

        canvas.restore()

        mGradientPaint.shader = null
    }

    /**
     * Draws from y1 to y2 with the dash paint; callers pass the next indicator's top as y1, so the
     * dash pattern starts there.
     */
    private fun drawDashedLine(canvas: Canvas, x: Float, y1: Float, y2: Float) {

        canvas.save()

        mDashedPath.moveTo(x, y1)
        mDashedPath.lineTo(x, y2)
        canvas.drawPath(mDashedPath, mDashPaint)
        mDashedPath.rewind()

        canvas.restore()
    }
}
