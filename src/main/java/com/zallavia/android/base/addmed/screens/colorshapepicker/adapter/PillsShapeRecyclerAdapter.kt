/*
 * Feeds the presenter's imagesList into a RecyclerView of ShapeHolder rows. Each new row inflates
 * the shape item layout. Each bind passes the presenter and the drawable id at that position to
 * the holder.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.AppearanceShapeItemBinding

class PillsShapeRecyclerAdapter(val mPresenter: AppearancePresenter): RecyclerView.Adapter<ShapeHolder>() {


    /**
     * The count comes from imagesList, not colorList, and is read on every call.
     */
    override fun getItemCount() = mPresenter.imagesList.size



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShapeHolder {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        val binding =
                 DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                 R.layout.appearance_shape_item,
                parent,
                false
        ) as AppearanceShapeItemBinding

        return ShapeHolder(binding)

    }

    override fun onBindViewHolder(holder: ShapeHolder, position: Int) {

        // The value at the position is a drawable resource id. ShapeHolder shows it as the item
        // image.
        holder.apply(mPresenter,mPresenter.imagesList[position])

    }


}
