/*
 * Filled variant of the button card. It inflates room_card_action and takes its background from a
 * theme attribute instead of the base white.
 */
package com.zallavia.room.ui.custom_views.button_card

import android.content.Context
import android.util.AttributeSet

import com.zallavia.room.R
import com.zallavia.room.helpers.getColorFromAttr

class LinkFilledCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ButtonCardView(context, attrs, defStyleAttr) {
    override fun getLayoutRes(): Int {
        return R.layout.room_card_action
    }

    /**
     * The color is resolved from the Context theme, so it follows whatever theme the view was
     * inflated with.
     */
    override fun getBackgroundColor(): Int {
        return context.getColorFromAttr(R.attr.attr_filled_button_color)
    }
}
