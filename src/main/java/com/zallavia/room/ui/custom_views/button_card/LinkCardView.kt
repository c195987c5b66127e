/*
 * Button card that inflates room_card_link and keeps the base white background, because it
 * overrides only the layout.
 */
package com.zallavia.room.ui.custom_views.button_card

import android.content.Context
import android.util.AttributeSet

import com.zallavia.room.R

class LinkCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ButtonCardView(context, attrs, defStyleAttr) {
    override fun getLayoutRes(): Int {
        return R.layout.room_card_link
    }
}
