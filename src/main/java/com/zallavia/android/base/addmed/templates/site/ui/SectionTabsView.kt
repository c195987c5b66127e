/*
 * Builds a horizontal tab row with a selector view that slides and resizes under the chosen tab,
 * plus a count badge floating over each tab. setButtons creates one tab binding and one badge
 * binding per text, keeping both lists index-aligned, then posts a step that runs after layout,
 * places the selector and positions the badges. A tap on an unselected tab updates selectedTab,
 * animates the selector and text colors, refreshes badge alpha and notifies tabCallback.
 * updateTabsBadge walks badgeBindingList, so it has an effect only after setButtons has built the
 * badges.
 */
package com.zallavia.android.base.addmed.templates.site.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.InjectionSiteTabBadgeViewBinding
import com.zallavia.android.maestrolink.databinding.InjectionSiteTabViewBinding
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.helpers.BindingAdapters

class SectionTabsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Index of the highlighted tab; setButtons resets it to 0 when it is out of range, and the
     * badge at this index is kept at alpha 0.
     */
    var selectedTab = 0
    var tabCallback: TabSelectionCallback? = null

    /**
     * Selector view; it stays null until the posted block in setButtons runs, and
     * translateSelectedView returns early while it is null.
     */
    private var activeView: View? = null
    /**
     * One binding per tab, indexed the same as badgeBindingList and the children of
     * buttonContainer.
     */
    private val tabItemBindingList: MutableList<InjectionSiteTabViewBinding> = mutableListOf()

    /**
     * Used for the selected tab's text color and the selector's 1dp stroke.
     */
    private var primaryColor: ThemeValue.ColorValue? = DynamicTheme.Template.getValue(ThemeValueRequest("primary_color")) as ThemeValue.ColorValue
    private var inactiveTextColor = (DynamicTheme.Template.getValue(ThemeValueRequest("secondary_text_color")) as ThemeValue.ColorValue).getParsedColor(context)

    private val badgeBindingList = mutableListOf<InjectionSiteTabBadgeViewBinding>()
    private var buttonContainer: LinearLayout? = null
    private var anim: AnimatorSet? = null
    /**
     * Shared by the selector, text color and badge alpha animations so all of them finish
     * together.
     */
    private val animDuration = 250L

    fun setButtons(texts: List<String>, tabCallback: TabSelectionCallback) {
        if (texts.isNullOrEmpty()) {
            Mlog.w("SectionTabsView", "no items")
            return
        }

        // The views are removed and tabItemBindingList and badgeBindingList are cleared, so a
        // second call starts from empty lists.
        if (childCount > 0) {
            // remove existing list
            removeAllViews()
        }
        tabItemBindingList.clear()
        badgeBindingList.clear()

        // With exactly one text the view shrinks to 32dp, and no tabs or badges are built;
        // tabCallback is not stored.
        if (texts.size == 1) {
            // no tabs (only one section)
            val lp = layoutParams
            lp.height = UIHelper.getPxFromDp(context, 32)
            layoutParams = lp
            return
        }

        this.tabCallback = tabCallback
        // Example: selectedTab 3 with two texts becomes 0, so the posted getChildAt(selectedTab)
        // finds a child.
        if (selectedTab >= texts.size) selectedTab = 0
        createButtonsContainer(texts.size)

        texts.forEachIndexed { selectedIndex, title ->

            val textColor = if (selectedIndex == selectedTab) {
                primaryColor?.getParsedColor(context)
            } else {
                inactiveTextColor
            }
            val tabItemBinding = createItemView(title, textColor, selectedIndex)

            // Every tab after the first gets an 18dp gap from the previous one.
            if (selectedIndex > 0) {
                tabItemBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = resources.dpToPx(18)
                }
            }


            tabItemBindingList.add(tabItemBinding)
            buttonContainer!!.addView(tabItemBinding.root)
            // Badges are attached to this frame, not the container, so they overlap the tabs and
            // are placed by their x coordinate.
            val tabBadgeBinding = InjectionSiteTabBadgeViewBinding.inflate(LayoutInflater.from(context), this, true)
            badgeBindingList.add(tabBadgeBinding)
        }

        // Posted so that tab widths and x positions are known after layout; the selector goes in
        // at index 0, so it is drawn beneath the container and the badges.
        buttonContainer?.post(Runnable {
            val initialButton = buttonContainer!!.getChildAt(selectedTab)
            val selectorView = createSelectorView(initialButton.width, initialButton.height)
            activeView = selectorView
            addView(selectorView, 0)
            activeView?.translationX = initialButton.x
            tabItemBindingList.forEachIndexed { index, binding ->
                val tabBadgeBinding = badgeBindingList[index]
                // Aligns the badge near the tab's right edge; e.g. left 100, width 80 and 16dp as
                // 48px at density 3 gives x = 132.
                tabBadgeBinding.root.x = (binding.root.left + binding.root.width - resources.dpToPx(16)).toFloat()
                tabBadgeBinding.root.alpha = getBadgeAlpha(tabBadgeBinding, index)
            }
        })
    }

    private fun createItemView(title: String, textColor: Int?, index: Int): InjectionSiteTabViewBinding {

        val tabItemBinding = InjectionSiteTabViewBinding.inflate(LayoutInflater.from(context), buttonContainer, false)
        tabItemBinding.tvText.text = title
        textColor?.let {
            tabItemBinding.tvText.setTextColor(it)
        }
        tabItemBinding.root.setOnClickListener {
            // Tapping the selected tab does nothing, so the callback never fires twice for the
            // same tab.
            if (selectedTab == index) return@setOnClickListener
            onTabSelected(it, index)
        }
        return tabItemBinding
    }

    override fun setEnabled(enabled: Boolean) {
        // Propagates to each tab root so their click listeners stop reacting while the view is
        // disabled.
        buttonContainer?.children?.forEach { it.isEnabled = enabled }
        super.setEnabled(enabled)
    }

    private fun onTabSelected(v: View, index: Int) {
        // selectedTab is set before the animations start, because the text color and badge alpha
        // code read it.
        selectedTab = index
        translateSelectedView(v)
        badgeBindingList.forEachIndexed { i, tabBadgeBinding ->
            animateBadgeAlpha(tabBadgeBinding.root, getBadgeAlpha(tabBadgeBinding, i))
        }
        tabCallback?.onTabSelected(index)
    }

    private fun createSelectorView(width: Int, height: Int): View {
        val selectedView = View(context);
        val lp = LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_VERTICAL;
        selectedView.layoutParams = lp
        selectedView.setBackgroundResource(R.drawable.ripple_button_shape_inverted)
        // mutate() gives this selector its own drawable state, so the stroke change stays off
        // other views that use the same resource.
        val borderDrawable = (selectedView.background as? RippleDrawable)?.findDrawableByLayerId(com.zallavia.onboarding.R.id.background)?.mutate() as? GradientDrawable
        primaryColor?.tryGetIntValue(selectedView)?.let { color ->
            borderDrawable?.setStroke(selectedView.resources.dpToPx(1), color)
        }

        return selectedView;
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun translateSelectedView(view: View) {
        val selected = activeView ?: return

        // Cancels a running selector animation so that two animators do not drive translationX and
        // width at the same moment.
        if (anim != null) {
            anim?.cancel()
        }

        // Moves the selector to the tapped tab's x; the text colors begin changing when this
        // animation starts.
        val translation = ObjectAnimator.ofFloat(selected, "translationX", view.x).also { animator ->
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    updateTextColors()
                }
            })
        }

        // Width is animated through layout params on each frame, which resizes the selector to the
        // tapped tab's width.
        val size = ValueAnimator.ofInt(selected.width, view.width).apply {
            addUpdateListener { valueAnimator ->
                selected.updateLayoutParams<MarginLayoutParams> {
                    width = valueAnimator.animatedValue as Int
                }
            }
        }

        anim = AnimatorSet().also { animatorSet ->
            animatorSet.duration = animDuration
            animatorSet.interpolator = FastOutSlowInInterpolator()
            animatorSet.playTogether(translation, size)
            animatorSet.start()
        }
    }

    /**
     * Fades the selected tab's text to the primary color and every other tab to the inactive
     * color.
     */
    private fun updateTextColors() {
        tabItemBindingList.forEachIndexed { index, binding ->
            if (index == selectedTab) {
                primaryColor?.let {
                    val parsedColor = it.getParsedColor(context)!!
                    animateTextColor(binding.tvText, parsedColor)
                }
            } else {
                inactiveTextColor?.let { animateTextColor(binding.tvText, it) }
            }
        }
    }

    private fun animateTextColor(textView: TextView, targetColor: Int) {
        ObjectAnimator.ofInt(
                textView,
                "textColor",
                textView.currentTextColor,
                targetColor
        ).also { anim ->
            anim.apply {
                // ArgbEvaluator blends each color channel separately, whereas plain integer
                // interpolation would pass through unrelated colors.
                setEvaluator(ArgbEvaluator())
                duration = animDuration
                interpolator = FastOutSlowInInterpolator()
                start()
            }
        }
    }

    private fun createButtonsContainer(buttonCount: Int) {
        buttonContainer = LinearLayout(context).also {
            it.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.orientation = LinearLayout.HORIZONTAL
            // weightSum equals the tab count, which gives equal shares to any children that set
            // weight 1.
            it.weightSum = buttonCount.toFloat()
            it.gravity = Gravity.CENTER_HORIZONTAL
            addView(it)
        }
    }

    /**
     * Both lists are read at every badge index, so each needs at least as many entries as there
     * are tabs. A count of 0 is treated as null. Example: select 2 and marked 0 shows "2" and
     * hides the history text.
     */
    fun updateTabsBadge(sectionsSelectCount: List<Int>, sectionsMarkedCount: List<Int>) {
        badgeBindingList.forEachIndexed { index, tabBadgeBinding ->
            val numberOfSelection = sectionsSelectCount[index].let { if (it == 0) null else it }?.also { count ->
                tabBadgeBinding.tvBadgeSelected.text = count.toString()
                tabBadgeBinding.tvBadgeSelected.visibility = View.VISIBLE
            }
            val numberOfMarked = sectionsMarkedCount[index].let { if (it == 0) null else it }
            tabBadgeBinding.tvBadgeHistory.text = numberOfMarked?.toString()
            BindingAdapters.showHide(tabBadgeBinding.tvBadgeHistory, numberOfMarked != null)
            // Badges appear on unselected tabs that have any nonzero count; the badge on the
            // selected tab stays hidden.
            val badgeAlpha = if (selectedTab != index) {
                if (numberOfSelection != null || numberOfMarked != null) 1F
                else 0F
            } else 0F
            // hide selected count badge after animation end
            val listener = if (numberOfSelection == null) {
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        tabBadgeBinding.tvBadgeSelected.text = null
                        tabBadgeBinding.tvBadgeSelected.visibility = View.GONE
                    }
                }
            } else null
            animateBadgeAlpha(tabBadgeBinding.root, badgeAlpha, listener)
        }
    }

    private fun animateBadgeAlpha(badgeView: View, alpha: Float, listener: Animator.AnimatorListener? = null) {
        // Calling setListener on every run also replaces a listener left over from an earlier call
        // with null.
        badgeView.animate()
                .alpha(alpha)
                .setDuration(animDuration)
                .setListener(listener)
                .start()
    }

    /**
     * Reads the badge texts, so the result reflects the last updateTabsBadge; an empty text counts
     * as no badge.
     */
    private fun getBadgeAlpha(badgeBinding: InjectionSiteTabBadgeViewBinding, index: Int) =
            if (selectedTab != index) {
                when {
                    badgeBinding.tvBadgeHistory.text.isNotEmpty() -> 1F
                    badgeBinding.tvBadgeSelected.text.isNotEmpty() -> 1F
                    else -> 0F
                }
            } else 0F
}
