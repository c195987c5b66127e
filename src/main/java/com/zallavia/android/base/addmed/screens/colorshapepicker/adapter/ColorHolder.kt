/*
 * Draws one color swatch in a list. apply turns a color resource id into the fill of an oval
 * ShapeDrawable, sets that drawable as the swatch background, and gives the presenter to the
 * data-bound layout. Tapping the item scrolls the list to it.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.adapter

import android.graphics.drawable.ShapeDrawable
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter
import com.zallavia.android.base.client.views.OvalStrokeShape
import com.zallavia.android.maestrolink.databinding.AppearanceColorItemBinding

open class ColorHolder(private val binding: AppearanceColorItemBinding):
            RecyclerView.ViewHolder(binding.root), ViewHolder<AppearancePresenter,Int> {

    override fun apply(presenter: AppearancePresenter,data: Int) {
        // data is a color resource id, not a color value. An unknown id makes getColor throw.
        val color = binding.viewPillColor.resources.getColor(data)
        val bgDrawable = ShapeDrawable(OvalStrokeShape(0x33000000))
        bgDrawable.paint.color = color
        bgDrawable.paint.isAntiAlias = true
        bgDrawable.paint.strokeWidth = 0.0f

        binding.viewPillColor.setBackgroundDrawable(bgDrawable)

        // adapterPosition is read at tap time, so it follows moves. The cast needs the item root
        // to sit directly in the RecyclerView.
        binding.root.setOnClickListener {
            ((it.parent as RecyclerView).smoothScrollToPosition(adapterPosition))
        }
        binding.presenter = presenter
        binding.viewPillColor.setBackgroundDrawable(bgDrawable)
        binding.executePendingBindings()
    }

    override fun select() {
    }

    override fun unSelect() {
    }

}
