/*
 * A FrameLayout that inflates a layout holding a RecyclerView and shows ScreenOption rows in a
 * vertical list through the shared simple list adapter. When a row is tapped, the option and its
 * position go to the registered OnViewInteraction. Every constructor runs init, so the recycler
 * exists before any other call. setListener must be called before the first tap, and each setList
 * call replaces the adapter.
 */
package com.zallavia.android.base.addmed.screens.widgets.durationpicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.screens.genericsadapters.AddMedSimpleListRecyclerAdapter
import com.zallavia.android.base.client.adapters.decoration.ItemDividerDecorationGray
import com.zallavia.android.maestrolink.R
import com.zallavia.network.v3.dt.screen.ScreenOption

class DurationPicker : FrameLayout, AddMedSimpleListRecyclerAdapter.RecyclerAdapterListener {

    private lateinit var mRecycler: RecyclerView
    private lateinit var mAdapter: AddMedSimpleListRecyclerAdapter
    /**
     * This is lateinit, so a row tap before setListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnViewInteraction

    interface OnViewInteraction {
        fun onDurationSelected(option: ScreenOption, position: Int)

        fun onSetEndDateSelected()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }


    private fun init() {

        val inflater: LayoutInflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        // Inflating with this as the root attaches the layout's views as children of this picker,
        // so the returned view is the picker itself.
        val view = inflater.inflate(R.layout.add_med_duration, this)

        mRecycler = view.findViewById<RecyclerView>(R.id.recycler_view)
        mRecycler.layoutManager = LinearLayoutManager(context)
        mRecycler.addItemDecoration(ItemDividerDecorationGray(context, 32))

    }

    fun setListener(listener: OnViewInteraction) {
        mListener = listener
    }

    fun setList(options: List<ScreenOption>) {
        // Each call makes a fresh adapter with this picker as its click listener, so the previous
        // adapter and its data are dropped.
        mAdapter = AddMedSimpleListRecyclerAdapter(this)
        mRecycler.setAdapter(mAdapter)
        mAdapter.setData(options)
    }

    override fun onItemClicked(option: ScreenOption, position: Int) {
        // Passes the tapped option and its adapter position on unchanged.
        mListener.onDurationSelected(option, position)
    }
}
