/*
 * Inflates a fixed header layout into itself and exposes its logo, step number, title container
 * and top icon and text views as read-only properties for callers to fill in.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zallavia.room.R

class HeaderView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

  val headerLogo: ImageView
  val stepNumberText: TextView
  val titleContainer: LinearLayout
  val topHeaderIcon: ImageView
  val topHeaderText: TextView

  init {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // Passing true attaches the inflated children to this RelativeLayout, which is what lets the
    // findViewById calls below find them, so they must come after this line.
    inflater.inflate(R.layout.room_header_view, this, true)
    headerLogo = findViewById(R.id.header_logo)
    stepNumberText = findViewById(R.id.step_number_text)
    titleContainer = findViewById(R.id.title_container)
    topHeaderIcon = findViewById(R.id.top_header_icon)
    topHeaderText = findViewById(R.id.top_header_text)
  }
}
