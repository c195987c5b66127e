/*
 * Acts as a vertical LinearLayout that fills its parent's width and wraps its height, and at
 * construction inflates room_faded_top_edge_container into itself as its children.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zallavia.room.R
import kotlin.jvm.JvmOverloads

class FadedTopEdgeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        LayoutInflater.from(context)
            .inflate(R.layout.room_faded_top_edge_container, this, true)
    }

}
