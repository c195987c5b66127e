/*
 * Finds the row's text, left icon, hint icon, pill image and hint text views once, when the holder
 * is created. Every id must exist in the inflated layout, or assigning the non-null property
 * fails.
 */
package com.zallavia.android.base.addmed.screens.genericsadapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R

class AddMedSimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var textView: TextView = itemView.findViewById(R.id.add_med_option_row_text)
    var leftImage: ImageView = itemView.findViewById(R.id.add_med_option_row_left_icon)
    var hintImage: ImageView = itemView.findViewById(R.id.add_med_option_row_icon)
    var pillImage: ImageView = itemView.findViewById(R.id.add_med_strength_item_image_view)
    var hintText: TextView = itemView.findViewById(R.id.add_med_option_row_hint_massage)
}
