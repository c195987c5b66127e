/*
 * Shows a label above a horizontally scrolling gallery of ScreenOption items and reports which
 * option the user settles on. setList picks a start index from the result map, then a default
 * flag, then zero. It then builds the adapter and attaches the GalleryLayoutManager, either at
 * once or after the next layout pass. In right-to-left layouts the list is shown reversed, so
 * getActualPosition mirrors positions both when attaching and when reporting a selection. Clicks
 * come back from the adapter through onItemClicked as smooth scrolls, and selections go out
 * through OnViewInteraction, so setListener must run before the first selection.
 */
package com.zallavia.android.base.addmed.screens.widgets.gallerynumberpicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.isRtl
import com.zallavia.network.v3.dt.screen.ScreenOption
import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager

class GalleryNumberPicker : LinearLayout, GalleryNumberPickerRecyclerAdapter.RecyclerAdapterListener {

    private lateinit var mTextTxv: TextView
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Holds the list in display order, reversed in RTL, so positions from the layout manager index
     * into it directly.
     */
    private lateinit var mDataSet: List<ScreenOption>
    private lateinit var mListener: OnViewInteraction
    private lateinit var mLayoutManager: GalleryLayoutManager
    private var mSelectedPosition: Int = 0

    private lateinit var mAdapterNumberPicker: GalleryNumberPickerRecyclerAdapter

    constructor(context:Context):super(context)
    {
        init()
    }

    constructor(context:Context, attrs: AttributeSet?):super(context, attrs)
    {
        init()
    }

    constructor(context:Context, attrs: AttributeSet?, defStyleAttr:Int):super(context, attrs, defStyleAttr)
    {
        init()
    }

    constructor(context:Context, attrs: AttributeSet?, defStyleAttr:Int, defStyleRes:Int):super(context, attrs, defStyleAttr, defStyleRes)
    {
        init()
    }

    interface OnViewInteraction {
        fun onNumberSelected(
            controllerId: Int, value: ScreenOption, position: Int)
    }

    // Returns the index of the initial option in dataSet; for RTL the recycler position is mirrored
    fun setList(dataSet: List<ScreenOption>, result: HashMap<String, Any>? = null, mustacheContext: Map<String, Any?>? = null, templateKey: String? = null): Int {
        var position = -1

        if (result != null) {
            position = getSelectedPosition(dataSet, result)
        }

        if (position == -1) {
            position = getDefaultPosition(dataSet)
        }

        // Attaching needs a measured view, so before the first layout the work waits for a layout
        // listener that removes itself on its first call and so runs once.
        if(ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
            mDataSet = if (this.isRtl()) {
                dataSet.asReversed()
            } else {
                dataSet
            }
            mAdapterNumberPicker = GalleryNumberPickerRecyclerAdapter(mDataSet, this, templateKey, mustacheContext)
            mRecyclerView.adapter = mAdapterNumberPicker


            // Example: with five options, start index 1 and RTL, this attaches at 5 - 1 - 1 = 3,
            // which in the reversed list is that same option.
            mLayoutManager.attach(mRecyclerView, getActualPosition(position))
        }
        else
        {
            addOnLayoutChangeListener (object: View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    mDataSet = if(isRtl()) dataSet.asReversed() else dataSet
                    mAdapterNumberPicker = GalleryNumberPickerRecyclerAdapter(mDataSet, this@GalleryNumberPicker, templateKey, mustacheContext)
                    mRecyclerView.adapter = mAdapterNumberPicker

                    mLayoutManager.attach(mRecyclerView, getActualPosition(position))

                }
            })

        }

        return position
    }

    private fun init(){
        orientation = VERTICAL
        setPadding(
            0,
            UiUtils.pxToDp(context, 8),
            0,
            UiUtils.pxToDp(context, 8)
        )

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layoutView = inflater.inflate(R.layout.add_med_gallery_number_picker, this)
        mTextTxv = layoutView.findViewById(R.id.number_selector_text)
        mRecyclerView = layoutView.findViewById(R.id.number_selector_recycler_view)

        mLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        mLayoutManager.setCallbackInFling(true)

        mLayoutManager.setOnItemSelectedListener { recyclerView, view, position ->
            mSelectedPosition = position
            // position is the display index; it is mirrored back so the listener gets the index in
            // the list that was passed to setList.
            val actualPosition = getActualPosition(position)
            mListener.onNumberSelected(id, mDataSet[position], actualPosition)
        }
    }

    fun setListener(listener: OnViewInteraction) {
        mListener = listener
    }

    /**
     * Returns the first option whose result entries each equal the same key in result, or -1 if
     * none does. An option with a null result never matches, one with an empty map always matches,
     * and a null value in an option never matches.
     */
    private fun getSelectedPosition(dataSet: List<ScreenOption>, result: HashMap<String, Any>): Int {
        return dataSet.indexOfFirst { option ->
            option.result?.all {(key, value) ->
                result[key] != null && result[key] == value
            } ?: false
        }
    }

    /**
     * Takes the first option whose "default" property reads as "true" in any letter case, else
     * index 0, even when the list is empty.
     */
    private fun getDefaultPosition(dataSet: List<ScreenOption>): Int {
        val value = dataSet.indexOfFirst { option ->
            option.properties?.get("default")?.toString()?.toBoolean() ?: false
        }

        return if(value != -1){
            value
        } else {
            0
        }
    }

    private fun getActualPosition(position: Int): Int {
        return if(isRtl()) mDataSet.size - 1 - position else position
    }

    private fun setPosition(position: Int) {
        mLayoutManager.smoothScrollToPosition(mRecyclerView, null, position)
    }

    fun setText(text: String) {
        mTextTxv.text = text
    }

    /**
     * The adapter position is already in display order, so it goes to the layout manager without
     * mirroring.
     */
    override fun onItemClicked(value: ScreenOption, position: Int) {
        setPosition(position)
    }
}
