/*
 * Adapter that shows each shape name as a text item in a horizontal gallery and reports taps, with
 * the name and the position captured at bind time, to an optional listener. Unlike the color
 * adapter, it does not pass itself to the callback.
 */
package com.zallavia.android.base.addmed.screens.widgets.medshapepicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R

open class GalleryShapePickerRecyclerAdapter(private val mDataSet: List<String>, private val mListener: RecyclerAdapterListener?) :
        RecyclerView.Adapter<ItemTextViewHolder>() {

    interface RecyclerAdapterListener {
        fun onShapeSelected(shape:String,position:Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemTextViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.add_med_gallery_shape_picker_item, parent, false)
        return ItemTextViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemTextViewHolder, position: Int) {
        val item = mDataSet[position]
        holder.textView.text=item
        // With a null listener a tap does nothing; the position reported is the one this holder
        // was bound with.
        holder.itemView.setOnClickListener{
            if (mListener!=null){
                mListener.onShapeSelected(item,position)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataSet.size
    }
}
