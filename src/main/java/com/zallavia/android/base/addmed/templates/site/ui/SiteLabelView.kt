/*
 * Draws a date label, with an optional small badge, next to a site on a scaled section image,
 * using a background shaped by the side the label sits on. setSite stores the model and styles
 * both texts. It then picks padding, background and position from the site's label position, calls
 * scaleDrawables to resize that background's layers, and calls updateState to hide the label while
 * the site is selected. Positioning needs the measured size, so it is applied at once only when
 * the view is already laid out, and otherwise in a one-shot layout listener.
 */
package com.zallavia.android.base.addmed.templates.site.ui

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.zallavia.android.base.addmed.templates.site.SiteModel
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.InjectionSiteLabelViewBinding
import com.zallavia.multiplatform.site.model.SiteLabelPosition
import com.zallavia.room.helpers.BindingAdapters
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

class SiteLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this layout at construction, and setSite fills its tvDate and tvLabel
     * children.
     */
    val binding = InjectionSiteLabelViewBinding.inflate(LayoutInflater.from(context), this, true)

    lateinit var model: SiteModel

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setSite(siteModel: SiteModel, scale: Float, sectionRect: RectF) {
        siteModel.let { m ->
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)

            this.model = m

            with(binding.tvDate) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * scale)
                text = m.labelText
                setPadding((4 * scale).roundToInt(), (1 * scale).roundToInt(), (4 * scale).roundToInt(), (2 * scale).roundToInt())
            }

            // The badge view is styled only when labelBadge is present. Otherwise it keeps its old
            // values and is hidden just below.
            m.labelBadge?.let { labelText ->
                with(binding.tvLabel) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * scale)
                    (background as GradientDrawable).cornerRadius = 8 * scale
                    text = labelText

                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        marginEnd = (3 * scale).roundToInt()
                        layoutParams = this
                    }
                    setPadding((3 * scale).roundToInt(), paddingTop, (3 * scale).roundToInt(), paddingBottom)
                }
            }
            // Runs in both cases, so a reused view hides the badge when a later model has none.
            BindingAdapters.showHide(binding.tvLabel, m.labelBadge != null)

            // Site center in parent pixels. For example, x 10, centerX 5, scale 2 and section left
            // 100 give 130.
            val centerX = (m.siteInfo.x + m.siteInfo.centerX) * scale + sectionRect.left
            val centerY = (m.siteInfo.y + m.siteInfo.centerY) * scale + sectionRect.top
            // pad equals the corner-radius inset that scaleDrawables gives layer 0 on the same
            // side, both 3*scale rounded.
            val pad = (3 * scale).roundToInt()
            // the label is placed beside the site center; its size is only known once laid out
            when (m.siteInfo.labelPosition) {
                SiteLabelPosition.TOP -> {
                    setPadding(0, 0, 0, pad)
                    setBackgroundResource(R.drawable.inj_site_label_rect_top)

                    // isLaidOut alone is not enough, because a pending layout request means width
                    // and height may still change after the new text.
                    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                        x = centerX - width / 2
                        // The label is centered horizontally and its bottom edge sits 12*scale
                        // above the center. For example, center 200, scale 2 and height 30 give y
                        // = 200-24-30 = 146.
                        y = centerY - 12 * scale - height
                    } else {
                        addOnLayoutChangeListener(object : OnLayoutChangeListener {
                            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                // Removed on its first call, so later layouts of this view do not
                                // move the label again.
                                view.removeOnLayoutChangeListener(this)
                                x = centerX - width / 2
                                y = centerY - 12 * scale - height
                            }
                        })
                    }
                }
                SiteLabelPosition.BOTTOM -> {
                    setPadding(0, pad, 0, 0)
                    setBackgroundResource(R.drawable.inj_site_label_rect_bottom)

                    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                        x = centerX - width / 2
                        y = centerY + 12 * scale
                    } else {
                        addOnLayoutChangeListener(object : OnLayoutChangeListener {
                            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                view.removeOnLayoutChangeListener(this)
                                x = centerX - width / 2
                                y = centerY + 12 * scale
                            }
                        })
                    }
                }
                SiteLabelPosition.LEFT -> {
                    setPadding(0, 0, pad, 0)
                    setBackgroundResource(R.drawable.inj_site_label_rect_left)

                    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                        // The right edge ends 12*scale left of the center, and the label is
                        // vertically centered on it.
                        x = centerX - width - 12 * scale
                        y = centerY - height / 2
                    } else {
                        addOnLayoutChangeListener(object : OnLayoutChangeListener {
                            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                view.removeOnLayoutChangeListener(this)
                                x = centerX - width - 12 * scale
                                y = centerY - height / 2
                            }
                        })
                    }
                }
                SiteLabelPosition.RIGHT -> {
                    setPadding(pad, 0, 0,0 )
                    setBackgroundResource(R.drawable.inj_site_label_rect_right)

                    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                        // The left edge starts 12*scale right of the center.
                        x = centerX + 12 * scale
                        y = centerY - height / 2
                    } else {
                        addOnLayoutChangeListener(object : OnLayoutChangeListener {
                            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                view.removeOnLayoutChangeListener(this)
                                x = centerX + 12 * scale
                                y = centerY - height / 2
                            }
                        })
                    }
                }
            }

            // Must follow setBackgroundResource above, since scaleDrawables casts the newly set
            // background.
            scaleDrawables(m, scale)
            updateState(m)
        }
    }

    @Suppress("MagicNumber")
    private fun scaleDrawables(model: SiteModel, scale: Float) {
        // Requires every label background resource to be a LayerDrawable whose layer 0 is a
        // GradientDrawable and which has a second layer at index 1.
        val layer = background as LayerDrawable
        val mainDrawable = layer.getDrawable(0) as GradientDrawable
        val cornerRadius = 3 * scale
        mainDrawable.cornerRadius = cornerRadius
        // Per-layer size and per-side inset setters exist only from API 23, so older devices keep
        // the sizes and insets from the resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when (model.siteInfo.labelPosition) {
                SiteLabelPosition.TOP -> {
                    // Layer 0 is inset by the corner radius on the same side as the padding, and
                    // layer 1 gets 8*scale along that edge and the radius across it. For example,
                    // scale 2 gives an inset of 6 and a layer 1 that is 16 wide and 6 high.
                    layer.setLayerInsetBottom(0, cornerRadius.roundToInt())

                    layer.setLayerWidth(1, (8 * scale).roundToInt())
                    layer.setLayerHeight(1, cornerRadius.roundToInt())
                }
                SiteLabelPosition.BOTTOM -> {
                    layer.setLayerInsetTop(0, cornerRadius.roundToInt())

                    layer.setLayerWidth(1, (8 * scale).roundToInt())
                    layer.setLayerHeight(1, cornerRadius.roundToInt())
                }
                SiteLabelPosition.LEFT -> {
                    // For side positions the layer 1 sizes swap, so it is the radius wide and
                    // 8*scale tall.
                    layer.setLayerInsetRight(0, cornerRadius.roundToInt())

                    layer.setLayerWidth(1, cornerRadius.roundToInt())
                    layer.setLayerHeight(1, (8 * scale).roundToInt())
                }
                SiteLabelPosition.RIGHT -> {
                    layer.setLayerInsetLeft(0, cornerRadius.roundToInt())

                    layer.setLayerWidth(1, cornerRadius.roundToInt())
                    layer.setLayerHeight(1, (8 * scale).roundToInt())
                }
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so a selected site's label keeps its laid-out size and position
     * while hidden.
     */
    fun updateState(siteModel: SiteModel) {
        visibility = if (siteModel.isSelected) View.INVISIBLE else View.VISIBLE
    }

}
