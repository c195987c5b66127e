package com.zallavia.android.base.addmed.screens.widgets.medshapepicker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A gallery picker item: the item layout's root TextView.
 */
class ItemTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView as TextView
}
