/*
 * Compound view that inflates a layout holding a vertical RecyclerView with gray dividers. Rows
 * are shown only after setCategories creates the adapter. A tap goes from the adapter to
 * onItemClicked and then to the OnViewInteraction set by setListener. setListener must be called
 * before any row is tapped.
 */
package com.zallavia.android.base.addmed.screens.widgets.categoriespicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.client.adapters.decoration.ItemDividerDecorationGray
import com.zallavia.android.maestrolink.R

class AlmostDoneCategoriesPicker : FrameLayout, AddMedAlmostDoneRecyclerAdapter.RecyclerAdapterListener {

    /**
     * lateinit, so a tap before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnViewInteraction
    private lateinit var mRecycler: RecyclerView
    private lateinit var mAdapter: AddMedAlmostDoneRecyclerAdapter
    /**
     * This same list object is passed to every adapter created by setCategories.
     */
    private var mCategories = mutableListOf<AlmostDoneCategory>()

    interface OnViewInteraction {
        fun onCategorySelected(almostDoneCategory: AlmostDoneCategory, position: Int)
    }

    /**
     * All three constructors call init, so the view works whether it is built in code or from XML.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as android.view.LayoutInflater
        // Passing this as the root attaches the inflated layout inside this frame.
        val view = inflater.inflate(R.layout.add_med_almost_done_categories, this)
        mRecycler = view.findViewById(R.id.recycler_view)
        mRecycler.layoutManager = LinearLayoutManager(context)
        mRecycler.addItemDecoration(ItemDividerDecorationGray(context, 32))
    }

    /**
     * Each call appends to the categories already held and builds a new adapter. A second call
     * therefore shows both sets.
     */
    fun setCategories(categories: List<AlmostDoneCategory>){
        mCategories.addAll(categories)
        mAdapter = AddMedAlmostDoneRecyclerAdapter(mCategories, this)
        mRecycler.adapter = mAdapter
    }

    fun setListener(listener: OnViewInteraction) {
        mListener = listener
    }

    override fun onItemClicked(almostDoneCategory: AlmostDoneCategory, position: Int) {
        mListener.onCategorySelected(almostDoneCategory, position)
    }
}
