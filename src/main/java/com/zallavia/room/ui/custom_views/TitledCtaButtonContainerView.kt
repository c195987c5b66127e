/*
 * Inflates a layout holding a title and a button container inside a content layout. All three
 * views are exposed, so callers fill in the text and add buttons themselves. The view fills the
 * parent's width and wraps its height.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zallavia.room.R

class TitledCtaButtonContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    val contentLayout: LinearLayout
    val titleTextView: TextView
    val buttonContainer: LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.room_titled_cta_button, this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        contentLayout = this.findViewById(R.id.content)
        titleTextView = this.findViewById(R.id.title)
        buttonContainer = this.findViewById(R.id.buttonContainer)
        // A clickable view consumes touch events, so taps on empty space inside the container are
        // not passed to views behind it.
        this.isClickable = true
    }
}
