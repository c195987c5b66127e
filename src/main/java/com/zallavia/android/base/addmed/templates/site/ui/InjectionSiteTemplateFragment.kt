/*
 * Shows an injection-site picker whose body sections are pages of a ViewPager2, switched only
 * through a tab selector, with an optional pinch-zoom overlay on top. The screen model comes from
 * the fragment arguments and lives in InjectionSiteViewModel. Each site tap or clear action goes
 * through the view model first, then refreshes item counts, selection text, tab badges and button
 * states in that order. Button presses merge the view model's collected result and context with
 * the button's own values and hand them to the shared template flow view model.
 */
package com.zallavia.android.base.addmed.templates.site.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.android.base.addmed.templates.elements.HorizontalButtonLayoutElement
import com.zallavia.android.base.addmed.templates.site.InjectionSiteConverter
import com.zallavia.android.base.addmed.templates.site.InjectionSiteTemplateModel
import com.zallavia.android.base.addmed.templates.site.InjectionSiteViewModel
import com.zallavia.android.base.addmed.templates.site.SiteModel
import com.zallavia.android.base.addmed.templates.site.zoom.ZoomLayout
import com.zallavia.android.base.addmed.templates.site.zoom.ZoomOverlayTouchListener
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.InjectionSiteTemplateBinding
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.android.maestrolink.di.DaggerViewModelFactory
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.JsonParser
import javax.inject.Inject
import kotlin.math.min

/**
 * Receives tab changes through TabSelectionCallback and runs the page flip itself, since the pager
 * ignores touch input.
 */
class InjectionSiteTemplateFragment : TemplateFragment(), TabSelectionCallback {

    @Inject
    lateinit var viewModelFactory: DaggerViewModelFactory
    private lateinit var binding: InjectionSiteTemplateBinding
    private lateinit var viewModel: InjectionSiteViewModel
    /**
     * Lazy because viewModel.screenModel is only set in onCreate, so this must not be read
     * earlier; the localized prefix is compiled once and reused on every selection change.
     */
    private val selectedListPrefix by lazy {
        JsonParser.compileTemplateString("{{localization.inj_site_selected_list_prefix}}", viewModel.screenModel.mustacheContext)
    }

    /**
     * Holds the running page-flip animation so a new tab selection can cancel it before starting
     * another.
     */
    private var flipAnimator: ValueAnimator? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as AppComponentProvider).appComponent.inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[InjectionSiteViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation this block is skipped, so the retained view model's screen model and
        // selections are not reset or overwritten by the initial result again.
        if (savedInstanceState == null) {
            requireArguments().let {
                // The cast throws if the "model" entry that newInstance writes is absent or holds
                // another type.
                viewModel.screenModel = it.get(
                    "model"
                ) as InjectionSiteTemplateModel
            }
            viewModel.initialResult(templateFlowViewModel.templateFlowData.result)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.injection_site_template, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.sharedViewModel = templateFlowViewModel
        binding.model = viewModel.screenModel

        val sections = viewModel.screenModel.sections
        val bodySectionPagerAdapter =
            BodySectionPagerAdapter(
                sections,
                viewModel.screenModel.templateKey
            ) { site ->
                onSiteClicked(site)
            }
        binding.vpBody.adapter = bodySectionPagerAdapter
        // Swiping is disabled; pages change only through animateToItem's fake drag, which
        // PageFlipTransformer then renders as a flip.
        binding.vpBody.isUserInputEnabled = false
        binding.vpBody.setPageTransformer(PageFlipTransformer())

        binding.closeScreenIv.setOnClickListener {
            activity?.onBackPressed()
        }
        binding.tvTopEndAction.setOnClickListener { onButtonClick(viewModel.screenModel.topEndAction) }

        viewModel.screenModel.buttonList?.addToParent(
            binding.buttonContainer,
            DynamicTheme.Template,
            ThemeValueRequest(
                screenKey = viewModel.screenModel.screenKey,
                templateKey = viewModel.screenModel.templateKey
            ),
            viewModel.screenModel.mustacheContext
        ) { button ->
            onButtonClick(button)
        }


        // Pads the scroll bottom by the bottom container's height so the last content can scroll
        // clear of it; doOnLayout runs this only once.
        binding.bottomContainer.doOnLayout {
            binding.scroll.setPadding(
                binding.scroll.paddingLeft,
                binding.scroll.paddingTop,
                binding.scroll.paddingRight,
                it.height
            )
        }

        // Fits the pager into the space left over and never grows it. Example: scroll 1600px,
        // appbar 300 minus toolbar 150, tabs 100, bottom 200 and a 64px gap leave 1086; a
        // 1080px-wide pager minus 64 times a 1200/800 ratio gives 1524; the minimum, 1086, becomes
        // the height.
        binding.coordinator.doOnLayout {
            val availableHeight = binding.scroll.height -
                (binding.appbarLayout.height - binding.toolbar.height) -
                binding.tabSelector.height -
                binding.bottomContainer.height -
                dpToPx(resources, 32) // top and bottom gap
            val imageSectionHeightCalculation =
                (
                    binding.vpBody.width - dpToPx(
                        resources,
                        32
                    ) // left and right gap
                    ) * (
                    viewModel.screenModel.sections[0].sectionInfo.height.toFloat() / viewModel
                        .screenModel
                        .sections[0]
                        .sectionInfo
                        .width
                    )
            val fittingHeightForSection =
                min(availableHeight, imageSectionHeightCalculation.toInt())
            if (binding.vpBody.height > fittingHeightForSection) {
                binding.vpBody.updateLayoutParams<MarginLayoutParams> {
                    height = fittingHeightForSection
                }
            }
        }

        val initialIndex = viewModel.screenModel.initialIndex
        // The zoom overlay is shown only while the current section is zoomable; onTabSelected
        // repeats this for each new tab.
        BindingAdapters.showHide(binding.gestureOverlay, viewModel.screenModel.sections[initialIndex].isZoomable)
        binding.vpBody.setCurrentItem(initialIndex, false)
        binding.tabSelector.selectedTab = initialIndex
        binding.tabSelector.setButtons(sections.map { it.tabText }, this)
        binding.gestureOverlay.setOnTouchListener(
            ZoomOverlayTouchListener(binding.zoomLayout, binding.coordinator)
        )

        // Side text is fully shown only when zoomed out and faded out at any zoom level; only the
        // current page is affected, and nothing happens if its view is not available.
        binding.zoomLayout.zoomStateLiveData.observe(viewLifecycleOwner) { zoomState ->
            val isZoomedOut = zoomState == ZoomLayout.ZoomState.ZOOMED_OUT
            val fadeAmount = if (isZoomedOut) 1.0f else 0.0f
            bodySectionPagerAdapter
                .getBodySectionView(binding.vpBody.currentItem)
                ?.animateSideTextAlpha(fadeAmount)
        }

        // updateItemsState runs first because the saved initial values and the text, badge and
        // button updates all read the selectCount values it writes.
        this.updateItemsState()
        // Saved before updateButtonsState so that the change check starts from the current
        // selection.
        viewModel.saveInitialSelectedSitesValues()
        this.updateButtonsState()
        this.updateSelectionText()
        this.updateTabsBadge()

        applyTheme()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each value from showScreen becomes a navigation request to the flow.
        viewModel.showScreen.observe(viewLifecycleOwner) {
            templateFlowViewModel.onNextScreenClick(ScreenOption(it))
        }
    }

    /**
     * Same refresh sequence as clear_selection in onButtonClick, after the view model has applied
     * the tap.
     */
    private fun onSiteClicked(site: SiteModel) {
        viewModel.onSiteClicked(site)
        this.updateItemsState()
        this.updateSelectionText()
        this.updateTabsBadge()
        this.updateButtonsState()
    }

    /**
     * Only sites whose count differs from the view model's are rewritten and redrawn, so unchanged
     * items are not rebound.
     */
    private fun updateItemsState() {
        viewModel.screenModel.allSiteModels.forEach { siteModel ->
            val newCount = viewModel.getSelectCount(siteModel)
            if (newCount != siteModel.selectCount) {
                siteModel.selectCount = newCount
                (binding.vpBody.adapter as BodySectionPagerAdapter).notifySiteChanged(siteModel)
            }
        }
        viewModel.updateSelectionCounter()
    }

    /**
     * Example: A selected once and B three times gives "A, B X 3" after the prefix; with nothing
     * selected the joined string is empty and the text is set to null.
     */
    private fun updateSelectionText() {
        val selectedSites =
            viewModel.screenModel.uniqueSiteModels.asSequence()
                .filter { it.isSelected }
                .map { site ->
                    if (site.selectCount > 1) "${site.propertyText} X ${site.selectCount}" else site.propertyText
                }.joinToString(", ")
                .takeIf { it.isNotEmpty() }?.let {
                    "$selectedListPrefix $it"
                }

        binding.tvSelection.text = selectedSites
    }

    /**
     * Both lists hold one sum per section, in section order, matching the tab order given to
     * setButtons.
     */
    private fun updateTabsBadge() {
        val selectedCountBadges = viewModel.screenModel.sections.map { section ->
            section.siteModels.sumOf { site -> site.selectCount }
        }
        val markedCountBadges = viewModel.screenModel.sections.map { section ->
            section.siteModels.sumOf { site -> site.markedCount }
        }

        binding.tabSelector.updateTabsBadge(selectedCountBadges, markedCountBadges)
    }

    /**
     * The clear_selection button is enabled only while a site is selected; every other button is
     * enabled when there were no initial values or the selection has moved away from them.
     */
    private fun updateButtonsState() {
        val shouldEnable = viewModel.initialValues.isEmpty() || viewModel.isInitialValuesChanged()

        (viewModel.screenModel.buttonList?.element as HorizontalButtonLayoutElement?)?.elementList?.forEach {
            if (it.element.screenOption?.key == "clear_selection") {
                it.setEnabled(viewModel.isAnySiteSelected(), binding.buttonContainer)
            } else {
                it.setEnabled(shouldEnable, binding.buttonContainer)
            }
        }
    }

    private fun onButtonClick(screenOption: ScreenOption?) {
        // Clearing applies the option's result, deselects everything and refreshes, without moving
        // to another screen.
        if (screenOption?.key == "clear_selection") {
            screenOption.result?.let { templateFlowViewModel.updateResult(it) }
            viewModel.deselectAll()

            this.updateItemsState()
            this.updateSelectionText()
            this.updateTabsBadge()
            this.updateButtonsState()

            return
        }
        // With an invalid selection the option goes straight to the flow, and neither result nor
        // context is collected.
        if (!viewModel.isValid()) {
            templateFlowViewModel.onNextScreenClick(screenOption)
            return
        }

        val results =
            viewModel
                .collectResult(binding.vpBody.currentItem)

        val context =
            viewModel
                .collectContext(binding.vpBody.currentItem) ?: hashMapOf()

        // putAll lets the option's own context and result entries replace collected entries with
        // the same keys; a missing collected context is replaced by an empty map.
        screenOption?.context?.let { context.putAll(it) }

        screenOption?.result?.let {
            results.putAll(it)
        }
        // A null screenOption still navigates, with a null key.
        templateFlowViewModel.nextScreenForOptions(
            screenOption?.key,
            results,
            context
        )
    }

    /**
     * Reads four theme keys for this screen and template; the background value goes to all four
     * background layers so they share one color.
     */
    private fun applyTheme() {
        with(DynamicTheme.Template) {
            // background color
            getValue(
                ThemeValueRequest(
                    "background_color",
                    viewModel.screenModel.screenKey,
                    viewModel.screenModel.templateKey
                )
            ).apply {
                setToView(binding.gradientBackgroundSolidPart)
                setToView(binding.gradientBackground)
                setToView(binding.appbarLayout)
                setToView(binding.coordinator)
            }

            // navigation color
            getValue(
                ThemeValueRequest(
                    "navigation_color",
                    viewModel.screenModel.screenKey,
                    viewModel.screenModel.templateKey
                )
            ).apply {
                setToView(binding.closeScreenIv)
            }

            // skip button color
            getValue(
                ThemeValueRequest(
                    "skip_button_color",
                    viewModel.screenModel.screenKey,
                    viewModel.screenModel.templateKey
                )
            ).apply {
                setToView(binding.tvTopEndAction)
            }

            getValue(
                ThemeValueRequest(
                    "primary_text_color",
                    viewModel.screenModel.screenKey,
                    viewModel.screenModel.templateKey
                )
            ).apply {
                setToView(binding.smallTitle)
            }
        }
    }

    /**
     * Records the screen's content title as a template-flow event attribute.
     */
    override fun sendContentTitleEvent() {
        val recorder = eventsRecorder
        recorder.setAttributes(
            EventScope.TemplateFlow,
            Pair(EventParams.ContentTitle, viewModel.screenModel.contentTitle)
        )
    }

    override fun onTabSelected(index: Int) {
        // Zooming out first makes the new page start unzoomed.
        binding.zoomLayout.animateZoomOut()
        BindingAdapters.showHide(binding.gestureOverlay, viewModel.screenModel.sections[index].isZoomable)
        // Cancelling fires onAnimationEnd on the old animator, which ends its fake drag and
        // re-enables the tabs before the new flip begins.
        flipAnimator?.cancel()
        flipAnimator = binding.vpBody.animateToItem(index)
    }

    /**
     * Animates the pixel distance to the target page and feeds each step's difference to
     * fakeDragBy, negated because dragging left moves forward. Example: width 1000 from page 0 to
     * 2 animates 0 to 2000; values 300 then 800 drag by -300 then -500.
     */
    private fun ViewPager2.animateToItem(
        item: Int,
        duration: Long = 500L,
        interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    ): ValueAnimator {
        var previousValue = 0
        // currentItem is read when the animator is created, so the distance is measured from the
        // page shown at that moment.
        val flipAnim = ValueAnimator.ofInt(0, width * (item - currentItem))
        flipAnim.addUpdateListener {
            val currentValue = it.animatedValue as Int
            val currentPxToDrag = (currentValue - previousValue).toFloat()
            this.fakeDragBy(-currentPxToDrag)
            previousValue = currentValue
        }

        flipAnim.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The tab selector stays disabled for the whole flip and is re-enabled in
                    // onAnimationEnd.
                    binding.tabSelector.isEnabled = false
                    this@animateToItem.beginFakeDrag()
                }

                override fun onAnimationEnd(animation: Animator) {
                    this@animateToItem.endFakeDrag()
                    binding.tabSelector.isEnabled = true
                }
            }
        )

        flipAnim.duration = duration
        flipAnim.interpolator = interpolator
        flipAnim.start()

        return flipAnim
    }

    companion object {
        /**
         * Converts the flow data and result into the screen model and stores it under "model", the
         * key onCreate reads.
         */
        fun newInstance(
            templateFlowData: TemplateFlowData,
            result: Map<String, Any>
        ) =
            InjectionSiteTemplateFragment().apply {
                arguments = bundleOf(
                    "model" to InjectionSiteConverter().convert(
                        templateFlowData,
                        result
                    )
                )
            }
    }
}
