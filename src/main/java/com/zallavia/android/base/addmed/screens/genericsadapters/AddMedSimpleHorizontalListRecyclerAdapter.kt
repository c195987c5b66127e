/*
 * Binds a list of ScreenOption items to SelectableTextViewHolder rows inflated from
 * add_med_type_item, showing each option's text and reporting taps, with the option and its
 * position, to the optional listener. The list is declared nullable, but both the item count and
 * binding dereference it with !!, so it must be non-null whenever RecyclerView queries the
 * adapter.
 */
package com.zallavia.android.base.addmed.screens.genericsadapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R
import com.zallavia.network.v3.dt.screen.ScreenOption

open class AddMedSimpleHorizontalListRecyclerAdapter(val mDataSet: List<ScreenOption>?, private val mListener: RecyclerAdapterListener?) : RecyclerView.Adapter<SelectableTextViewHolder>() {

    interface RecyclerAdapterListener {
        fun onItemClicked(option: ScreenOption, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableTextViewHolder {
        return SelectableTextViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.add_med_type_item, parent, false))
    }

    override fun onBindViewHolder(holder: SelectableTextViewHolder, position: Int) {
        val data = mDataSet!![position]

        holder.textView.text = data.text
        holder.itemView.setOnClickListener { mListener?.onItemClicked(data, position) }
    }

    override fun getItemCount() = mDataSet!!.size

}
