/*
 * Places and styles a small text badge over a body-site drawing, showing the site's marking badge
 * value as white centered text on a dark circle background. Position and text size come from the
 * site's unscaled geometry times `scale`, offset by the section rectangle. `setSite` must run
 * before `updateState`, because it assigns the lateinit `model`. While the site is selected the
 * badge is hidden but keeps its space in the layout.
 */
package com.zallavia.android.base.addmed.templates.site.ui

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.zallavia.android.base.addmed.templates.site.SiteModel
import com.zallavia.android.maestrolink.R

class SiteMarkingBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    lateinit var model: SiteModel

    fun setSite(siteModel: SiteModel, scale: Float, sectionRect: RectF) {
        model = siteModel
        layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // The section's left edge plus the site's x and center offset, both in unscaled units
        // multiplied by scale; e.g. left 100, x 40, centerX 10 and scale 2 give 200.
        x = sectionRect.left + (model.siteInfo.x + model.siteInfo.centerX) * scale
        // The top edge is moved 14 unscaled units above the site's center before scaling, so at
        // scale 2 the shift is 28 pixels.
        y = sectionRect.top +
                (model.siteInfo.y + model.siteInfo.centerY - 14) * scale
        setBackgroundResource(R.drawable.inj_site_badge_circle_dark)
        typeface = ResourcesCompat.getFont(context, com.zallavia.orm.R.font.os_regular)
        // Text size is set in raw pixels, so it grows linearly with scale: 11 px at scale 1, 22 px
        // at scale 2.
        setTextSize(COMPLEX_UNIT_PX, (11 * scale))
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        text = model.markingBadge.toString()
        updateState(siteModel)
    }

    fun updateState(siteModel: SiteModel) {
        // INVISIBLE rather than GONE, so hiding the badge does not change how the parent lays out
        // its children.
        visibility = if (siteModel.isSelected) View.INVISIBLE else View.VISIBLE
    }
}
