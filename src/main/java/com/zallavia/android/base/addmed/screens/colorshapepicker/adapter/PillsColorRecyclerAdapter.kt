/*
 * Feeds the presenter's colorList into a RecyclerView. Each new row inflates the color item layout
 * into a ColorHolder. Each bind passes the presenter and the color resource id at that position to
 * the holder's apply.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.AppearanceColorItemBinding

class PillsColorRecyclerAdapter(val mPresenter: AppearancePresenter):
        RecyclerView.Adapter<ColorHolder>() {


    /**
     * The count is read from the presenter on every call, so it follows the list's current size.
     */
    override fun getItemCount() = mPresenter.colorList.size



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            ColorHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent still
        // supplies the layout params.
        val binding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.appearance_color_item,
                        parent,
                        false
                ) as AppearanceColorItemBinding

        return ColorHolder(binding)

    }

    override fun onBindViewHolder(holder: ColorHolder, position: Int) {

        holder.apply(mPresenter,mPresenter.colorList[position])
    }

}
