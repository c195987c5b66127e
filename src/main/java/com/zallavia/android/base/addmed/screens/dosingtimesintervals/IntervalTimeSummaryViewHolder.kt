/*
 * Holds the time text and the delete and edit buttons of one summary row. They are looked up once
 * by ID when the holder is built, so the adapter can bind and tint them directly.
 */
package com.zallavia.android.base.addmed.screens.dosingtimesintervals

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zallavia.android.maestrolink.R

/**
 * The view holder for the dosing time summary at the add med screen.
 */
class IntervalTimeSummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var dosingTimeTxv: TextView
    var deleteDosingTimeImb: ImageButton
    var editDosingTimeImb: ImageButton

    /**
     * Each ID must exist in the inflated row layout; a missing view would throw when assigned to
     * these non-null properties.
     */
    init {

        dosingTimeTxv = itemView.findViewById(R.id.add_med_dosing_time_interval_text_view)
        deleteDosingTimeImb = itemView.findViewById(R.id.add_med_dosing_time_interval_delete_imb)
        editDosingTimeImb = itemView.findViewById(R.id.add_med_dosing_time_interval_edit_imb)

    }
}
