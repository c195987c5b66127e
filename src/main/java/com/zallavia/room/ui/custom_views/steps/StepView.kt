/*
 * Shows one step as a card holding a title, a description and a StepIndicatorView. applyData picks
 * the text and card colors from the step's state, passes the number and state to the indicator,
 * wires card clicks to the listener and binds the title and body as HTML. Colors come from
 * DynamicTheme.Room, keyed by screenKey, templateKey and a fixed component key. Each theme value
 * is looked up lazily once. The resource colors are used when the theme is not loaded or has no
 * value.
 */
package com.zallavia.room.ui.custom_views.steps

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import com.zallavia.common.dto.roomprojectdata.enums.StepState
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.compatColor
import com.zallavia.room.model.StepModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener

class StepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val tvTitle: TextView

    val tvDescription: TextView

    val stepIndicator: StepIndicatorView

    private val stepCardView: CardView

    /**
     * Shared by all three theme lookups below.
     */
    private val componentKey: String = "state_btn_step"

    /**
     * Set these before the first color is read: the lazy theme values capture them on first access
     * and ignore later changes.
     */
    var screenKey: String? = null
    var templateKey: String? = null

    /**
     * Resolved once on first access. as? yields null when the theme returns something other than a
     * ColorValue, which leads to the resource fallback.
     */
    private val primaryTextColorValue: ThemeValue.ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "primary_text_color",
                screenKey,
                templateKey,
                componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    private val secondaryTextColorValue: ThemeValue.ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "secondary_text_color",
                screenKey,
                templateKey,
                componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    private val innerBackgroundValue: ThemeValue.ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "inner_background_color",
                screenKey,
                templateKey,
                componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    /**
     * When null, tapping the card does nothing.
     */
    var onItemSelectedListener: OnItemSelectedListener? = null

    init {
        val inflater : LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.room_step_item_view, this, true)
        stepCardView = findViewById(R.id.step_card_view)
        tvTitle = findViewById(R.id.tv_step_title)
        tvDescription = findViewById(R.id.tv_step_description)
        stepIndicator = findViewById(R.id.step_indicator)
    }

    fun applyData(item: StepModel, number: Int) {
        val textColor : Int
        // BASE, FAILED and ACTIVE count as active and get the primary text and full background.
        // DONE, NON_ACTIVE and a null state get the secondary text and the translucent background.
        if (item.state === StepState.BASE || item.state === StepState.FAILED || item.state == StepState.ACTIVE) {
            textColor = primaryTextColor
            stepCardView.setCardBackgroundColor(activeBackgroundColor)
        } else {
            textColor = secondaryTextColor
            stepCardView.setCardBackgroundColor(inactiveBackgroundColor)
        }

        tvDescription.setTextColor(textColor)
        // Only stores the number and state on the indicator; its colors are applied by a separate
        // applyStepColor call.
        stepIndicator.applyStepData(number.toString(), item.state)
        stepCardView.setOnClickListener {
            // Passes the step's source button data, not the StepModel, to the listener.
            onItemSelectedListener?.onItemSelected(item.source.btnData)
        }

        // A null title or body leaves the text already in the view in place, which matters when
        // the view is reused.
        item.title?.let {
            BindingHelper.setHtml(tvTitle, it, item.mustacheContext)
        }

        item.body?.let {
            BindingHelper.setHtml(tvDescription, it, item.mustacheContext)
        }
    }

    /**
     * Recomputed on every read. While the theme is not loaded, the lazy value is never touched, so
     * a later read can still pick up the theme once it loads.
     */
    private val primaryTextColor: Int
        get() {
            var value: Int? = null
            if (DynamicTheme.Room.loaded) {
                value = primaryTextColorValue?.tryGetIntValue(this@StepView)
            }
            return value?.toInt() ?: this@StepView.compatColor(R.color.room_black_step_text)
        }

    private val secondaryTextColor: Int
        get() {
            var value: Int? = null
            if (DynamicTheme.Room.loaded) {
                value = secondaryTextColorValue?.tryGetIntValue(this@StepView)
            }
            return value?.toInt() ?: this@StepView.compatColor(R.color.room_unselected_step_description_text)
        }

    private val activeBackgroundColor: Int
        get() {
            var value: Int? = null
            if (DynamicTheme.Room.loaded) {
                value = innerBackgroundValue?.tryGetIntValue(this@StepView)
            }
            return value?.toInt() ?: this@StepView.compatColor(R.color.room_white)
        }

    // Active background at about half opacity
    private val inactiveBackgroundColor: Int
        get() {
            // Alpha 127 out of 255, for example an opaque white 0xFFFFFFFF becomes 0x7FFFFFFF. It
            // is built on activeBackgroundColor, so it follows the same theme and fallback.
            return ColorUtils.setAlphaComponent(activeBackgroundColor, 127)
        }
}
