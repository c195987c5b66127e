package com.zallavia.android.base.addmed.screens.meddosage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zallavia.android.base.addmed.screens.genericsadapters.SelectableTextViewHolder
import com.zallavia.android.maestrolink.R

/**
 * Shows a list of dosage types as selectable text rows and forwards taps to the optional listener;
 * a null listener makes taps do nothing.
 */
class AddMedDosageTypeRecyclerAdapter(private val mDataSet: List<DosageType>, private val mListener: RecyclerAdapterListener?) : RecyclerView.Adapter<SelectableTextViewHolder>() {

    /**
     * Starts at -1 to mean no row is selected; this adapter never reads or changes it.
     */
    var selectedPosition = -1

    interface RecyclerAdapterListener {
        fun onItemClicked(dosageType: DosageType, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableTextViewHolder {
        // create a new view
        val v = LayoutInflater.from(parent.context).inflate(R.layout.add_med_type_item, parent, false)

        return SelectableTextViewHolder(v)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: SelectableTextViewHolder, position: Int) {
        val dosageType = mDataSet[position]
        holder.textView.text= dosageType.type

        holder.itemView.setOnClickListener {
            // Passes the item and position bound at this moment, so a tap always reports what the
            // row showed when it was bound.
            mListener?.onItemClicked(dosageType, position)
        }

    }

    // Return the size of your data set (invoked by the layout manager)
    override fun getItemCount() = mDataSet.size
}
