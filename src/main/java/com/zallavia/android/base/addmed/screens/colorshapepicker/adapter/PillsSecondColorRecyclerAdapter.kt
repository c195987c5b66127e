/*
 * Shows the same colorList as the first-color list, but through SecondColorHolder rows. Each new
 * row inflates the shared color item layout. Each bind hands the holder the presenter and the
 * color resource id at its position.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.AppearanceColorItemBinding

class PillsSecondColorRecyclerAdapter(val mPresenter: AppearancePresenter):
        RecyclerView.Adapter<SecondColorHolder>() {


    /**
     * The count is read from the presenter on every call, so changes to colorList show after the
     * adapter is notified.
     */
    override fun getItemCount() = mPresenter.colorList.size



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            SecondColorHolder {
        // The RecyclerView attaches the row itself, so attachToRoot stays false. The parent is
        // passed only for the layout params.
        val binding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.appearance_color_item,
                        parent,
                        false
                ) as AppearanceColorItemBinding

        return SecondColorHolder(binding)

    }

    override fun onBindViewHolder(holder: SecondColorHolder, position: Int) {

        holder.apply(mPresenter,mPresenter.colorList[position])
    }

}
