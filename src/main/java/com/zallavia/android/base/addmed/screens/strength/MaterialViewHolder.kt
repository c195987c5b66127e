package com.zallavia.android.base.addmed.screens.strength

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R

/**
 * A strength row: its text and the pill image drawn for the chosen appearance.
 */
class MaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val textView: TextView = itemView.findViewById(R.id.add_med_option_row_text)
    private val imageView: ImageView = itemView.findViewById(R.id.add_med_strength_item_image_view)

    fun getTextView(): TextView = textView

    fun getImageView(): ImageView = imageView
}
