/*
 * Shows a card with HTML body text and a close icon over a section image, sized from the section
 * rectangle and a scale factor. setSite makes this view fill its parent and then places the
 * inflated card inside it. It scales the body text and its margins and sizes the close icon, so
 * every pixel value here is a multiple of scale.
 */
package com.zallavia.android.base.addmed.templates.site.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zallavia.android.base.addmed.templates.site.SiteModel
import com.zallavia.android.maestrolink.databinding.InjectionSiteDialogViewBinding
import com.zallavia.room.helpers.BindingHelper
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

class SiteDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view at construction, so binding.root is the card that setSite
     * positions.
     */
    val binding = InjectionSiteDialogViewBinding.inflate(LayoutInflater.from(context), this, true)

    @SuppressLint("SetTextI18n")
    fun setSite(siteModel: SiteModel, scale: Float, sectionRect: RectF) {
        siteModel.let { m ->
            layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            val sectionHeight = sectionRect.bottom - sectionRect.top
            val sectionWidth = sectionRect.right - sectionRect.left

            with(binding.root) {
                // The card spans the section width minus 50 on each side. For example, a section
                // 600 wide starting at left 40 gives a card 500 wide with a start margin of 90.
                val params = FrameLayout.LayoutParams(
                    ((sectionWidth - 100).toInt()), LayoutParams.WRAP_CONTENT)
                params.marginStart = (sectionRect.left + 50).toInt()
                layoutParams = params
                // The top of the card sits one third of the way down the section.
                y = sectionRect.top + sectionHeight / 3
            }
            (binding.root.background as GradientDrawable).cornerRadius = 3 * scale
            with(binding.tvBody) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scale)
                // A null body becomes an empty string, so the text is cleared rather than left
                // over.
                BindingHelper.setHtml(this, m.markingDialogBody ?: "")
                (layoutParams as MarginLayoutParams).apply {
                    val marginS = (16 * scale).toInt()
                    marginStart = marginS
                    topMargin = marginS
                    bottomMargin = marginS
                    marginEnd = (22 * scale).toInt()
                    layoutParams = this
                }
            }
            with(binding.ivClose) {
                (layoutParams as MarginLayoutParams).apply {
                    width = (16 * scale).toInt()
                    height = (16 * scale).toInt()

                    marginEnd = (2 * scale).roundToInt()
                    // The top margin reuses the end margin just computed, so both equal 2*scale
                    // rounded.
                    topMargin = marginEnd
                    layoutParams = this
                }
            }
        }
    }

}
