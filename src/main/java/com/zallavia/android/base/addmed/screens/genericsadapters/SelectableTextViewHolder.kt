package com.zallavia.android.base.addmed.screens.genericsadapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A row that is a single selectable TextView, the root of its item layout.
 */
class SelectableTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView as TextView
}
