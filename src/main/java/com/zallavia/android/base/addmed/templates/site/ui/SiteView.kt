/*
 * Renders one body site as a FrameLayout whose size and position come from the site's unscaled
 * geometry times `scale`, offset by the section rectangle. The background is a drawable looked up
 * by the name "inj_site_" plus the site's resName. An inflated child image, ivChecked, is centered
 * on the site's center point. It shows a check mark when the site is selected, or a circle filled
 * with markingColor when markingIcon is "circle". `setSite` must be called before `updateState`,
 * because it assigns both the lateinit `model` and the background that `updateState` tints.
 */
package com.zallavia.android.base.addmed.templates.site.ui

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zallavia.android.base.addmed.templates.site.SiteModel
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.InjectionSiteItemViewBinding
import com.zallavia.room.helpers.BindingHelper
import kotlin.math.roundToInt

class SiteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var model: SiteModel
    /**
     * Inflated with attachToParent true during construction, so the item layout is already a child
     * of this view before setSite runs.
     */
    val binding = InjectionSiteItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setSite(siteModel: SiteModel, scale: Float, sectionRect: RectF) {
        model = siteModel
        // Sizes are rounded to whole pixels; e.g. a width of 45 at scale 1.5 gives 67.5, which
        // rounds to 68.
        layoutParams = FrameLayout.LayoutParams(
            (model.siteInfo.width * scale).roundToInt(),
            (model.siteInfo.height * scale).roundToInt())
        x = sectionRect.left + model.siteInfo.x * scale
        y = sectionRect.top + model.siteInfo.y * scale

        // The cast requires ivChecked's layout params to be MarginLayoutParams; any other type
        // throws ClassCastException.
        binding.ivChecked.layoutParams = (binding.ivChecked.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The icon is a 22-unit square, and subtracting half of it (11 units) from each margin
            // centers it on (centerX, centerY); e.g. centerX 30 at scale 2 gives margin 38 and
            // width 44, so the icon's center lands at 60.
            height = (22 * scale).roundToInt()
            width = height
            leftMargin =
                ((model.siteInfo.centerX * scale) - 11 * scale).roundToInt()
            topMargin =
                ((model.siteInfo.centerY * scale) - 11 * scale).roundToInt()
        }
        val drawableId = "inj_site_${model.siteInfo.resName}"
        val bodySiteDrawable =
            BindingHelper.getDrawableResByName(drawableId, context)?.mutate()
        background = bodySiteDrawable
        updateState()
    }

    fun updateState() {
        // Selected: the background gets a fixed opaque tint, and the check drawable is shown.
        if (model.isSelected) {
            background.setTint(0xFF34D89A.toInt())
            binding.ivChecked.setImageResource(R.drawable.inj_site_circle_checked)
            binding.ivChecked.visibility = View.VISIBLE
        } else {
            // The same mutated drawable is reused on every call, so any tint left from an earlier
            // selected state must be removed here.
            background.setTintList(null) // we have to clear tint
            binding.ivChecked.visibility = View.GONE
            // Only the "circle" marking shows an icon while unselected; any other value leaves
            // ivChecked GONE.
            if (model.markingIcon == "circle") {
                binding.ivChecked.setImageResource(R.drawable.inj_site_marking_circle)
                // The cast assumes the marking resource inflates to a GradientDrawable, whose fill
                // is then set to the site's color.
                val drawable = binding.ivChecked.drawable as GradientDrawable
                drawable.setColor(model.markingColor)
                binding.ivChecked.visibility = View.VISIBLE
            }
        }
    }
}
