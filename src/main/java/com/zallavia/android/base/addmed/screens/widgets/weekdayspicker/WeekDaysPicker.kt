/*
 * Shows the seven weekdays as a vertical list and tracks which of them are selected. init builds
 * seven WeekDay entries numbered 1 to 7 and hands that same list to WeekDaysPickerRecyclerAdapter,
 * so the picker and the adapter read and change one shared set of objects. Taps come back through
 * onItemClicked, which toggles a day, clears another when the count passes the maximum, and
 * reports the list to the OnViewInteraction listener. setListener must run before setSelectedDays
 * or any tap, because both call the lateinit listener.
 */
package com.zallavia.android.base.addmed.screens.widgets.weekdayspicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.client.adapters.decoration.ItemDividerDecorationGray
import com.zallavia.android.maestrolink.R

class WeekDaysPicker : FrameLayout, WeekDaysPickerRecyclerAdapter.RecyclerAdapterListener {
    private lateinit var mAdapter: WeekDaysPickerRecyclerAdapter
    private lateinit var mDataSet: List<WeekDay>
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * This is the upper bound on selected days, enforced in onItemClicked and changed through
     * setNumberOfSelectionsAllowed.
     */
    private var mMaxNumberOfDaysAllowed: Int = 7
    private var mMinNumberOfDaysAllowed: Int = 1
    /**
     * This is the position of the most recently tapped row, or null before any tap, and it picks
     * which day to clear when the maximum is exceeded.
     */
    private var lastSelection: Int? = null
    private lateinit var mListener: OnViewInteraction

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Every constructor calls this, so the list, adapter and recycler view exist before any public
     * method runs.
     */
    private fun init() {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.add_med_week_days_picker, this)

        mDataSet = listOf(
            WeekDay(1),
            WeekDay(2),
            WeekDay(3),
            WeekDay(4),
            WeekDay(5),
            WeekDay(6),
            WeekDay(7)
        )

        mRecyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLayoutManager

        mRecyclerView.addItemDecoration(ItemDividerDecorationGray(context, 32))
        mAdapter = WeekDaysPickerRecyclerAdapter(mDataSet, this)
        mRecyclerView.adapter = mAdapter
    }

    fun setListener(listener: OnViewInteraction) {
        mListener = listener
    }

    /**
     * Replaces the whole selection with the given day numbers, which must each be from 1 to 7; day
     * 3 sets index 2, and a number outside that range throws an index error.
     */
    fun setSelectedDays(selectedDays: MutableList<Int> = ArrayList()) {

        for (day in mDataSet) {
            day.selected = false // reset previous selection
        }

        if (selectedDays.isNotEmpty()) {
            for (number in selectedDays) {
                mDataSet[number - 1].selected = true
            }
        }
        // Redraws all rows, since any of the seven may have changed.
        mAdapter.notifyDataSetChanged()

        mListener.onWeekDaysSelected(mDataSet)
    }

    /**
     * Both bounds must lie in 1..7, or a RuntimeException is thrown before either one is stored.
     */
    fun setNumberOfSelectionsAllowed(minNumberOfSelections: Int = 1, maxNumberOfSelections: Int = 7) {
        validateSelections(minNumberOfSelections)
        validateSelections(maxNumberOfSelections)
        mMinNumberOfDaysAllowed = minNumberOfSelections
        mMaxNumberOfDaysAllowed = maxNumberOfSelections
    }

    fun validateSelections(numberOfDaysAllowed: Int){
        if (numberOfDaysAllowed !in 1..7) throw RuntimeException("invalid number of days allowed: $numberOfDaysAllowed")
    }

    override fun onItemClicked(weekDays: List<WeekDay>, position: Int) {
        // Toggles the tapped day in the shared list, so the adapter shows the new state on its
        // next bind.
        mDataSet.also { it[position].selected = !it[position].selected }

        // if selected days are greater than max we deselect last selection
        if (getNumberOfSelectedDays(mDataSet) > mMaxNumberOfDaysAllowed){
            // With max 1 and day 3 selected, tapping day 5 gives 2 selections, so day 3 is
            // cleared. If the last tapped day is unset or no longer selected, another selected
            // day is cleared instead.
            val toDeselect = lastSelection?.takeIf { it != position && mDataSet[it].selected }
                ?: mDataSet.indices.first { it != position && mDataSet[it].selected }
            mDataSet[toDeselect].selected = false
            mAdapter.notifyItemChanged(toDeselect)
        }

        mAdapter.notifyItemChanged(position)
        // Redraws the previously tapped row as well, before the current position becomes the new
        // last selection.
        lastSelection?.let { mAdapter.notifyItemChanged(it) }
        lastSelection = position
        // weekDays is the list the adapter was built with, so the listener receives mDataSet
        // itself.
        mListener.onWeekDaysSelected(weekDays)
    }


    /**
     * Counts the entries whose flag is set; an empty list gives 0.
     */
    private fun getNumberOfSelectedDays(daysOfWeekList: List<WeekDay>): Int {
        var numberOfSelectedDays = 0
        for (day in daysOfWeekList){
            if (day.selected) { numberOfSelectedDays++ }
        }
        return numberOfSelectedDays
    }

    interface OnViewInteraction {
        fun onWeekDaysSelected(daysOfWeekList: List<WeekDay>)
    }
}
