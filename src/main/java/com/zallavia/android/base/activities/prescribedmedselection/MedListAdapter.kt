/*
 * Shows schedule groups as MedHolder rows and passes each checkbox change on as a checked state
 * plus the group it belongs to.
 */
package com.zallavia.android.base.activities.prescribedmedselection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R
import com.zallavia.model.dataobject.ScheduleGroup

class MedListAdapter(private val medUpdateListener: (Boolean, ScheduleGroup) -> Unit): RecyclerView.Adapter<MedHolder>() {

    private val medList: MutableList<ScheduleGroup> = arrayListOf()

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not alter the rows. Every row is then redrawn.
     */
    fun setList(list: List<ScheduleGroup>) {
        medList.clear()
        medList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.doctor_linkable_medlist_line, parent, false)
        // The position is resolved against medList when the box is toggled, not when the row is
        // bound, so after a setList it picks whatever group is now at that index.
        return MedHolder(view) { isChecked, position -> medUpdateListener.invoke(isChecked, medList[position]) }
    }

    override fun getItemCount(): Int {
        return medList.size
    }

    override fun onBindViewHolder(holder: MedHolder, position: Int) {
        holder.apply(medList[position])
    }

}
