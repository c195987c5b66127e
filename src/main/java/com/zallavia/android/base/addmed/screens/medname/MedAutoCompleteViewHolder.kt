/*
 * Keeps one row's TextView, found by id once when the holder is built, so each rebind skips the
 * search.
 */
package com.zallavia.android.base.addmed.screens.medname

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R

class MedAutoCompleteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.add_med_option_row_text)
}
