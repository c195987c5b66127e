/*
 * Draws one body section as a tinted image and overlays it with site views, count badges, marking
 * badges, labels and side captions, all placed in the image's on-screen coordinates. setModel
 * clears the children and adds the image. Only after the next pre-draw pass does it measure where
 * the drawable landed. That rect and the scale derived from it are stored in fields that later
 * badges, labels and dialogs reuse. Site taps go out through the listener, and notifySiteChanged
 * refreshes the overlays whose model equals the given site.
 */
package com.zallavia.android.base.addmed.templates.site.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.core.view.doOnPreDraw

import com.zallavia.android.base.addmed.templates.site.SectionModel
import com.zallavia.android.base.addmed.templates.site.SiteModel
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.orm.R
import com.zallavia.room.helpers.BindingHelper

class BodySectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    // callback to capture the click on the views
    var onSiteCLickListener: ((SiteModel) -> Unit)? = null

    /**
     * Pixels per section width unit, set by setSites; it stays 1 until the first pre-draw pass.
     */
    private var scale = 1f
    /**
     * Read by the dialog and badge helpers, so calling them before setSites has run throws an
     * uninitialized-property error.
     */
    private lateinit var imageSectionRect: RectF

    /**
     * Kept so notifySiteChanged can create count badges later; it is null until setModel.
     */
    private var sectionModel: SectionModel? = null

    var templateKey: String? = null
    /**
     * Lazy, so templateKey must be assigned before setModel builds the image; the first lookup is
     * cached. A value that is not a ColorValue yields null, which leaves the image untinted and
     * the captions uncoloured.
     */
    private val primaryColorValue: ThemeValue.ColorValue? by lazy { DynamicTheme.Template.getValue( ThemeValueRequest("primary_color", templateKey = templateKey)) as? ThemeValue.ColorValue }

    private var tvLabelLeft: TextView? = null
    private var tvLabelRight: TextView? = null

    fun setModel(section: SectionModel) {
        // Clearing the children lets setModel be called again without stacking a second image and
        // old overlays.
        if(childCount > 0) removeAllViews()

        this.sectionModel = section

        val bodyView = createBody(section)

        // wait for the image to appear on the screen in order to define it's position
        bodyView.doOnPreDraw {
            // The image matrix is only final after layout, which is why this runs in doOnPreDraw
            // rather than straight after createBody.
            val sectionImageRect = getSectionImageBounds(bodyView)
            // Example: an image drawn 720 px wide for a section 360 units wide gives a scale of 2,
            // so each section unit spans 2 px.
            val scale = (sectionImageRect.right - sectionImageRect.left) / section.sectionInfo.width
            setSites(section, scale, sectionImageRect)
            createSideText(section)
        }

    }

    /**
     * Maps the drawable's bounds through the image matrix to get the rect the picture actually
     * occupies inside the view. With no drawable the rect stays empty, so the scale comes out as
     * 0.
     */
    fun getSectionImageBounds(image: ImageView): RectF {
        val bounds = RectF()
        image.drawable?.let { it ->
            val drawableBounds = RectF(it.bounds)
            image.imageMatrix.mapRect(bounds, drawableBounds)
        }
        return bounds
    }

    /**
     * Child order sets drawing order: sites first, then marking badges, then count badges, then
     * labels on top.
     */
    internal fun setSites(sectionModel: SectionModel, scale: Float, imageSectionRect: RectF) {
        this.scale = scale
        this.imageSectionRect = imageSectionRect

        val sites = sectionModel.siteModels
        sites.forEach { siteModel ->
            val middleView = SiteView(context).also { middleView->
                middleView.setSite(siteModel,  scale, imageSectionRect)
                (if(!sectionModel.isReadOnly) middleView else null)?.setOnClickListener {
                    onSiteCLickListener?.invoke(siteModel)
                }
                middleView.isEnabled = !sectionModel.isReadOnly
            }

            addView(middleView)

            // A marking badge is added only when markingBadge exceeds 1.
            if(siteModel.markingBadge > 1) createMarkingBadgeView(siteModel)
        }

        // Count badges are added after every site so that no later site covers them.
        sites.asSequence().filter{ it.selectCount > 1}.forEach {
            createBadgeView(it, sectionModel)
        }

        sites.asSequence().filter { it.labelText != null}.forEach { siteModel ->
            val siteLabelView = SiteLabelView(context).also { siteLabelView ->
                siteLabelView.setSite(siteModel, scale, imageSectionRect)
            }
            addView(siteLabelView)

            // Only labels with a dialog body respond to taps.
            if(siteModel.markingDialogBody != null) {
                siteLabelView.setOnClickListener {
                    showDialogView(siteModel)
                }
            }
        }
    }

    /**
     * The dialog is added as the last child so it covers all overlays, and it fades in from fully
     * transparent.
     */
    private fun showDialogView(siteModel: SiteModel) {
        val siteDialogView = SiteDialogView(context).also {dialogLabelView ->
            dialogLabelView.setSite(siteModel, scale, imageSectionRect)
        }

        siteDialogView.binding.ivClose.setOnClickListener {
            hideDialogView(siteDialogView)
        }

        // Tapping either the close icon or the dialog itself hides it.
        siteDialogView.setOnClickListener {
            hideDialogView(siteDialogView)
        }

        siteDialogView.alpha = 0f
        addView(siteDialogView)
        siteDialogView.animate()
                .alpha(1f)
                .start()
    }

    private fun hideDialogView(dialogView: SiteDialogView) {
        // The view is removed only when the fade ends, so it stays in the hierarchy during the
        // animation.
        dialogView.animate()
                .alpha(0f)
                .withEndAction {
                    removeView(dialogView)
                }
                .start()
    }

    private fun createBody(section: SectionModel): ImageView {
        val bodyView = ImageView(context).also { imageView ->
            imageView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            primaryColorValue?.tryGetIntValue(this)?.let {
                // Applies the primary colour at alpha 40 of 255 in SRC_ATOP mode, so only the
                // image's opaque pixels are tinted.
                imageView.setColorFilter(PorterDuffColorFilter(ColorUtils.setAlphaComponent(it, 40), PorterDuff.Mode.SRC_ATOP))
            }
        }

        // The drawable name is the prefix plus resName; for example, resName "arm" loads
        // "inj_site_arm".
        BindingHelper.setImageByDrawableName(bodyView, "inj_site_${section.sectionInfo.resName}")
        // With a height of WRAP_CONTENT, this keeps the image's aspect ratio, so the view's height
        // follows its width.
        bodyView.adjustViewBounds = true

        addView(bodyView)
        return bodyView
    }

    private fun BodySectionView.createTextView(view: BodySectionView, section: SectionModel): TextView {
        val textView = TextView(view.context)
        textView.textSize = 17f

        textView.typeface = ResourcesCompat.getFont(view.context, R.font.os_regular)
        textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // sideTextPosition is a fraction of the free vertical space. For example, a view height of
        // 500, a text height of 40 and a position of 0.5 give y = 230.
        textView.y = (view.height - textView.measuredHeight) * section.sideTextPosition

        primaryColorValue?.setToViewImmediately(textView)
        return textView
    }

    @SuppressLint("RtlHardcoded")
    internal fun createSideText(sectionModel: SectionModel) {

        if(sectionModel.sideTextLeft != null) {
            val textView = createTextView(this, sectionModel)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // A 16 dp inset from the left edge, converted to pixels.
            params.leftMargin = dpToPx(resources,16)
            textView.layoutParams = params
            textView.text = sectionModel.sideTextLeft
            addView(textView)
            tvLabelLeft = textView
        }

        if(sectionModel.sideTextRight != null) {
            val textView = createTextView(this, sectionModel)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // Uses RIGHT instead of END, so the caption stays on the right in RTL layouts; hence
            // the lint suppression.
            params.gravity = Gravity.RIGHT
            params.rightMargin = dpToPx(resources,16)
            textView.layoutParams = params
            textView.text = sectionModel.sideTextRight
            addView(textView)
            tvLabelRight = textView
        }

    }

    //////// Badge
    private fun getBadgeView(siteModel: SiteModel): SiteBadgeView? {
        // Found by model equality rather than by reference, which is the same lookup the other two
        // finders use.
        for(view in this.children.filterIsInstance<SiteBadgeView>()) {
            if(view.model == siteModel) {
                return view
            }
        }

        return null
    }

    private fun getMarkingBadgeView(siteModel: SiteModel): SiteMarkingBadgeView? {
        for(view in this.children.filterIsInstance<SiteMarkingBadgeView>()) {
            if(view.model == siteModel) {
                return view
            }
        }

        return null
    }

    private fun getSiteLabelView(siteModel: SiteModel): SiteLabelView? {
        for(view in this.children.filterIsInstance<SiteLabelView>()) {
            if(view.model == siteModel) {
                return view
            }
        }

        return null
    }

    /**
     * Does nothing unless a SiteView for this model exists among the children.
     */
    fun notifySiteChanged(siteModel: SiteModel) {
        this.children.filterIsInstance<SiteView>().firstOrNull { it.model == siteModel }?.let { view ->
            view.updateState()
            if(siteModel.selectCount > 1) {
                // A count badge is created the first time the count rises above 1; an existing
                // badge just refreshes its number.
                val badge = getBadgeView(siteModel) ?: createBadgeView(siteModel, sectionModel)
                badge.updateCount()
            } else {
                // Once the count drops to 1 or below, the badge is removed.
                getBadgeView(siteModel)?.let {
                    removeView(it)
                }
            }

            getSiteLabelView(siteModel)?.updateState(siteModel)
            getMarkingBadgeView(siteModel)?.updateState(siteModel)
        }
    }

    fun animateSideTextAlpha(alpha: Float) {
        for(tv in arrayOf(tvLabelLeft, tvLabelRight)) {
            // Fades both captions over 250 ms; a side that has no caption is skipped.
            tv?.animate()?.alpha(alpha)?.setDuration(250)?.start()
        }
    }

    /**
     * sectionModel may be null here and is passed to the badge unchanged.
     */
    private fun createBadgeView(siteModel: SiteModel, sectionModel: SectionModel?): SiteBadgeView {
        val badgeView = SiteBadgeView(context).also { badgeView ->
            badgeView.setSite(siteModel,  sectionModel, scale, imageSectionRect)
        }

        this.addView(badgeView)
        return badgeView
    }

    private fun createMarkingBadgeView(siteModel: SiteModel): SiteMarkingBadgeView {
        val markingBadgeView = SiteMarkingBadgeView(context).also { badgeView ->
            badgeView.setSite(siteModel,  scale, imageSectionRect)
        }

        this.addView(markingBadgeView)
        return markingBadgeView
    }
}
