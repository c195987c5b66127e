/*
 * Replaces ViewPager2's slide with a flip. Each page is pinned in place, shown only within half a
 * page of center, scaled by its nearness to center and rotated about the Y axis. transformPage
 * computes that nearness once and passes it to the helpers.
 */
package com.zallavia.android.base.addmed.templates.site.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class PageFlipTransformer : ViewPager2.PageTransformer {


    override fun transformPage(page: View, position: Float) {
        // Position 0 is centered and gives 1, while ±0.5 gives 0.5.
        val percentage = 1 - abs(position)
        page.cameraDistance = page.width * 4f

        setVisibility(page, position)
        setTranslation(page)
        setSize(page, position, percentage)
        setRotation(page, position, percentage)
    }

    private fun setVisibility(page: View, position: Float) {
        if (position < 0.5 && position > -0.5) {
            page.visibility = View.VISIBLE
        } else {
            page.visibility = View.INVISIBLE
        }
    }

    private fun setTranslation(page: View) {
        // Undoes the pager's horizontal slide so that all pages sit at the same spot; the cast
        // throws if the parent is not a RecyclerView.
        val parent = page.parent as RecyclerView
        val offset = parent.scrollX - page.left
        page.translationX = offset.toFloat()
    }

    private fun setSize(page: View, position: Float, percentage: Float){
        // Percentage 0 or 1 keeps full size; for example, position 0.25 scales to 0.75.
        val scale = if (percentage == 0.0f || percentage == 1.0f) 1.0f else percentage
        page.scaleX = scale
        page.scaleY = scale
    }

    private fun setRotation(page: View, position: Float, percentage: Float){
        // For example, position 0.25 gives percentage 0.75 and rotationY -315, while -0.25 gives
        // 315; position 0 takes the else branch and gives 360.
        if (position > 0) {
            page.rotationY = -180 * (percentage + 1.0f)
        } else {
            page.rotationY = 180 * (percentage + 1.0f)
        }
    }

}
