/*
 * Positions a small round text badge over a site on a scaled section image and shows how many
 * times that site was selected. setSite must run first. It stores the model, places the view from
 * the site's coordinates times scale, offset by the section rectangle, and tints the background.
 * It then calls updateCount, which can be called again later to refresh only the text from the
 * same model.
 */
package com.zallavia.android.base.addmed.templates.site.ui

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.zallavia.android.base.addmed.templates.site.SectionModel
import com.zallavia.android.base.addmed.templates.site.SiteModel
import com.zallavia.android.maestrolink.R
import kotlin.jvm.JvmOverloads

class SiteBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    lateinit var model: SiteModel

    fun setSite(siteModel: SiteModel, section: SectionModel?,
                scale: Float, sectionRect: RectF) {
        siteModel.let { m ->
            this.model = m
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The site center is shifted right by 1.5 and up by 14 before scaling. For example, x
            // 10, centerX 5, scale 2 and section left 100 give x = (10+5+1.5)*2+100 = 133.
            x = ((m.siteInfo.x + m.siteInfo.centerX + 1.5f) * scale + sectionRect.left)
            y = ((m.siteInfo.y + m.siteInfo.centerY - 14) * scale + sectionRect.top)

            setBackgroundResource(R.drawable.inj_site_badge_circle_green)

            // mutate keeps the tint from spreading to other views drawn from the same drawable
            // resource, and the cast requires that resource to be a GradientDrawable.
            section?.badgeColor?.apply { (background.mutate() as GradientDrawable).setColor(this) }

            typeface = ResourcesCompat.getFont(context, com.zallavia.orm.R.font.os_regular)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 11 * scale)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER

            updateCount()
        }
    }

    /**
     * Needs setSite to have run first, since model is lateinit. A count of 0 or 1 maps to null
     * text, which leaves the badge empty.
     */
    fun updateCount() {
        val selectCount = model.selectCount
        // the count is only shown once the site was selected more than once
        text = selectCount.takeIf { it > 1 }?.toString()
    }

}
