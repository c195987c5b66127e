/*
 * Shows a list of dosing times in a RecyclerView and passes the adapter's row actions on to an
 * outer listener. setDosingTimesList builds the adapter around the given list with this view as
 * its listener. Delete requests change that shared list before being forwarded, while edit
 * requests pass straight through. setListener and setDosingTimesList must both be called before
 * any row action or refresh, since the lateinit fields throw until set.
 */
package com.zallavia.android.base.addmed.screens.widgets.intervaltimessummarylist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallavia.android.base.addmed.screens.dosingtimes.DosingTime
import com.zallavia.android.base.addmed.screens.dosingtimesintervals.IntervalTimeSummaryRecyclerAdapter
import com.zallavia.android.maestrolink.R

class IntervalTimeSummaryList : FrameLayout, IntervalTimeSummaryRecyclerAdapter.RecyclerAdapterListener {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: IntervalTimeSummaryRecyclerAdapter
    private lateinit var mLayoutManager: RecyclerView.LayoutManager
    /**
     * Holds the same list object passed to setDosingTimesList, not a copy, so deletions made here
     * show up in the caller's list.
     */
    private lateinit var mDosingTimes: List<DosingTime>

    private lateinit var mListener: OnViewInteraction


    constructor(context: Context) : super(context) { init() }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) { init() }

    private fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflating with this as root attaches the layout to this view and returns this, so the
        // lookup searches the inflated children.
        mRecyclerView = inflater.inflate(R.layout.add_med_dosing_time_intervals, this).findViewById(R.id.recycler_view)

        mLayoutManager = LinearLayoutManager(context)
        mRecyclerView.setLayoutManager(mLayoutManager)

    }

    fun setListener(listener: OnViewInteraction) {
        mListener = listener
    }

    fun setDosingTimesList(dosingTimesList: List<DosingTime> ) {
        mDosingTimes = dosingTimesList
        mAdapter = IntervalTimeSummaryRecyclerAdapter(dosingTimesList, this)
        mRecyclerView.setAdapter(mAdapter)
    }

    /**
     * The cast requires the list given to setDosingTimesList to be mutable. With three times,
     * deleting position 1 leaves two and notifies the outer listener; with one time, nothing
     * changes and the listener is not called.
     */
    override fun onDeleteDosingTime(dosingTime: DosingTime, position: Int) {
        // the last remaining dosing time cannot be deleted
        if(mDosingTimes.size > 1) {
            (mDosingTimes as MutableList<DosingTime>).removeAt(position)
            mAdapter.notifyDataSetChanged()
            mListener.onDeleteDosingTime(dosingTime, position)

        }

    }

    override fun onEditDosingTime(dosingTime: DosingTime, position: Int) {
        mListener.onEditDosingTime(dosingTime, position)
    }

    /**
     * Redraws every row from the current list, for changes made to it outside this view.
     */
    fun refresh() {
        mAdapter.notifyDataSetChanged()
    }

    interface OnViewInteraction {
        fun onDeleteDosingTime(time: DosingTime, position: Int)
        fun onEditDosingTime(dosingTime: DosingTime, position: Int)
    }
}
