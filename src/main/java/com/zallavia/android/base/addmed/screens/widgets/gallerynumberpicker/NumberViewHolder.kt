/*
 * Keeps a number item's TextView, found by id in the item layout once, when the holder is built,
 * for every rebind to reuse.
 */
package com.zallavia.android.base.addmed.screens.widgets.gallerynumberpicker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R

class NumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.add_med_gallery_number_picker_item)
}
