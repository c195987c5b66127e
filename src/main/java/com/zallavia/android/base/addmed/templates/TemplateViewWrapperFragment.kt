/*
 * Shows one screen at a time of a template-driven medication flow inside a collapsing-header
 * layout, and replaces that screen whenever changeView is called. showView builds the screen view
 * from TemplateFlowData through ScreenViewFactory, then rebuilds the bottom button bar, toolbar
 * icon, soft-input mode and theme colors for that screen's id. The shared templateFlowViewModel
 * drives the rest: ButtonController reacts to its visible and enabled LiveData, setIsi reacts to
 * showIsi by filling a bottom sheet with HTML content, and other observers lock header scrolling
 * or show a duplicate-medication dialog. The current screen view is kept in mScreenView so skip,
 * next and resume events can be forwarded to it.
 */
package com.zallavia.android.base.addmed.templates

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zallavia.android.base.activities.MedDetailsActivity
import com.zallavia.android.base.addmed.AddMedBindingAdapters
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.ScreenView
import com.zallavia.android.base.addmed.screens.ScreenViewFactory
import com.zallavia.android.base.addmed.screens.ScreensNames
import com.zallavia.android.base.addmed.screens.views.MedDuplicationBottomSheetDialog
import com.zallavia.android.base.addmed.templates.elements.ButtonElementView
import com.zallavia.android.base.addmed.screenprovider.ScreenAction
import com.zallavia.android.base.addmed.screens.didyoumean.ListButtonTemplateScreenView
import com.zallavia.android.base.addmed.screens.medname.MedNameScreenView
import com.zallavia.android.base.managerobjects.LocalizationWrapper
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.FragmentAddMedBinding
import com.zallavia.common.Mlog
import com.zallavia.common.ui.dialogs.OnNegativeInteractionListener
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.helpers.clipOutlineWithRadius
import com.zallavia.common.ui.LockableAppBarBehaviour
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.ui.webview.client.CompatWebViewClient
import com.zallavia.common.ui.webview.model.WebState
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.ui.screens.base.IsiBottomSheetBehaviourHandler

import kotlin.math.abs

/**
 * Fragment whose view is rebuilt around a new ScreenView on each showView call, while the header,
 * ISI sheet and observers are set up only once per view.
 */
class TemplateViewWrapperFragment : TemplateFragment() {

    companion object {
        /**
         * The flow data goes into the arguments bundle so onViewCreated can read it back after the
         * fragment is re-created; changeView later overwrites the same key.
         */
        @JvmStatic
        fun newInstance(templateFlowData: TemplateFlowData): TemplateViewWrapperFragment {
            return TemplateViewWrapperFragment().apply {
                arguments = bundleOf(KEY_TEMPLATE_FLOW_DATA to templateFlowData)
            }
        }

        private const val KEY_TEMPLATE_FLOW_DATA = "KEY_TEMPLATE_FLOW_DATA"
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentAddMedBinding
    /**
     * Null until the first showView, so skip clicks and onResume do nothing before a screen
     * exists; each showView replaces it.
     */
    var mScreenView: ScreenView? = null
    val TAG = "TemplateViewWrapperFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_add_med, container, false)
        // Uses the view lifecycle, so LiveData bound in the layout stops updating when the view is
        // destroyed, even if the fragment is kept.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = templateFlowViewModel

        // round the corners of the screen card
        binding.llTemplateViewContainer.clipOutlineWithRadius(R.dimen.screen_view_card_round_edge)

        return binding.root
    }

    /**
     * Shows nothing if the arguments are missing or hold something other than TemplateFlowData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (arguments?.get(KEY_TEMPLATE_FLOW_DATA) as? TemplateFlowData)?.let { showView(it) }

        // keep the bottom of the screen content reachable above the buttons while the app bar scrolls
        binding.appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val calculatedPadding = binding.appbarLayout.height +
                    binding.llTemplateViewContainer.height -
                    binding.lockableTemplateCoordinator.height +
                    binding.buttonLayout.height +
                    verticalOffset
            // The padding is the amount by which app bar, card and buttons overflow the
            // coordinator, shrinking as the app bar scrolls up (verticalOffset runs from 0 down to
            // negative values). Example: app bar 300, card 1000, coordinator 1200, buttons 150,
            // offset -100 gives 300+1000-1200+150-100 = 150. Skipping unchanged values avoids a
            // relayout on every offset callback.
            if (binding.llTemplateViewContainer.paddingBottom != calculatedPadding) {
                binding.llTemplateViewContainer.setPadding(
                    binding.llTemplateViewContainer.paddingLeft,
                    binding.llTemplateViewContainer.paddingTop,
                    binding.llTemplateViewContainer.paddingRight,
                    calculatedPadding
                )
                Mlog.w("padding", "" + calculatedPadding)
                // At offset 0 the header is fully expanded; the layout request is posted so it
                // runs after the current pass instead of inside the callback.
                if (verticalOffset == 0) {
                    binding.llTemplateViewContainer.post {
                        binding.llTemplateViewContainer.requestLayout()
                    }
                }
            }
        })

        // Registers the ISI, header-lock and duplicate-medication observers against the view
        // lifecycle, once per created view.
        subscribeObservers()

        binding.toolbarSkip.setOnClickListener {
            mScreenView?.skipScreen()
        }

        // Text comes from the localization key "skip", with the string resource as the fallback.
        binding.toolbarSkip.text = LocalizationWrapper.getText(
            "skip",
            getString(R.string.button_skip_navigation)
        )

        // The back arrow defers to the activity's own back handling rather than the screen view.
        binding.toolbarNavigationIcon.setOnClickListener { activity?.onBackPressed() }

        setCollapsibleHeader()

        // Assigning layoutParams to itself triggers requestLayout; posting it makes it run after
        // the first layout, once the toolbar's children have been measured.
        binding.collapsingToolbar.post {
            // force re-layout
            binding.collapsingToolbar.layoutParams = binding.collapsingToolbar.layoutParams
        }
    }

    /**
     * Called for the first screen and again from changeView, so every step here must undo what the
     * previous screen set up.
     */
    private fun showView(templateFlowData: TemplateFlowData) {
        val fade = Fade()
        // Requesting layout when the fade starts makes the container re-measure for the incoming
        // screen.
        fade.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                binding.viewFragmentLayout.requestLayout()
            }
        })

        // The delayed transition must begin before removeAllViews and addView so that both changes
        // are captured and animated.
        TransitionManager.beginDelayedTransition(binding.viewFragmentLayout, fade)
        binding.viewFragmentLayout.removeAllViews()

        // clear observers for the previous screen
        templateFlowViewModel.buttonVisibleStateLiveData.removeObservers(this)
        templateFlowViewModel.buttonEnabledStateLiveData.removeObservers(this)
        binding.buttonLayout.removeAllViews()

        // Each new screen starts with the header fully expanded.
        binding.appbarLayout.setExpanded(true)
        mScreenView =
            ScreenViewFactory.createScreenView(requireActivity(), templateFlowData)
        Mlog.d(TAG, "starting screen view: ${mScreenView?.javaClass?.simpleName}")
        updateToolbarIcon(templateFlowData)
        setUpButtonsController()
        // The created screen view must be a View, or this cast throws ClassCastException.
        binding.viewFragmentLayout.addView(mScreenView as View)
        templateFlowViewModel.updateNavIcon()

        // Buttons stay above the keyboard unless the configuration explicitly sets
        // buttons_above_keyboard to false; a missing configuration or flag counts as true.
        val keyboardAttached = templateFlowData.screenModel.configuration
            ?.buttons_above_keyboard
            ?: true

        updateWindowSoftInputMode(keyboardAttached)

        applyTheme()
    }

    /**
     * Reads the button list and screen id from the view model, not from showView's argument. A
     * default button is allowed only on the MED_NAME and INTERVAL_TIMES_LIST screens. No button is
     * added until one of the two LiveData emits, because the controller builds lazily in
     * onChanged.
     */
    private fun setUpButtonsController() {

        val buttons = templateFlowViewModel.buttonList.value?.toButtonElementList()
        val templateKey = templateFlowViewModel.templateFlowData.screenModel.id

        val screenName = templateFlowViewModel.templateFlowData.screenModel.name
        val addDefault =
            screenName == ScreensNames.MED_NAME.value || screenName == ScreensNames.INTERVAL_TIMES_LIST.value

        // The trailing lambda is the controller's clickListener; it passes the chosen
        // ScreenOption, possibly null, to the current screen view.
        val controller = ButtonController(
            buttonElementList = buttons,
            buttonContainer = binding.buttonLayout,
            templateKey = templateKey,
            addDefaultButton = addDefault
        ) {
            mScreenView?.onNextScreenClick(it)
        }

        templateFlowViewModel.buttonVisibleStateLiveData.observe(this, controller)
        templateFlowViewModel.buttonEnabledStateLiveData.observe(this, controller)
    }

    /**
     * Observer shared by both button LiveData streams: the first state that arrives while the
     * container is empty creates the buttons, and every state is then applied to all children of
     * the container.
     */
    inner class ButtonController(
        private val buttonElementList: List<ButtonElementView>?,
        private val buttonContainer: ViewGroup,
        private val templateKey: String?,
        private val addDefaultButton: Boolean,
        private val clickListener: (ScreenOption?) -> Unit
    ) : Observer<ButtonState> {

        /**
         * Sets drop duplicates; because ButtonState subtypes are data classes, equal states queued
         * before a run collapse into one. mutableSetOf keeps insertion order, so buttons are added
         * in list order.
         */
        private val buttonAddQueue: MutableSet<ButtonElementView> = mutableSetOf()
        private val buttonStateUpdateQueue: MutableSet<ButtonState> = mutableSetOf()

        /**
         * Adds queued buttons in order and empties the queue, so a later build cannot add the same
         * views twice.
         */
        private fun runAddButtonQueue() {
            val iterator = buttonAddQueue.iterator()
            while (iterator.hasNext()) {
                val buttonElementView = iterator.next()
                // No next element means this is the last button, so only the bottom-most button
                // gets a bottom margin of 24. This changes the element's own params object.
                if (!iterator.hasNext()) {
                    buttonElementView.element.params.margin.bottom = 24
                }

                buttonElementView.addToParent(
                    parent = buttonContainer,
                    theme = DynamicTheme.Template,
                    themeValueRequest = ThemeValueRequest(screenKey = templateKey),
                    mustacheContext = templateFlowViewModel.templateFlowData.mustacheContext,
                    clickListener = clickListener
                )
                iterator.remove()
            }
        }

        /**
         * A single state applies to every child of the container, so one Enabled or Visible value
         * switches all buttons together rather than one button at a time.
         */
        private fun runStateUpdateQueue() {
            val iterator = buttonStateUpdateQueue.iterator()

            while (iterator.hasNext()) {
                val buttonState = iterator.next()
                for (buttonElementView in buttonContainer.children) {
                    updateState(buttonElementView, buttonState)
                }

                iterator.remove()
            }
        }

        /**
         * Both subtypes are queued and handled the same way; any other ButtonState would be
         * ignored, though the sealed class declares only these two.
         */
        override fun onChanged(buttonState: ButtonState) {
            if (buttonState is ButtonState.Enabled) {
                buttonStateUpdateQueue.add(buttonState)
                updateButtons()
            } else if (buttonState is ButtonState.Visible) {
                buttonStateUpdateQueue.add(buttonState)
                updateButtons()
            }
        }

        /**
         * Buttons from JSON take priority; the default button is used only when the list is null
         * or empty and addDefaultButton is true. When neither applies nothing is queued, the
         * container stays empty and this runs again on the next emission.
         */
        private fun buildAddButtonQueue() {
            if (hasJsonButtons()) {
                buttonElementList?.forEach { buttonElementView -> buttonAddQueue.add(buttonElementView) }
            } else if (addDefaultButton) {
                buttonAddQueue.add(ButtonElementView.createDefault())
            }
        }

        /**
         * The empty-container check ensures buttons are built at most once per fill; showView
         * clears buttonLayout, so each new screen's controller rebuilds them. States are applied
         * after adding so the first state already reaches the new buttons.
         */
        private fun updateButtons() {
            if (buttonContainer.childCount == 0) {
                buildAddButtonQueue()
                runAddButtonQueue()
            }

            runStateUpdateQueue()
        }

        private fun hasJsonButtons(): Boolean {
            return !buttonElementList.isNullOrEmpty()
        }

        /**
         * Hidden buttons use GONE rather than INVISIBLE, so they take no space in the bar.
         */
        private fun updateState(view: View, state: ButtonState) {
            if (state is ButtonState.Enabled) {
                view.isEnabled = state.isEnabled
            } else if (state is ButtonState.Visible) {
                view.visibility = if (state.isVisible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Each color is looked up in DynamicTheme.Template by value key, scoped to the current screen
     * id, and applied with setToView. The outer background goes on the coordinator, app bar and
     * toolbar so the header and page match, while the inner background colors the rounded card.
     */
    private fun applyTheme() {
        val templateKey = templateFlowViewModel.templateFlowData.screenModel.id
        DynamicTheme.Template.also {
            val backgroundColor = it.getValue(
                ThemeValueRequest(
                    valueKey = "background_color",
                    screenKey = templateKey
                )
            )
            backgroundColor.setToView(binding.lockableTemplateCoordinator)
            backgroundColor.setToView(binding.appbarLayout)
            backgroundColor.setToView(binding.toolbar)

            it.getValue(
                ThemeValueRequest(
                    valueKey = "inner_background_color",
                    screenKey = templateKey
                )
            ).setToView(binding.llTemplateViewContainer)

            val colorValue = it.getValue(
                ThemeValueRequest(
                    valueKey = "highlight_secondary_color",
                    screenKey = templateKey
                )
            )

            // The progress tint changes only when the value is a ColorValue that resolves to an
            // int; otherwise the existing tint is kept.
            if (colorValue is ThemeValue.ColorValue) {
                colorValue.tryGetIntValue(binding.progress)?.let { progressColor ->
                    binding.progress.progressTintList = ColorStateList.valueOf(
                        (progressColor)
                    )
                }
            }

            it.getValue(
                ThemeValueRequest(
                    valueKey = "navigation_color",
                    screenKey = templateKey
                )
            ).also { colorValue ->
                colorValue.setToView(binding.toolbarTitle)
                colorValue.setToView(binding.toolbarNavigationIcon)

                // Press feedback needs an int color, so it is installed only for a resolvable
                // ColorValue. On ACTION_DOWN the icon is tinted with the same color at alpha 25 of
                // 255; on ACTION_UP or ACTION_CANCEL the full tint returns.
                if (colorValue is ThemeValue.ColorValue) {
                    colorValue.tryGetIntValue(binding.root)?.let { tintColor ->
                        // dim the navigation icon while it is pressed
                        binding.toolbarNavigationIcon.setOnTouchListener { _, event ->
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    binding.toolbarNavigationIcon.setColorFilter(
                                        ColorUtils.setAlphaComponent(tintColor, 25),
                                        PorterDuff.Mode.SRC_IN
                                    )
                                }
                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    binding.toolbarNavigationIcon.setColorFilter(
                                        tintColor,
                                        PorterDuff.Mode.SRC_IN
                                    )
                                }
                            }
                            // Returning false leaves the event unconsumed, so the click listener
                            // set in onViewCreated still fires.
                            false
                        }
                    }
                }
            }

            it.getValue(
                ThemeValueRequest(
                    valueKey = "title_color",
                    screenKey = templateKey
                )
            ).also {
                it.setToView(binding.toolbarMedTitleSecondary)
            }

            it.getValue(
                ThemeValueRequest(
                    valueKey = "skip_button_color",
                    screenKey = templateKey
                )
            ).also {
                it.setToView(binding.toolbarSkip)
            }
        }
    }

    /**
     * Posted so totalScrollRange is measured before the listener uses it. The secondary toolbar
     * fades linearly over the first half of the scroll range and stays hidden after that. Example:
     * range 200, offset -50 gives a fraction of 0.25 and alpha 0.5; offset -120 gives 0.6 and
     * alpha 0.
     */
    private fun setCollapsibleHeader() {
        binding.appbarLayout.post {
            binding.appbarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

                    val DEFAULT_FADE_THRESHOLD = 0.5
                    val totalScrollRange = binding.appbarLayout.totalScrollRange
                    val percentage = abs(verticalOffset).toFloat() / totalScrollRange.toFloat()
                    // fade the opacity out first half of the height
                    val alpha =
                        if (percentage <= DEFAULT_FADE_THRESHOLD) 1 - (percentage * 2) else 0f

                    binding.toolbarSecondaryLayout.alpha = alpha
                })
        }
    }

    /**
     * Clearing Glide first cancels any load still pending from the previous screen, so it cannot
     * land on the new icon. A drawable already held by the view model wins; otherwise the view is
     * cleared and the configured icon for this screen id is loaded through the binding adapter.
     */
    private fun updateToolbarIcon(templateFlowData: TemplateFlowData) {
        Glide.with(requireContext()).clear(binding.toolbarIcon)
        templateFlowViewModel.toolbarIcon.get()?.let {
            binding.toolbarIcon.setImageDrawable(it)
        } ?: run {
            binding.toolbarIcon.setImageDrawable(null)
            AddMedBindingAdapters.setTemplateImageStatic(
                binding.toolbarIcon,
                templateFlowData.screenModel.configuration?.icon,
                templateFlowData.screenModel.id
            )
        }
    }

    /**
     * Storing the data in arguments means a re-created view shows this latest screen instead of
     * the first one; with null arguments only the immediate swap happens.
     */
    fun changeView(templateFlowData: TemplateFlowData) {
        arguments?.putSerializable(KEY_TEMPLATE_FLOW_DATA, templateFlowData)
        showView(templateFlowData)
    }

    /**
     * Sizes the ISI bottom sheet to the card height minus the toolbar height and sets its peek to
     * a quarter of that. Example: card 1600 and toolbar 200 give a sheet of 1400, a peek of 350
     * and a bottom padding of 350 on the screen area while showIsi is true.
     */
    private fun setIsi() {
        val behaviour = BottomSheetBehavior.from(binding.isiContainer)
        val appBarLayout = binding.appbarLayout
        var dragBehaviour: LockableAppBarBehaviour? = null
        var peekHeight = 0

        // dragBehaviour stays null when the app bar has no LockableAppBarBehaviour, so every later
        // use goes through a safe call.
        if (appBarLayout.layoutParams is CoordinatorLayout.LayoutParams) {
            dragBehaviour =
                (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as? LockableAppBarBehaviour
        }

        val layoutWithAppBarHeight = binding.llTemplateViewContainer

        // Measures right away only when the card is laid out with no pending layout; otherwise a
        // one-shot listener removes itself and measures on the next layout change. Both paths do
        // the same sizing.
        if (ViewCompat.isLaidOut(layoutWithAppBarHeight) && ! layoutWithAppBarHeight.isLayoutRequested) {
            val newHeight = binding.llTemplateViewContainer.height - binding.toolbar.height
            binding.isiContainer.updateLayoutParams { height = newHeight }
            peekHeight = newHeight / 4
            behaviour.peekHeight = peekHeight
            setMainViewPadding(peekHeight)
            // If the sheet is already expanded, its icon, inner scrolling and the app bar's drag
            // lock are brought in line with that state.
            if (behaviour.state == BottomSheetBehavior.STATE_EXPANDED) {
                binding.ivIsiExpand.setImageResource(com.zallavia.onboarding.R.drawable.room_ic_remove_black_24dp)
                binding.isiNestedScroll.unLocked = true
                dragBehaviour?.canDrag = false
            }
        } else {
            layoutWithAppBarHeight.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    val newHeight = binding.llTemplateViewContainer.height - binding.toolbar.height
                    binding.isiContainer.updateLayoutParams { height = newHeight }
                    peekHeight = newHeight / 4
                    behaviour.peekHeight = peekHeight
                    setMainViewPadding(peekHeight)
                    if (behaviour.state == BottomSheetBehavior.STATE_EXPANDED) {
                        binding.ivIsiExpand.setImageResource(com.zallavia.onboarding.R.drawable.room_ic_remove_black_24dp)
                        binding.isiNestedScroll.unLocked = true
                        dragBehaviour?.canDrag = false
                    }
                }
            })
        }
        // peekHeight is a local var captured here and by the layout listener, so this observer
        // sees the measured value once layout has run.
        templateFlowViewModel.showIsi.observe(viewLifecycleOwner) { event ->
            event.let {

                // Hiding clears the screen padding and collapses the sheet, so showing it again
                // starts collapsed.
                if (! it) {
                    setMainViewPadding()
                    binding.isiContainer.visibility = View.GONE
                    behaviour.state =
                        BottomSheetBehavior.STATE_COLLAPSED
                    return@observe
                }

                // peekHeight is 0 until measured; in that case the layout path applies the padding
                // when it runs.
                if (peekHeight > 0) {
                    setMainViewPadding(peekHeight)
                }

                // The expand icon toggles only between collapsed and expanded; clicks in any other
                // sheet state do nothing.
                binding.ivIsiExpand.setOnClickListener {
                    if (behaviour.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        behaviour.state =
                            BottomSheetBehavior.STATE_EXPANDED
                    } else if (behaviour.state == BottomSheetBehavior.STATE_EXPANDED) {
                        behaviour.state =
                            BottomSheetBehavior.STATE_COLLAPSED
                        // Posted so the scroll reset runs after the collapse starts, leaving the
                        // content at the top the next time it is opened.
                        binding.isiNestedScroll.post {
                            binding.isiNestedScroll.scrollTo(0, 0)
                        }
                    }
                }

                // While the sheet is expanded, its content scrolls and both the app bar drag and
                // the coordinator scrolling are locked. In any other state these are restored, and
                // coordinator scrolling follows headerScrollLocked, with null treated as unlocked.
                behaviour.setBottomSheetCallback(
                    IsiBottomSheetBehaviourHandler(
                        binding.ivIsiExpand,
                        {},
                        {
                            if (it == BottomSheetBehavior.STATE_EXPANDED) {
                                binding.isiNestedScroll.unLocked = true
                                dragBehaviour?.canDrag = false
                                binding.lockableTemplateCoordinator.setScrollEnabled(false)
                            } else {
                                binding.isiNestedScroll.unLocked = false
                                dragBehaviour?.canDrag = true
                                val headerScrollLocked =
                                    templateFlowViewModel.headerScrollLocked.value ?: false
                                binding.lockableTemplateCoordinator.setScrollEnabled(!headerScrollLocked)
                            }
                        }
                    )
                )

                // Links come from the screen currently held in screenLiveData; each one with a
                // title opens its action through showNextScreen with the current flow data.
                val isi = templateFlowViewModel.screenLiveData.value?.screenModel?.isi
                isi?.link1?.title?.let { linkTitle ->
                    binding.tvIsiFirstLinkTitle.text = linkTitle
                    binding.tvIsiFirstLinkTitle.setOnClickListener {
                        isi.link1?.action?.let { action ->
                            templateFlowViewModel.showNextScreen(
                                templateFlowViewModel.templateFlowData,
                                action
                            )
                        }
                    }
                }

                // With a second link, both links are shown centered with a separator; without it,
                // the second link and separator are hidden and the first aligns to the start.
                val isiSecondTitle = isi?.link2?.title
                isiSecondTitle?.let {
                    binding.tvIsiSecondLinkTitle.text = it
                    binding.tvIsiSecondLinkTitle.setOnClickListener {
                        isi?.link2?.action?.let { action ->
                            templateFlowViewModel.showNextScreen(
                                templateFlowViewModel.templateFlowData,
                                action
                            )
                        }
                    }
                    binding.tvIsiSecondLinkTitle.visibility = View.VISIBLE
                    binding.isiLinkSeparator.visibility = View.VISIBLE
                    binding.tvIsiFirstLinkTitle.gravity = Gravity.CENTER
                }

                if (isiSecondTitle == null) {
                    binding.tvIsiSecondLinkTitle.visibility = View.GONE
                    binding.isiLinkSeparator.visibility = View.GONE
                    binding.tvIsiFirstLinkTitle.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }

                // The link row is hidden only when neither link has a title.
                if (isi?.link1?.title == null && isi?.link2?.title == null) {
                    binding.llIsiButtonContainer.visibility = View.GONE
                } else {
                    binding.llIsiButtonContainer.visibility = View.VISIBLE
                }

                binding.isiTitle.text = isi?.title

                // Setting the background of the WebView to transparent
                binding.isiWebview.setBackgroundColor(Color.TRANSPARENT)

                // content is preferred over html; when both are null an empty string is loaded,
                // leaving the web view blank.
                val contentText =
                    isi?.content ?: isi?.html
                val isiTextWithSign =
                    StringHelper.getRegisteredSignSmallReplacement(contentText ?: "")

                binding.isiWebview
                    .loadDataWithBaseURL(null, isiTextWithSign, "text/html", null, null)

                binding.isiContainer.visibility = View.VISIBLE
                // Every URL change is forwarded to the view model as a WebLink, and the callback
                // returns true.
                binding.isiWebview.webViewClient =
                    CompatWebViewClient.getClient(object : CompatWebViewClient.OnUpdateListener {
                        override fun onUrlChange(url: String) = true.also {
                            templateFlowViewModel.handleWebLink(
                                ScreenAction.WebLink(
                                    url
                                )
                            )
                        }

                        override fun onUpdateWebViewState(webViewState: WebState) {}
                    })
                // LOAD_NO_CACHE makes the web view load resources from the network instead of the
                // cache.
                binding.isiWebview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            }
        }
    }

    /**
     * setIsi runs first so the ISI sheet is wired before the header-lock observer starts toggling
     * coordinator scrolling.
     */
    private fun subscribeObservers() {
        setIsi()
        // distinctUntilChanged stops repeated equal lock values from re-applying the same setting.
        Transformations.distinctUntilChanged(templateFlowViewModel.headerScrollLocked).observe(viewLifecycleOwner,
            {
                binding.lockableTemplateCoordinator.setScrollEnabled(!it)
            })

        // A non-null group opens a dialog naming the duplicate medicine. Confirming opens its
        // details; cancelling clears the name field on a MedNameScreenView, goes back on a
        // ListButtonTemplateScreenView, and does nothing on any other screen.
        templateFlowViewModel.medDuplicationEvent.observe(viewLifecycleOwner, { group ->
            group?.let {
                activity?.let {
                    MedDuplicationBottomSheetDialog.display(
                        it,
                        StringHelper.replaceRegisteredSign(group.medicine.name)
                    )
                        .also {
                            it.positiveInteractionListener = object : OnPositiveInteractionListener {
                                override fun onActionButtonClick(tag: String) { openMedDetails(group) }
                            }
                            it.negativeInteractionListener = object : OnNegativeInteractionListener {
                                override fun onCancelButtonClick(tag: String) {
                                mScreenView.let { screenView ->
                                    when (screenView) {
                                        is MedNameScreenView -> {
                                            screenView.setMedNameText("")
                                        }
                                        is ListButtonTemplateScreenView -> {
                                            templateFlowViewModel.showPreviousScreen()
                                        }
                                    }
                                }
                                }
                            }
                        }
                }
            }
        })
    }

    /**
     * Overridden to send no content-title event from this fragment.
     */
    override fun sendContentTitleEvent() {
        // no op
    }

    /**
     * The group travels under "EXTRA_GROUP", and the current activity finishes so back navigation
     * does not return to this flow.
     */
    internal fun openMedDetails(group: ScheduleGroup) {
        activity?.let {
            val medDetailsIntent = Intent(it, MedDetailsActivity::class.java)
            medDetailsIntent.putExtra("EXTRA_GROUP", group)
            startActivity(medDetailsIntent)
            it.finish()
        }
    }

    /**
     * Padding is applied only while showIsi is true; any other value, including null, resets it to
     * 0, which is also what the default argument does.
     */
    private fun setMainViewPadding(height: Int = 0) {
        val paddingVal: Int = if (templateFlowViewModel.showIsi.value == true) {
            height
        } else {
            0
        }
        binding.viewFragmentLayout.setPadding(0, 0, 0, paddingVal)
    }

    override fun onResume() {
        super.onResume()
        // The screen view is assumed to extend BaseScreenView; any other ScreenView type would
        // throw ClassCastException here.
        mScreenView?.let { (it as BaseScreenView).onScreenStateChanged(1) }
    }

    /**
     * Data classes give value equality, which lets equal states collapse in ButtonController's
     * queue.
     */
    sealed class ButtonState {
        data class Enabled(val isEnabled: Boolean) : ButtonState()
        data class Visible(val isVisible: Boolean) : ButtonState()
    }
}
