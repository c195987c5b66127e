/*
 * A vertical LinearLayout that inflates a horizontal gallery of color names, read from a string
 * array resource, and reports the selected color to an outside listener. A tap on an item goes
 * through the adapter back into this view, which only smooth-scrolls the gallery to that item. The
 * outer listener and mSelectedPosition are updated only in the layout manager's item-selected
 * callback. The listener is lateinit, so setListener has to be called before the first selection
 * is reported.
 */
package com.zallavia.android.base.addmed.screens.widgets.medcolorpicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R
import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager

class MedColorPicker:LinearLayout, GalleryColorPickerRecyclerAdapter.RecyclerAdapterListener {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: GalleryLayoutManager
    private lateinit var mAdapterPicker: GalleryColorPickerRecyclerAdapter
    private lateinit var mListener:OnViewInteraction
    /**
     * The adapter is given this same list instance, so it has to be filled before the adapter is
     * created.
     */
    private var mDataSet:MutableList<String> = mutableListOf()
    private var mSelectedPosition:Int = 0

    constructor(context: Context) : super(context) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.init()
    }

    private fun init(){
        orientation = VERTICAL
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mRecyclerView = inflater.inflate(R.layout.add_med_gallery_color_picker,this).findViewById(R.id.color_selector_recycler_view)
        mLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        mLayoutManager.setCallbackInFling(true)
        // The layout manager calls this with the selected position, which indexes mDataSet
        // directly.
        mLayoutManager.setOnItemSelectedListener { recyclerView, item, position->
            mSelectedPosition = position
            mListener.onColorSelected(this,mDataSet[position])
        }
        mLayoutManager.attach(mRecyclerView)
        // In the layout editor preview no data or adapter is built, which leaves mAdapterPicker
        // uninitialized.
        if (!isInEditMode){
            buildDataSet()
            setAdapter()
        }
    }

    private fun buildDataSet(){
        val colorsArray = resources.obtainTypedArray(R.array.addmed_color_names)
        val count = colorsArray.length()
        if (count > 0) {
            var i = 0
            // The count check keeps the do-while from reading index 0 of an empty array; with 3
            // entries it reads indices 0, 1 and 2. A non-string entry makes getString return null,
            // and the !! then throws.
            do {
                mDataSet.add(colorsArray.getString(i++)!!)
            } while (i < count)
        }
        colorsArray.recycle()
    }

    private fun setAdapter(){
        mAdapterPicker = GalleryColorPickerRecyclerAdapter(mDataSet,this)
        setPosition(0)
        mRecyclerView.adapter = mAdapterPicker
    }

    fun setListener(listener: OnViewInteraction){
        mListener = listener
    }

    private fun setPosition(position:Int) {
        mSelectedPosition = position
        mLayoutManager.smoothScrollToPosition(mRecyclerView, null, mSelectedPosition)
    }

    override fun onColorSelected(galleryColorPicker: GalleryColorPickerRecyclerAdapter,color: String, position: Int) {
        setPosition(position)
    }

    interface OnViewInteraction {
        fun onColorSelected(medColorPicker: MedColorPicker,color: String)
    }
}
