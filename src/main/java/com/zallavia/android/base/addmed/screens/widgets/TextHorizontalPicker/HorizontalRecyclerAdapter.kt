/*
 * Binds a possibly null list of ScreenOption items to selectable text rows, filling each row's
 * text with JsonParser.compileTemplateString against the given context map. It tracks one selected
 * position. A click redraws the old and new rows so only the clicked one is marked selected, then
 * passes the option and its position to the listener. A null list shows no rows.
 */
package com.zallavia.android.base.addmed.screens.widgets.TextHorizontalPicker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zallavia.android.base.addmed.screens.genericsadapters.SelectableTextViewHolder
import com.zallavia.android.maestrolink.R
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.helpers.JsonParser

open class HorizontalRecyclerAdapter constructor(
    private val mDataSet: MutableList<ScreenOption>?,
    private val mListener: RecyclerAdapterListener?,
    private val mMustacheContext: Map<String, Any>
) : RecyclerView.Adapter<SelectableTextViewHolder>() {

    /**
     * -1 means no row is selected, so before the first click no row is highlighted.
     */
    var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableTextViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.add_med_type_item, parent, false
        )
        return SelectableTextViewHolder(v)
    }

    override fun onBindViewHolder(holder: SelectableTextViewHolder, position: Int) {
        val option = mDataSet?.get(position)
        holder.textView.also {
            it.text = JsonParser.compileTemplateString(option?.text, mMustacheContext)
        }
        // Compared with the holder's current adapter position, so a recycled holder shows the
        // highlight only if it now sits at the selected row.
        holder.textView.isSelected = selectedPosition == holder.adapterPosition
        holder.itemView.setOnClickListener {
            // The old row is redrawn to clear its highlight, and the clicked row is redrawn
            // to show it.
            notifyItemChanged(selectedPosition)
            selectedPosition = holder.adapterPosition
            notifyItemChanged(selectedPosition)
            // The option and position are the ones captured when this row was last bound.
            mListener?.onItemClicked(option, position)
        }
    }

    override fun getItemCount(): Int {
        // A null data set counts as empty.
        return mDataSet?.size ?: 0
    }

    /**
     * Implemented by TextHorizontalPicker, which scrolls to the clicked item and forwards it.
     */
    interface RecyclerAdapterListener {
        fun onItemClicked(option: ScreenOption?, position: Int)
    }
}
