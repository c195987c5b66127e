/*
 * Renders a horizontal row of equal-width text tabs over a rounded, themed highlight that slides
 * behind the selected tab. setModel builds the row once, as a LinearLayout of TextViews with a
 * highlight View at child index 0, and later calls only rebind text and click handlers. A tap or
 * selectTab stores the index in selectedTab and animates the highlight's translationX. When that
 * slide starts, every tab's text fades to the active or inactive color. Only taps, not selectTab,
 * notify the listener with the tapped button's btnData.
 */
package com.zallavia.room.ui.custom_views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.zallavia.common.Mlog
import com.zallavia.common.helpers.isRtl
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadius
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.ButtonContainerModel
import com.zallavia.room.model.TabButtonModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener

class TabButtonsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved once on first use; the same borderless ripple resource id becomes the background of
     * every tab TextView.
     */
    private val textRippleBackgroundId: Int by lazy {
        val outValue = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            outValue,
            true
        )
        outValue.resourceId
    }
    /**
     * Assigned at the start of every setModel call, even when the list turns out empty;
     * setTextViewData reads its mustacheContext, so setModel must run before any tab is bound.
     */
    private lateinit var model: ButtonContainerModel
    private var listener: OnItemSelectedListener? = null
    private var buttonContainer: LinearLayout? = null
    private var activeView: View? = null
    /**
     * Index of the highlighted tab; starts at 0 and keeps its last value when no button is styled
     * active.
     */
    private var selectedTab: Int = 0
    private var anim: ObjectAnimator? = null
    private var screenKey: String? = null
    private var templateKey: String? = null
    private var activeTextColor: Int? = null
    private var inactiveTextColor: Int? = null

    init {
        // Applies the top_edge_radius dimension as the radius of all four outline corners.
        clipOutlineAllCornersWithRadius(
            R.dimen.top_edge_radius
        )
    }

    fun setModel(
        buttonContainerModel: ButtonContainerModel,
        listener: OnItemSelectedListener,
        screenKey: String?,
        templateKey: String?
    ) {
        model = buttonContainerModel
        val buttonList = buttonContainerModel.buttonList
        // An empty or missing list hides the whole view and leaves existing tabs, listener and
        // keys as they were.
        if (buttonList == null || buttonList.isEmpty()) {
            Mlog.w("TabButtonsView", "buttonContainerModel.buttonList is null or empty")
            visibility = GONE
            return
        }
            // update module data
        val buttonListSize = buttonList.size
        // Theme values are looked up with the keys passed to this call, not the stored ones, so
        // colors refresh on every call; both text colors must come back as ColorValue or the cast
        // throws ClassCastException.
        DynamicTheme.Room.apply {
            val tabInactiveBackground = getValue(
                ThemeValueRequest(
                    "tab_inactive_background",
                    screenKey,
                    templateKey
                )
            )
            tabInactiveBackground.setToView(this@TabButtonsView)
            activeTextColor = (getValue(
                ThemeValueRequest(
                    "tab_active_text",
                    screenKey,
                    templateKey
                )
            ) as ThemeValue.ColorValue).getParsedColor(
                context
            )
            inactiveTextColor = (getValue(
                ThemeValueRequest(
                    "tab_inactive_text",
                    screenKey,
                    templateKey
                )
            ) as ThemeValue.ColorValue).getParsedColor(
                context
            )
        }

        // A container exists only after a first successful call; later calls rebind existing
        // children by index and append a TextView for any new index, then return without replacing
        // listener, keys or highlight.
        buttonContainer?.apply {
            buttonList.forEachIndexed { i, model ->
                when (val tv = getChildAt(i)) {
                    null -> addView(
                        createTextView(
                            model,
                            if (i == selectedTab) activeTextColor else inactiveTextColor
                        )
                    )
                    else -> setTextViewData(tv as TextView, model)
                }
            }
            return
        }

// Initial creation
        this.listener = listener
        this.screenKey = screenKey
        this.templateKey = templateKey

        visibility = VISIBLE
        removeAllViews()
        // Picks the first TabButtonModel styled btn_tab_active, e.g. styles [plain,
        // btn_tab_active, plain] select 1; indexOfFirst gives -1 when none match, which leaves
        // selectedTab unchanged.
        val activeButtonIndex = buttonList.indexOfFirst {
            val model = it as? TabButtonModel ?: return@indexOfFirst false
            model.style == "btn_tab_active"
        }
        if (activeButtonIndex >= 0) selectedTab = activeButtonIndex
        buttonContainer = createButtonsContainer(buttonListSize).apply {
            buttonList.forEachIndexed { i, model ->
                addView(
                    createTextView(
                        model,
                        if (i == selectedTab) activeTextColor else inactiveTextColor
                    )
                )
            }
        }
        addView(buttonContainer)
        // The highlight must sit at index 0 so the tab row draws over it; its width is this view's
        // width over the tab count, e.g. 300 px over 3 tabs gives 100 px.
        if (activeView != null) {
            addView(activeView, 0)
            val lp = activeView!!.layoutParams as LayoutParams
            lp.width = width / buttonListSize
            activeView!!.layoutParams = lp
        } else if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            val tabWidth = buttonContainer!!.getChildAt(0).width
            this.activeView = createActiveView(tabWidth).apply {
                addView(this, 0)
                translationX = getActiveViewTranslation(tabWidth)
            }
        } else {
            // Not laid out yet, so tab widths are unknown; wait for the next layout pass, then
            // unregister so the highlight is created only once.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    removeOnLayoutChangeListener(this)
                    val tabWidth = buttonContainer!!.getChildAt(0).width
                    this@TabButtonsView.activeView = createActiveView(tabWidth).apply {
                        addView(this, 0)
                        translationX = getActiveViewTranslation(tabWidth)
                    }
                }
            })
        }
    }

    /**
     * Moves the highlight without calling the listener; the current index, and any index with no
     * child because getChildAt returns null, do nothing.
     */
    fun selectTab(index: Int) {
        if (index == selectedTab) return
        buttonContainer?.run {
            getChildAt(index)?.run {
                onTabSelected(this, index)
            }
        }
    }

    private fun createButtonsContainer(buttonCount: Int): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.HORIZONTAL
            // A weightSum equal to the tab count, with each TextView weighted 1, splits the width
            // evenly between tabs.
            weightSum = buttonCount.toFloat()
        }
    }

    private fun createTextView(actionButtonModel: ActionButtonModel, color: Int?): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                weight = 1f
            }
            maxLines = 1
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            typeface = ResourcesCompat.getFont(context, com.zallavia.common.R.font.opensans_semibold)
            color?.let { setTextColor(it) }
            setBackgroundResource(textRippleBackgroundId)
            setTextViewData(this, actionButtonModel)
        }
    }

    private fun setTextViewData(textView: TextView, actionButtonModel: ActionButtonModel) {
        textView.setOnClickListener {
            // The index is looked up at click time rather than captured, so it stays correct after
            // setModel rebinds this view; clicks on the already selected tab are ignored.
            val currentTabIndex = buttonContainer!!.indexOfChild(it)
            if (selectedTab != currentTabIndex) {
                onTabSelected(it, currentTabIndex)
                listener?.onItemSelected(actionButtonModel.btnData)
            }
        }
        textView.text = JsonParser.compileTemplateString(actionButtonModel.buttonText, model.mustacheContext)
    }

    private fun onTabSelected(v: View, index: Int) {
        selectedTab = index
        // The clicked tab's own width serves as the tab width, since all tabs share the same
        // weight.
        translateActiveView(getActiveViewTranslation(v.width))
    }

    private fun updateTextColors() {
        val childCount = buttonContainer!!.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val textView = (buttonContainer!!.getChildAt(i) ?: continue) as TextView
                // Every tab animates from its current color toward active or inactive, so an
                // unchanged tab animates to the color it already shows.
                if (i == selectedTab) {
                    activeTextColor?.let { animateTextColor(textView, it) }
                } else {
                    inactiveTextColor?.let { animateTextColor(textView, it) }
                }
            }
        }
    }

    /**
     * Builds a full-height highlight of the given width whose rounded shape is tinted by
     * tab_active_background; it reads the stored screenKey and templateKey, so setModel stores
     * them before calling it.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun createActiveView(size: Int): View {
        return View(context).apply {
            layoutParams = LayoutParams(size, LayoutParams.MATCH_PARENT)
            setBackgroundResource(R.drawable.room_round_shape_radius_16)
            val activeBackground = DynamicTheme.Room.getValue(
                ThemeValueRequest(
                    "tab_active_background",
                    screenKey,
                    templateKey
                )
            ) as ThemeValue.ColorValue
            activeBackground.setToDrawable(this, background)
        }
    }

    /**
     * Offset for selectedTab: e.g. tab 2 with 100 px tabs gives 200, negated to -200 in
     * right-to-left layouts so the highlight moves left.
     */
    private fun getActiveViewTranslation(tabWidth: Int) =
        if (isRtl()) -selectedTab * tabWidth.toFloat() else selectedTab * tabWidth.toFloat()

    private fun animateTextColor(textView: TextView, targetColor: Int) {
        val colorAnimation = ObjectAnimator.ofInt(
            textView,
            "textColor",
            textView.currentTextColor,
            targetColor
        )
        // ArgbEvaluator blends each color channel, whereas plain integer interpolation of two ARGB
        // values would pass through unrelated colors.
        colorAnimation.setEvaluator(ArgbEvaluator())
        colorAnimation.duration = animDuration
        colorAnimation.interpolator = FastOutSlowInInterpolator()
        colorAnimation.start()
    }

    private fun translateActiveView(x: Float) {
        // Cancelling the previous slide keeps two animators from driving translationX at once on
        // rapid taps.
        anim?.cancel()
        // With a single target value the slide starts from the current translationX, so an
        // interrupted move continues from where it stopped.
        val translator = ObjectAnimator.ofFloat(
            activeView, "translationX",
            x
        )
        translator.duration = animDuration
        translator.interpolator = FastOutSlowInInterpolator()
        translator.addListener(object : AnimatorListenerAdapter() {
            // Colors change as the slide begins, using the selectedTab that onTabSelected already
            // set.
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                updateTextColors()
            }
        })
        translator.start()
        anim = translator
    }

    private val animDuration = 250L
}
