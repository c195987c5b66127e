/*
 * Vertical LinearLayout hosting a horizontal gallery of shape names, loaded from a string array
 * resource, that reports the selected shape to an outside listener. Taps come back from the
 * adapter through onShapeSelected and only smooth-scroll the gallery. The outer listener and
 * mSelectedPosition are updated only in the layout manager's item-selected callback. The listener
 * is lateinit, so setListener has to run before the first selection callback.
 */
package com.zallavia.android.base.addmed.screens.widgets.medshapepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R
import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager

class MedShapePicker : LinearLayout, GalleryShapePickerRecyclerAdapter.RecyclerAdapterListener {


    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLayoutManager: GalleryLayoutManager
    private lateinit var mAdapterPicker: GalleryShapePickerRecyclerAdapter
    private lateinit var mListener: OnViewInteraction
    /**
     * Shared by reference with the adapter, so buildDataSet must run before setAdapter.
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
        mRecyclerView = inflater.inflate(R.layout.add_med_gallery_shape_picker,this).findViewById(R.id.shape_selector_recycler_view)
        mLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        mLayoutManager.setCallbackInFling(true)
        mLayoutManager.setOnItemSelectedListener { recyclerView, item, position->
            mSelectedPosition = position
            mListener.onShapeSelected(this,mDataSet[position])
        }
        mLayoutManager.attach(mRecyclerView)
        // Skipped in the layout editor preview, so there the gallery has no adapter and no
        // entries.
        if (!isInEditMode){
            buildDataSet()
            setAdapter()
        }

    }

    private fun buildDataSet(){
        val shapesArray = resources.obtainTypedArray(R.array.med_shapes)
        val count = shapesArray.length()
        if (count > 0) {
            var i = 0
            // Guarded by count > 0, so an empty array adds nothing. Each entry must be a string,
            // or the !! throws. The TypedArray is recycled once all entries have been copied.
            do {
                mDataSet.add(shapesArray.getString(i++)!!)
            } while (i < count)
        }
        shapesArray.recycle()
    }

    private fun setAdapter(){
        mAdapterPicker = GalleryShapePickerRecyclerAdapter(mDataSet,this)
        setPosition(0)
        mRecyclerView.adapter = mAdapterPicker
    }

    fun setListener(listener: OnViewInteraction){
        mListener = listener
    }

    private fun setPosition(position:Int){
        mSelectedPosition = position
        mLayoutManager.smoothScrollToPosition(mRecyclerView, null, mSelectedPosition)
    }

    /**
     * Tap handler from the adapter. It only scrolls and leaves notification to the layout manager
     * callback.
     */
    override fun onShapeSelected(shape: String, position: Int) {
        setPosition(position)
    }

    interface OnViewInteraction {
        fun onShapeSelected(medColorPicker: MedShapePicker,shape:String)
    }
}
