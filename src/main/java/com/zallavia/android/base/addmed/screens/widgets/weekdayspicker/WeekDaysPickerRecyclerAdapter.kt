/*
 * Binds each WeekDay to a row that shows the localized full weekday name and its selected state,
 * and forwards row taps to a listener along with the row's position.
 */
package com.zallavia.android.base.addmed.screens.widgets.weekdayspicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R
import java.util.Calendar
import java.util.Locale

open class WeekDaysPickerRecyclerAdapter(private val mDataSet: List<WeekDay>, private val mListener: RecyclerAdapterListener?) : RecyclerView.Adapter<WeekDayViewHolder>() {

    /**
     * One Calendar is reused for every bind, and only its DAY_OF_WEEK field is changed.
     */
    private val mCalendar: Calendar = Calendar.getInstance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekDayViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.add_med_week_day_item, parent, false)
        return WeekDayViewHolder(view)
    }

    override fun onBindViewHolder(holder: WeekDayViewHolder, position: Int) {
        val item = mDataSet[position]
        // Calendar numbers Sunday as 1 through Saturday as 7, so WeekDay(1) shows Sunday's name.
        mCalendar.set(Calendar.DAY_OF_WEEK, item.day)

        holder.textView.text = mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
        holder.textView.isSelected = mDataSet[holder.adapterPosition].selected
        // The handler captures the bound position, and a null listener makes taps do nothing.
        holder.itemView.setOnClickListener {
            mListener?.onItemClicked(mDataSet, position)
        }
    }

    override fun getItemCount(): Int {
        return mDataSet.size
    }

    interface RecyclerAdapterListener {
        fun onItemClicked(weekDays: List<WeekDay>, position: Int)
    }
}
