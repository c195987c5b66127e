/*
 * Adapter that shows each color name as a text item in a horizontal gallery, reusing the shape
 * picker's text holder and item layout, and passes taps to an optional listener along with itself,
 * the tapped name and its position.
 */
package com.zallavia.android.base.addmed.screens.widgets.medcolorpicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.screens.widgets.medshapepicker.ItemTextViewHolder
import com.zallavia.android.maestrolink.R

open class GalleryColorPickerRecyclerAdapter(private val mDataSet: List<String>, private val mListener: RecyclerAdapterListener?) :
        RecyclerView.Adapter<ItemTextViewHolder>() {

    interface RecyclerAdapterListener {
        /**
         * Called on each item tap with this adapter, the bound name and the position captured when
         * the holder was bound.
         */
        fun onColorSelected(galleryColorPicker: GalleryColorPickerRecyclerAdapter, color:String, position:Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemTextViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.add_med_gallery_shape_picker_item, parent, false)
        return ItemTextViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemTextViewHolder, position: Int) {
        val value = mDataSet[position]
        holder.textView.text=value
        holder.itemView.setOnClickListener{
            if (mListener!=null){
                mListener.onColorSelected(this,value,position)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataSet.size
    }
}
