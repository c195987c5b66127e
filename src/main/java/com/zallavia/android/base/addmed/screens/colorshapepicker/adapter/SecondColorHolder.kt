/*
 * Draws one swatch in the second-color list, in the same way as the first-color holder. apply
 * resolves a color resource id into the fill of an oval ShapeDrawable, sets it as the swatch
 * background, and binds the presenter. A tap scrolls the list to the item.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.adapter

import android.graphics.drawable.ShapeDrawable
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter
import com.zallavia.android.base.client.views.OvalStrokeShape
import com.zallavia.android.maestrolink.databinding.AppearanceColorItemBinding

open class SecondColorHolder(private val binding: AppearanceColorItemBinding):
        RecyclerView.ViewHolder(binding.root), ViewHolder<AppearancePresenter, Int> {

    override fun apply(presenter: AppearancePresenter, data: Int) {
        // getColor resolves a resource id here, so data must be an id from the color list.
        val color = binding.viewPillColor.resources.getColor(data)
        val bgDrawable = ShapeDrawable(OvalStrokeShape(0x33000000))
        bgDrawable.paint.color = color
        bgDrawable.paint.isAntiAlias = true
        bgDrawable.paint.strokeWidth = 0.0f

        binding.viewPillColor.setBackgroundDrawable(bgDrawable)

        // The position is read when the tap happens. The item root must be a direct child of the
        // RecyclerView for the cast to hold.
        binding.root.setOnClickListener {
            ((it.parent as RecyclerView).smoothScrollToPosition(adapterPosition))
        }
        binding.presenter = presenter
        binding.viewPillColor.setBackgroundDrawable(bgDrawable)
        // Applies the presenter binding now rather than on the next frame, so a recycled row does
        // not show the previous bind.
        binding.executePendingBindings()
    }

    override fun select() {
    }

    override fun unSelect() {
    }

}
