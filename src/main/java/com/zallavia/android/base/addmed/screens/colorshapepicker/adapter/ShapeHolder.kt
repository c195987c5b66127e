/*
 * Shows one pill shape image in a list and toggles how strongly it shows. apply sets the frame
 * background and the image, binds the presenter, and starts the image dimmed. select and unSelect
 * switch the alpha between full and dimmed.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.adapter

import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.AppearanceShapeItemBinding

class ShapeHolder(private val binding: AppearanceShapeItemBinding):
        RecyclerView.ViewHolder(binding.root), ViewHolder<AppearancePresenter,Int> {


    override fun apply(presenter: AppearancePresenter, data : Int) {

        // adapterPosition is read at tap time. The item root must sit directly in the
        // RecyclerView.
        binding.root.setOnClickListener {
            (it.parent as RecyclerView).smoothScrollToPosition(adapterPosition)
        }
        binding.presenter = presenter
        binding.ivPillShape.setBackgroundResource(R.drawable.bg_shape_gallery_item)
        binding.ivPillShape.setImageResource(data)
        // 85 out of 255 dims the image, so every freshly bound row starts unselected.
        binding.ivPillShape.imageAlpha = 85
        binding.executePendingBindings()
    }

    override fun select() {
        // 255 is full opacity. unSelect restores the dimmed 85.
        binding.ivPillShape.imageAlpha = 255
    }

    override fun unSelect() {
        binding.ivPillShape.imageAlpha= 85
    }


}
