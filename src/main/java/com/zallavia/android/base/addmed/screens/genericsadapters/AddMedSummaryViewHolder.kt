package com.zallavia.android.base.addmed.screens.genericsadapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A summary row: the item layout's root TextView.
 */
class AddMedSummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView as TextView
}
