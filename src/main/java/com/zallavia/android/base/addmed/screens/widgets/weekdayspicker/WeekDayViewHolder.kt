package com.zallavia.android.base.addmed.screens.widgets.weekdayspicker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A week day item: the item layout's root TextView, selected while the day is picked.
 */
class WeekDayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView as TextView
}
