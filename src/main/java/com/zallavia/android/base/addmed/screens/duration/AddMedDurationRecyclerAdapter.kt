/*
 * Shows a fixed list of Duration values as rows inflated from add_med_option_item into
 * AddMedSimpleViewHolder, each row displaying the duration's text. A tap passes the bound Duration
 * and its adapter position to the optional listener, and when the listener is null, taps do
 * nothing. The list is given once at construction, and this adapter has no way to replace it.
 */
package com.zallavia.android.base.addmed.screens.duration

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.screens.genericsadapters.AddMedSimpleViewHolder
import com.zallavia.android.base.addmed.screens.widgets.durationpicker.Duration
import com.zallavia.android.maestrolink.R

class AddMedDurationRecyclerAdapter(private val mDataSet: List<Duration>, private val mListener: RecyclerAdapterListener?) : RecyclerView.Adapter<AddMedSimpleViewHolder>() {

    interface RecyclerAdapterListener {
        fun onItemClicked(duration: Duration, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddMedSimpleViewHolder {
        return AddMedSimpleViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.add_med_option_item, parent, false))
    }

    override fun onBindViewHolder(holder: AddMedSimpleViewHolder, position: Int) {
        val data = mDataSet[position]

        holder.textView.text = data.text
        holder.itemView.setOnClickListener { mListener?.onItemClicked(data, position) }
    }

    override fun getItemCount() = mDataSet.size

}
