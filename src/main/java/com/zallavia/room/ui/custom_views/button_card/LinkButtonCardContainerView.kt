/*
 * Vertical container for a row of link cards. It inflates room_link_button_container into itself
 * and exposes titleTextView and buttonContainer so callers can set the heading and add cards.
 */
package com.zallavia.room.ui.custom_views.button_card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.zallavia.room.R

class LinkButtonCardContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    val titleTextView: TextView
    val buttonContainer: LinearLayout

    private fun getInflater() = LayoutInflater.from(context)

    init {
        val root = getInflater().inflate(R.layout.room_link_button_container, this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val density = context.resources.displayMetrics.density
        // 20 is in dp and is converted to pixels. At density 2.0 that gives a bottom padding of 40
        // px.
        setPadding(0, 0, 0, (20 * density).toInt())
        orientation = VERTICAL
        titleTextView = root.findViewById(R.id.title)
        buttonContainer = root.findViewById(R.id.buttonContainer)
    }
}
