/*
 * Shows a three-column grid of selectable cards under a collapsing header, lets the user switch
 * into a multi-select mode, and passes chosen cards on to the parent fragment. Dependencies are
 * injected and screenData is read in onAttach, the view model is built in onCreate, views are
 * bound in onCreateView, and LiveData observers are wired in onViewCreated. That order matters
 * because screenData, viewModel and binding are lateinit. Taps flow through the adapter to the
 * view model, and its selection, error and share LiveData are routed back to the parent. Selection
 * mode drives the header end text, a sliding bottom CTA whose visible height becomes the grid's
 * bottom padding, and the CTA buttons' enabled state.
 */
package com.zallavia.room.ui.screens.comparison

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.helpers.clipOutlineWithRadius
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.core.helpers.ClientInteropImpl
import com.zallavia.core.helpers.KotlinDateImplFactory
import com.zallavia.core.helpers.MesLoggerImpl
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomSelectionScreenLayoutBinding
import com.zallavia.room.di.RoomComponentProvider
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.domain.ForceUiUpdater
import com.zallavia.room.event.ScreenEventParams
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.ScrollData
import com.zallavia.room.model.SelectionScreenData
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.custom_views.selection.SelectionRecyclerAdapter
import com.zallavia.room.ui.screens.base.ContentShareFragment
import com.zallavia.room.ui.screens.base.NavigationFragment
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment
import com.zallavia.room.ui.screens.base.RoomFragment
import javax.inject.Inject
import kotlin.math.abs

class RoomSelectionFragment : RoomEventTrackerFragment(), RoomFragment {

    @Inject
    lateinit var viewModelFactory: RoomSelectionViewModelFactory
    private lateinit var viewModel: RoomSelectionViewModel

    @Inject
    lateinit var forceUiUpdater: ForceUiUpdater

    private lateinit var binding: RoomSelectionScreenLayoutBinding
    private lateinit var screenData: SelectionScreenData
    private lateinit var navigationFragment: NavigationFragment
    private lateinit var shareFragment: ContentShareFragment

    /**
     * Created with the fragment rather than the view, so its items, selected keys and selection
     * mode are kept if the view is rebuilt.
     */
    private val adapter = SelectionRecyclerAdapter()

    /**
     * Total scroll range of the app bar, captured after layout in setCollapsibleHeader and used as
     * the divisor for the header fade.
     */
    private var appBarScrollRange = 0f
    /**
     * Latest vertical offset of the app bar, where 0 means fully expanded; the scrollUpContent
     * observer acts only when this is nonzero.
     */
    private var appBarScrollOffset = 0
    /**
     * Pixels of the bottom CTA currently on screen, applied as the grid's bottom padding so the
     * last row can scroll clear of the CTA.
     */
    private var ctaHeight = 0
    private var roomPageEnterTimestamp = 0L

    companion object {
        @JvmStatic
        fun newInstance(screenData: SelectionScreenData): Fragment = RoomSelectionFragment().apply {
            // The key must match the one read back in onAttach.
            arguments = bundleOf("screenData" to screenData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Marks any force-update event that already exists as handled by this instance, so the
        // observer in onViewCreated does not reload a screen that has only just been created.
        forceUiUpdater.forceUpdateLiveData.value?.setConsumedBy(this)
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(RoomSelectionViewModel::class.java)

        // screenData is already set here because onAttach runs before onCreate.
        viewModel.setInitialScreenData(screenData)
    }

    private fun updateRecyclerViewPadding() {
        binding.rc.apply {
            // Only the bottom padding changes; the other three sides keep their current values.
            setPadding(paddingLeft, paddingTop, paddingRight, ctaHeight)
        }
    }

    private fun scrollToCard(cardKey: String) {
        // The app bar is collapsed even when no card matches, because indexOfFirst returns -1 and
        // the scroll is then skipped.
        binding.appBarLayout.setExpanded(false)

        val index = adapter.items.indexOfFirst { it.btnData?.key == cardKey }
        if (index >= 0) {
            binding.rc.scrollToPosition(index)
        }
    }

    override val screenEventParams: ScreenEventParams get() = ScreenEventParams(
        roomPageKey = pageKey(),
        key = screenData.key,
        category = screenData.category,
        contentTitle = screenData.contentTitle
    )

    override fun pageKey(): String = screenData.jsonKey

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing argument makes this non-null cast throw.
        screenData = arguments?.getSerializable("screenData") as SelectionScreenData
        roomPageEnterTimestamp = TrueTime.time()

        // Injection has to finish here, before onCreate reads viewModelFactory and forceUiUpdater.
        if (parentFragment is RoomComponentProvider) {
            (parentFragment as RoomComponentProvider).apply {
                component.inject(this@RoomSelectionFragment)
            }
        } else {
            throw RuntimeException("$parentFragment must implement RoomComponentProvider")
        }

        if (parentFragment is NavigationFragment) {
            navigationFragment = parentFragment as NavigationFragment
        } else {
            throw RuntimeException("$parentFragment must implement NavigationFragment")
        }

        // The parent must be a RoomComponentProvider, a NavigationFragment and a
        // ContentShareFragment; if it lacks any one of them, attaching throws.
        shareFragment = parentFragment as? ContentShareFragment
            ?: throw RuntimeException("$parentFragment must implement ContentShareFragment")
    }

    override fun updateScreenDataOnPoppedFromStack(screenData: ScreenData) {
        // Data for a different screen type is ignored, and the current screenData is kept.
        if (screenData !is SelectionScreenData) return
        this.screenData = screenData
        viewModel.updateObservableFields(screenData)
    }

    override fun scrollTo(scrollData: ScrollData) {
        viewModel.updateScrollData(scrollData)
    }

    override fun reloadScreenData(scrollData: ScrollData?) {
        // The reload always uses the current screen's jsonKey and payload; scrollData may be null.
        viewModel.reloadScreenData(screenData.jsonKey, screenData.payload, scrollData)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RoomSelectionScreenLayoutBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.templateKey = screenData.type
        adapter.templateKey = screenData.type
        binding.viewModel = viewModel
        binding.closeScreenIv.setOnClickListener {
            activity?.onBackPressed()
        }
        // For the TRACKER room type the manager is treated as absent, so the icon keeps its layout
        // default. Otherwise the back icon is shown when more than one back-stack entry exists,
        // and the close icon when there is one or none.
        val fragmentManager = this.fragmentManager?.takeIf { roomType != RoomType.TRACKER }
        fragmentManager?.let {
            val backStackSize = fragmentManager.backStackEntryCount
            binding.closeScreenIv.setImageResource(
                if (backStackSize > 1) R.drawable.room_ic_back else R.drawable.room_ic_close_white_round
            )
        }
        with(binding.rc) {
            clipOutlineWithRadius(R.dimen.top_edge_radius)
        }
        binding.selectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(dto: ActionButtonDto?) {
                if (dto == null) return
                // The cloned button receives the merged payload, so the dto passed in keeps its
                // own actionPayload reference.
                val btn = dto.clone() as ActionButtonDto
                val mergedPayload = btn.actionPayload?.toMutableMap() ?: mutableMapOf()
                val helper = MesTemplateFlowHelper(ClientInteropImpl(KotlinDateImplFactory(), MesLoggerImpl))
                // For each selected key, this finds the matching adapter item and deep-merges that
                // item's button payload into the tapped button's payload; keys with no matching
                // item and items without a payload are skipped.
                adapter.selectedKeys.asSequence()
                    .mapNotNull { key -> adapter.items.firstOrNull { it.getKey() == key } }
                    .mapNotNull { model -> model.btnData?.actionPayload }
                    .forEach { payload ->
                        helper.deepMergeMaps(mergedPayload, payload)
                    }
                btn.actionPayload = mergedPayload
                // The view model receives the tapped button carrying the payloads of all the
                // selected cards.
                viewModel.onItemSelectedListener.onItemSelected(btn)
            }
        }
        binding.headerEndText.setOnClickListener {
            adapter.setIsSelectionMode(!adapter.isSelectionMode)
            animateTopEndText()
        }
        applyTheme()
        return binding.root
    }

    private fun updateTopEndText() {
        val header = screenData.header
        // In selection mode the end text shows selectionModeEndTitle; otherwise it shows the end
        // button's text, and null becomes an empty string.
        val text = if (adapter.isSelectionMode) header.selectionModeEndTitle else header.endButton?.buttonText
        BindingHelper.setHtml(binding.headerEndText, text.orEmpty(), header.mustacheContext)
    }

    /**
     * The text fades out over 200 ms, is swapped in the end action while it is invisible, and then
     * fades back in over 200 ms.
     */
    private fun animateTopEndText() {
        binding.headerEndText.visibility = View.VISIBLE
        binding.headerEndText
            .animate()
            .setDuration(200)
            .alpha(0f)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                updateTopEndText()
                binding.headerEndText
                    .animate()
                    .setDuration(200)
                    .alpha(1f)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
            .start()
    }

    private fun animateBottomCta(isSelectionMode: Boolean) {
        if (isSelectionMode) {
            updateButtonState()
            // The CTA starts shifted down by its own height, so it sits just off screen before
            // sliding to 0.
            binding.bottomCta.translationY = binding.bottomCta.measuredHeight.toFloat()
            binding.bottomCtaWrap.visibility = View.VISIBLE
            binding.bottomCta.animate()
                .setDuration(400L)
                .translationY(0f)
                .setUpdateListener {
                    // animatedValue is the animation fraction from 0 to 1; for example, with a 120
                    // px CTA at fraction 0.5, the grid gets 60 px of bottom padding.
                    ctaHeight = (binding.bottomCta.measuredHeight * (it.animatedValue as Float)).toInt()
                    updateRecyclerViewPadding()
                }.start()
        } else {
            binding.bottomCta.animate()
                .setDuration(400L)
                .translationY(binding.bottomCta.measuredHeight.toFloat())
                .setUpdateListener {
                    ctaHeight =
                        (binding.bottomCta.measuredHeight * (1f - (it.animatedValue as Float))).toInt()
                    updateRecyclerViewPadding()
                }
                .withEndAction {
                    // Button state is refreshed only after the slide-out finishes; bottomCtaWrap
                    // stays visible.
                    updateButtonState()
                }
                .start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rc.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rc.adapter = adapter

        viewModel.itemsModel
            .observe(viewLifecycleOwner) { items -> adapter.items = items }

        adapter.onItemClickListener = viewModel.onItemSelectedListener
        // Every change in selection re-checks whether the CTA buttons should be enabled.
        adapter.onSelectionChangedListener = {
            updateButtonState()
        }
        adapter.selectionModeLiveData.observe(viewLifecycleOwner) { selectionMode ->
            if (binding.headerEndText.text.isNullOrEmpty()) {
                updateTopEndText()
                binding.bottomCtaWrap.visibility = if (!selectionMode) View.INVISIBLE else View.VISIBLE
            } else {
                animateTopEndText()
                animateBottomCta(selectionMode)
            }
        }
        viewModel.bottomCtaModel.observe(viewLifecycleOwner) { ctaModel ->
            // Wait for layout so the CTA height is known
            binding.bottomCta.post {
                // post runs after layout, so the measured height is available; the CTA counts
                // toward the padding only when a model exists and selection mode is on.
                ctaHeight = if (ctaModel != null && adapter.isSelectionMode) {
                    binding.bottomCta.height
                } else {
                    0
                }
                updateRecyclerViewPadding()
                updateButtonState()
            }
        }
        viewModel.selectedItemLiveData.observe(viewLifecycleOwner) { dto ->
            if (dto != null) {
                navigationFragment.onComponentSelected(dto)
            }
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { e ->
            if (e != null) {
                navigationFragment.onError(e)
            }
        }
        viewModel.scrollUpContent.observe(viewLifecycleOwner) {
            // Both actions are posted so they run after pending layout; the header expands without
            // animation and the list jumps to the top.
            if (appBarScrollOffset != 0) {
                with(binding.appBarLayout) {
                    post {
                        setExpanded(true, false)
                    }
                }
                with(binding.rc) {
                    post {
                        scrollToPosition(0)
                    }
                }
            }
        }
        viewModel.shareTextLiveData.observe(viewLifecycleOwner) { msg ->
            if (msg != null) {
                shareFragment.onShared(msg)
            }
        }

        viewModel.scrollToCardKey.observe(viewLifecycleOwner) {
            if (it != null) {
                scrollToCard(it)
            }
        }
        forceUiUpdater.forceUpdateLiveData.observe(viewLifecycleOwner) { event ->
            if (!event.wasConsumed(this)) {
                reloadScreenData()
                event.setConsumedBy(this)
            }
        }

        // A saved scroll position is restored only once the adapter has items, so an empty first
        // load does not discard it.
        binding.rc.adapter?.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        setCollapsibleHeader()

        binding.collapsingToolbar.post {
            // Setting the same layout params again requests a new layout after the first pass, so
            // the toolbar is measured again.
            binding.collapsingToolbar.layoutParams = binding.collapsingToolbar.layoutParams
        }

        // This only records the offset; the header fade uses its own listener, added in
        // setCollapsibleHeader.
        binding.appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            appBarScrollOffset = verticalOffset
        }

        binding.headerContainer.topHeaderText.maxLines = 2
    }

    private fun applyTheme() {
        val screenKey = screenData.key
        val templateKey = screenData.type

        DynamicTheme.Room.getValue(themeValueRequest = ThemeValueRequest("background_color", screenKey, templateKey))
            .setToView(binding.coordinator)

        // If stickyListModel holds a value, the color is applied immediately and outline clipping
        // is turned off. Otherwise the color is set as a background drawable and the rounded clip
        // is kept.
        DynamicTheme.Room.getValue(themeValueRequest = ThemeValueRequest("inner_background_color", screenKey, templateKey))
            .let { screenBg ->
                viewModel.stickyListModel.value?.run {
                    if (screenBg is ThemeValue.ColorValue) {
                        screenBg.setToViewImmediately(binding.rc)
                    }
                    binding.rc.clipToOutline = false
                }
                    ?: (screenBg as? ThemeValue.ColorValue)?.setToBackgroundDrawable(binding.rc)
            }

        // Overscroll edge effects take the highlight color only when that theme value is a color.
        DynamicTheme.Room.getValue(themeValueRequest = ThemeValueRequest("highlight_primary_color", screenKey, templateKey))
            .let { it as? ThemeValue.ColorValue }
            ?.setToRecyclerEdgeEffect(binding.rc)

        DynamicTheme.Room.getValue(themeValueRequest = ThemeValueRequest("navigation_color", screenKey, templateKey)).let {
            it.setToView(binding.closeScreenIv)
            it.setToView(binding.headerEndText)
        }
    }

    private fun updateButtonState() {
        val selectedCount = adapter.selectedKeys.size
        // At least two selected cards are needed; with one or none, every CTA button is disabled.
        val hasEnoughItems = selectedCount >= 2

        // Each child of the button container is searched for R.id.button, and children without one
        // are skipped.
        binding.bottomCta.buttonContainer.children
            .mapNotNull { it.findViewById<View>(R.id.button) }
            .forEach { it.isEnabled = hasEnoughItems }
    }

    private fun setCollapsibleHeader() {
        binding.appBarLayout.post {
            appBarScrollRange = binding.appBarLayout.totalScrollRange.toFloat()

            binding.appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
                val scrollRatio = abs(verticalOffset) / appBarScrollRange
                val alpha = if (scrollRatio <= 0.5) {
                    1 - (scrollRatio * 2)
                } else {
                    0f
                }
                binding.headerContainer.alpha = alpha
            }
        }
    }

    override fun onBackPressed() {
    }
}
