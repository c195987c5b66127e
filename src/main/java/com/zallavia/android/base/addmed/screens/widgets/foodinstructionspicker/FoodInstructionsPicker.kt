/*
 * A FrameLayout that inflates a list of ScreenOption rows plus a separate custom-instructions text
 * view. A row tap or a tap on that text is reported to the registered OnViewInteraction. init runs
 * from every constructor and wires up both the recycler and the text click handler. Both paths
 * read the lateinit listener, so setListener must come before any tap. setList builds a fresh
 * adapter on each call and needs a non-null list.
 */
package com.zallavia.android.base.addmed.screens.widgets.foodinstructionspicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.screens.genericsadapters.AddMedOptionItem
import com.zallavia.android.base.addmed.screens.genericsadapters.AddMedSimpleListRecyclerAdapter
import com.zallavia.android.base.client.adapters.decoration.ItemDividerDecorationGray
import com.zallavia.android.maestrolink.R
import com.zallavia.network.v3.dt.screen.ScreenOption

class FoodInstructionsPicker : FrameLayout, AddMedSimpleListRecyclerAdapter.RecyclerAdapterListener {

    private lateinit var mRecycler: RecyclerView
    private lateinit var mAdapter: AddMedSimpleListRecyclerAdapter
    private lateinit var mListener: OnViewInteraction
    private lateinit var mCustomInstructionsTxv: TextView
    private var mOptions: List<AddMedOptionItem> = ArrayList()

    interface OnViewInteraction {
        fun onFoodInstructionSelected(option: ScreenOption, position: Int)
        fun onCustomInstructionSelected()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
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

        val view = inflater.inflate(R.layout.add_med_food_instructions, this)

        // The layout must contain views with these ids, or findViewById returns null and the
        // assignment fails.
        mRecycler = view.findViewById<RecyclerView>(R.id.recycler_view)
        mRecycler.layoutManager = LinearLayoutManager(context)
        mRecycler.addItemDecoration(ItemDividerDecorationGray(context, 32))

        mCustomInstructionsTxv = view.findViewById(R.id.add_med_custom_instructions_text_view)
        // The handler reads mListener only when tapped, so setListener may run after init but must
        // precede the first tap.
        mCustomInstructionsTxv.setOnClickListener {
            mListener.onCustomInstructionSelected()
        }

    }

    fun setListener(listener: OnViewInteraction) {
        mListener = listener
    }

    fun setList(options: List<ScreenOption>?) {
        mAdapter = AddMedSimpleListRecyclerAdapter(this)
        mRecycler.setAdapter(mAdapter)
        // A null options list throws NullPointerException here, after the new, still empty adapter
        // has already been attached.
        mAdapter.setData(options!!)
    }

    override fun onItemClicked(option: ScreenOption, position: Int) {
        // Forwards the row's option and adapter position unchanged.
        mListener.onFoodInstructionSelected(option, position)
    }
}
