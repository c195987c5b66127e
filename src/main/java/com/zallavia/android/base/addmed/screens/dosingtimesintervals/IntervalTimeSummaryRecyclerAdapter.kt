/*
 * Shows a list of dosing times as rows of zero-padded "HH:MM" text with edit and delete buttons.
 * Button taps go to an optional listener, along with the row's item and adapter position. The view
 * holder supplies the three views for each row. Only the final row shows its delete button, so
 * entries can be removed only from the end of the list.
 */
package com.zallavia.android.base.addmed.screens.dosingtimesintervals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.theme.DynamicTheme

import com.zallavia.android.base.addmed.screens.dosingtimes.DosingTime

/**
 * The adapter for the dosing time summary at the add med screen.
 */
class IntervalTimeSummaryRecyclerAdapter(
    private val mDataSet: List<DosingTime>,
    private val mListener: RecyclerAdapterListener?
) : RecyclerView.Adapter<IntervalTimeSummaryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntervalTimeSummaryViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.add_med_dosing_time_summary_item, parent, false)

        val holder = IntervalTimeSummaryViewHolder(view)

        // The tint is applied once, at creation, because holders are reused for other rows and the
        // theme check does not depend on the item.
        if (DynamicTheme.Template.isDarkTheme) {
            holder.editDosingTimeImb.setColorFilter(ContextCompat.getColor(view.context, com.zallavia.orm.R.color.black_white_dayNight))
        }

        return holder

    }

    override fun onBindViewHolder(holder: IntervalTimeSummaryViewHolder, position: Int) {

        val time = mDataSet[holder.adapterPosition]

        // For example, hour 8 and minute 5 give "08:05".
        holder.dosingTimeTxv.text = String.format("%02d:%02d", time.hour, time.minute)

        // The item is captured when the row is bound, but adapterPosition is read when the button
        // is tapped; nothing is called when mListener is null.
        holder.deleteDosingTimeImb.setOnClickListener { mListener?.onDeleteDosingTime(time, holder.adapterPosition) }
        holder.editDosingTimeImb.setOnClickListener { mListener?.onEditDosingTime(time, holder.adapterPosition) }

        /* show delete icon for the last item alone. */
        if (position == mDataSet.lastIndex)
            // Visibility is set in both branches because a reused holder keeps whatever state its
            // previous row left.
            holder.deleteDosingTimeImb.visibility = View.VISIBLE
        else
            holder.deleteDosingTimeImb.visibility = View.GONE
    }

    override fun getItemCount() = mDataSet.size

    /**
     * Each callback receives the tapped item and its current adapter position.
     */
    interface RecyclerAdapterListener {
        fun onDeleteDosingTime(dosingTime: DosingTime, position: Int)
        fun onEditDosingTime(dosingTime: DosingTime, position: Int)
    }

}
