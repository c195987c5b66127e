/*
 * A vertical LinearLayout that inflates the sub-header layout into itself and exposes its image
 * and title views so callers can fill them directly.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zallavia.room.R

class SubHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    val ivSubHeaderImage: ImageView
    val tvSubHeaderTitle: TextView

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.room_sub_header_view, this, true)
        // Children inflated into this layout are arranged in a column rather than in the
        // LinearLayout default row.
        orientation = VERTICAL

        ivSubHeaderImage = findViewById(R.id.iv_sub_header_image)
        tvSubHeaderTitle = findViewById(R.id.tv_sub_header_title)
    }
}
