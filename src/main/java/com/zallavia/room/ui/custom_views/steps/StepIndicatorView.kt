/*
 * Draws a round step marker that shows either a number or an icon on a circle background, with the
 * border and fill taken from theme values. applyStepData only stores the number and the state.
 * applyStepColor then reads the stored state to choose between the number and an icon, and paints
 * the stroke, the fill and the icon color. The background drawable is mutated in init, so later
 * stroke and color changes stay on this view's copy.
 */
package com.zallavia.room.ui.custom_views.steps

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zallavia.common.dto.roomprojectdata.enums.StepState
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.room.R

class StepIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Set only through applyStepData and read by applyStepColor, so the marker's look follows the
     * last state passed in.
     */
    var state: StepState? = null
        private set

    private val tvIndicatorNumber: TextView
    private val ivComplete: ImageView
    private var drawableBackground: GradientDrawable

    init {
        val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.room_step_indicator_view_layout, this, true)
        tvIndicatorNumber = findViewById(R.id.tvIndicatorNumber)
        ivComplete = findViewById(R.id.ivComplete)

        // mutate() keeps setStroke and setColor from changing other users of the same drawable
        // resource. The !! throws if the resource cannot be loaded.
        drawableBackground = ContextCompat.getDrawable(context, R.drawable.room_circle_indicator)!!.mutate() as GradientDrawable
        background = drawableBackground
    }

    /**
     * Changes nothing on screen by itself; applyStepColor must run afterwards for the new state to
     * show.
     */
    fun applyStepData(number: String, state: StepState?) {
        tvIndicatorNumber.text = number
        this.state = state
    }

    fun applyStepColor(stepColorsValue: ThemeValue.StepColorsValue?) {
        // ACTIVE, NON_ACTIVE and BASE show the number, DONE shows a check icon and FAILED shows a
        // close icon. A null state leaves visibility as it was.
        when (state) {
            StepState.ACTIVE -> {
                tvIndicatorNumber.visibility = View.VISIBLE
                ivComplete.visibility = View.GONE
            }
            StepState.DONE -> {
                tvIndicatorNumber.visibility = View.GONE
                ivComplete.visibility = View.VISIBLE
                ivComplete.setImageResource(R.drawable.room_ic_check)
            }
            StepState.NON_ACTIVE -> {
                tvIndicatorNumber.visibility = View.VISIBLE
                ivComplete.visibility = View.GONE
            }
            StepState.FAILED -> {
                tvIndicatorNumber.visibility = View.GONE
                ivComplete.visibility = View.VISIBLE
                ivComplete.setImageResource(R.drawable.room_ic_close_white_round)
            }
            StepState.BASE -> {
                tvIndicatorNumber.visibility = View.VISIBLE
                ivComplete.visibility = View.GONE
            }

            else -> {}
        }

        val borderColor = stepColorsValue?.borderColorValue?.tryGetIntValue(this@StepIndicatorView)

        // With a border color, a 2 dp stroke is converted to pixels. Without one, a zero-width
        // transparent stroke clears any border set by an earlier call.
        borderColor?.let {
            val strokeWidth = dpToPx(resources, 2)
            drawableBackground.setStroke(strokeWidth, it)
        } ?: drawableBackground.setStroke(0, Color.TRANSPARENT)

        val backgroundColor = stepColorsValue?.backgroundColorValue?.tryGetIntValue(this@StepIndicatorView)

        // A missing background color gives a transparent fill rather than keeping the previous
        // one.
        drawableBackground.setColor(backgroundColor?.toInt() ?: Color.TRANSPARENT)

        val iconColor = stepColorsValue?.iconColorValue

        // Without an icon color, both the number and the icon are hidden, overriding the
        // visibility chosen by the state above.
        iconColor?.apply {
            setToView(tvIndicatorNumber)
            setToView(ivComplete)
        } ?: run {
            tvIndicatorNumber.visibility = View.GONE
            ivComplete.visibility = View.GONE
        }
    }
}
