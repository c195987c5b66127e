/*
 * Shows one inner room screen built from the InnerScreenData passed in its arguments, using a view
 * model for lists and state and the parent fragment for navigation, errors, sharing and dependency
 * injection. onAttach reads the screen data and injects fields; onCreate needs both to build the
 * view model, and its observers use the binding that onCreateView creates, which is safe because
 * LiveData observers only receive values once the fragment is started. The observers push lists
 * into two recycler views (rc and stickyRc) and pass selections, errors and shared text to the
 * parent. They also keep rc's bottom padding equal to the ISI sheet height plus the bottom CTA
 * height. onViewCreated attaches adapters, decorations and listeners, and fades the header as the
 * app bar collapses.
 */
package com.zallavia.room.ui.screens.inner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.zallavia.common.Mlog
import com.zallavia.common.domain.RoomResourceProvider
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.helpers.clipOutlineWithRadius
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomInnerScreenLayoutBinding
import com.zallavia.room.di.RoomComponentProvider
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.domain.ForceUiUpdater
import com.zallavia.room.event.ScreenEventParams
import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.helpers.RoomDialogManager
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.DateTimeControllerModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.InnerScreenData
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.ScrollData
import com.zallavia.room.ui.custom_views.inner_recycler_view.InnerScreenRecyclerView
import com.zallavia.room.ui.custom_views.input_card.controllers.DateTimeInputController
import com.zallavia.room.ui.decoration.CtaAfterFeedCardPaddingDecoration
import com.zallavia.room.ui.decoration.InnerScreenFeedCardDecoration
import com.zallavia.room.ui.screens.base.ContentShareFragment
import com.zallavia.room.ui.screens.base.IsiBottomSheetFragment
import com.zallavia.room.ui.screens.base.NavigationFragment
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment
import com.zallavia.room.ui.screens.base.RoomFragment
import javax.inject.Inject
import kotlin.math.abs

/**
 * The parent fragment must implement RoomComponentProvider, NavigationFragment and
 * ContentShareFragment, or onAttach throws.
 */
class RoomInnerFragment : RoomEventTrackerFragment(), RoomFragment, IsiBottomSheetFragment.IsiParent {

    private lateinit var viewModel: RoomInnerViewModel

    private lateinit var binding: RoomInnerScreenLayoutBinding

    @Inject
    lateinit var resourceProvider: RoomResourceProvider

    @Inject
    lateinit var roomDialogManager: RoomDialogManager

    @Inject
    lateinit var forceUiUpdater: ForceUiUpdater

    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded and negative while
     * collapsed; scrollUpContent does nothing while it is 0.
     */
    private var appBarScrollOffset = 0

    /**
     * Total collapse distance, read after the first layout in setCollapsibleHeader and used as the
     * divisor for the header fade.
     */
    private var appBarScrollRange = 0f

    private var roomPageEnterTimestamp = 0L

    private lateinit var screenData: InnerScreenData

    @Inject
    lateinit var viewModelFactory: RoomInnerViewModelFactory

    private lateinit var navigationFragment: NavigationFragment

    private lateinit var shareFragment: ContentShareFragment

    /**
     * Current ISI sheet peek height, added to ctaHeight to form rc's bottom padding.
     */
    private var isiHeight: Int = 0

    /**
     * Visible bottom CTA height without its shadow, or 0 when there is no CTA.
     */
    private var ctaHeight: Int = 0

    private val TAG = RoomInnerFragment::class.simpleName

    /**
     * Built anew on each access from the current screenData, so it reflects any data swapped in by
     * updateScreenDataOnPoppedFromStack.
     */
    override val screenEventParams: ScreenEventParams get() {
        return ScreenEventParams(
            pageKey(),
            screenData.key,
            screenData.category,
            screenData.contentTitle
        )
    }

    override fun pageKey(): String {
        return screenData.jsonKey
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the argument stored by newInstance; a missing value makes the non-null cast
        // throw.
        screenData = arguments?.getSerializable(ARG_SCREEN_DATA) as InnerScreenData
        roomPageEnterTimestamp = TrueTime.time()

        // Injection must happen here, before onCreate uses forceUiUpdater and viewModelFactory.
        if (parentFragment !is RoomComponentProvider) {
            throw RuntimeException("$parentFragment must implement RoomComponentProvider")
        } else {
            (parentFragment as RoomComponentProvider).component.inject(this)
        }

        navigationFragment = (parentFragment as? NavigationFragment)
            ?: throw RuntimeException("$parentFragment must implement NavigationFragment")

        shareFragment = (parentFragment as? ContentShareFragment)
            ?: throw RuntimeException("$parentFragment must implement ContentShareFragment")
    }

    /**
     * A null button is ignored; any other is passed to the parent's navigation.
     */
    override fun onIsiItemSelected(dto: ActionButtonDto?) {
        if (dto == null) return
        navigationFragment.onComponentSelected(dto)
    }

    /**
     * ScreenData that is not InnerScreenData is ignored; otherwise later reloads and pageKey use
     * the new data.
     */
    override fun updateScreenDataOnPoppedFromStack(screenData: ScreenData) {
        val innerScreenData = screenData as? InnerScreenData ?: return
        this.screenData = innerScreenData
        viewModel.updateObservableFields(innerScreenData)
    }

    override fun scrollTo(scrollData: ScrollData) {
        viewModel.updateScrollData(scrollData)
    }

    override fun reloadScreenData(scrollData: ScrollData?) {
        // Reloads with the current screen's jsonKey and payload; scrollData may be null.
        viewModel.reloadScreenData(screenData.jsonKey, screenData.payload, scrollData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Marks the update event present at creation as consumed, so the observer registered at
        // the end of onCreate only reloads for later events.
        forceUiUpdater.forceUpdateLiveData.value?.setConsumedBy(this)

        viewModel = ViewModelProvider(this, viewModelFactory).get(RoomInnerViewModel::class.java)
        viewModel.setInitialScreenData(screenData)

        viewModel.isiLiveData.observe(this) { model ->
            if (model == null) {
                // With no ISI model the sheet is removed and its height stops counting toward the
                // padding; when a model arrives, the height comes later through
                // isiPeekHeightChanged.
                isiHeight = 0
                IsiBottomSheetFragment.remove(childFragmentManager)
                updateRecyclerViewPadding()
            } else {
                IsiBottomSheetFragment.show(childFragmentManager, model)
            }
        }

        viewModel.bottomCtaModel.observe(this) { it ->
            val padding = resources.getDimension(R.dimen.room_titled_cta_shadow_height).toInt()
            // Posted so the CTA has been laid out with its new content before its height is read;
            // e.g. a 120px CTA with a 16px shadow dimension gives ctaHeight 104.
            binding.bottomCta.post {
                ctaHeight = if (it == null) 0 else binding.bottomCta.height - padding
                updateRecyclerViewPadding()
            }
        }

        viewModel.selectedItemLiveData.observe(this) {
            if (it == null) return@observe
            navigationFragment.onComponentSelected(it)
        }

        viewModel.errorLiveData.observe(this) {
            if (it == null) return@observe
            navigationFragment.onError(it)
        }

        viewModel.scrollUpContent.observe(this) {
            // Only acts when the app bar is not fully expanded; it then expands it without
            // animation and scrolls rc to its first item.
            if (appBarScrollOffset != 0) {
                binding.appBarLayout.post {
                    binding.appBarLayout.setExpanded(true, false)
                }
                binding.rc.post {
                    binding.rc.scrollToPosition(0)
                }
            }
        }

        viewModel.shareTextLiveData.observe(this) {
            if (it == null) return@observe
            shareFragment.onShared(it)
        }

        viewModel.sessionHandler.updateCardStateLiveData().observe(this) {
            binding.rc.updateCollapsibleCardState(it)
        }

        viewModel.stickyListModel.observe(this) {
            binding.stickyRc.setData(it ?: emptyList())
        }

        viewModel.innerListModel.observe(this) {
            // A null list is treated as empty for both the data and the bottom-space fill.
            binding.rc.setData(it ?: emptyList())
            binding.rc.fillBottomSpaceIfNeeded(it ?: emptyList())
        }

        viewModel.scrollToCardKey.observe(this) {
            it?.let { scrollToCard(it) }
        }

        viewModel.screenEmptyEvent.observe(this) {
            Mlog.w(TAG, "Screen ${screenData.jsonKey} is empty. Moving back.")
            // Posted so the back press runs after the current observer callback has returned.
            binding.root.post {
                activity?.onBackPressed()
            }
        }

        forceUiUpdater.forceUpdateLiveData.observe(this) {
            // Each update event reloads this screen at most once, then is marked as consumed by
            // this fragment.
            if (!it.wasConsumed(this)) {
                reloadScreenData()
                it.setConsumedBy(this)
            }
        }
    }

    /**
     * Keeps the other paddings and sets the bottom to the sum, e.g. ISI 200 + CTA 104 gives 304.
     */
    private fun updateRecyclerViewPadding() {
        binding.rc.setPadding(
            binding.rc.paddingLeft,
            binding.rc.paddingTop,
            binding.rc.paddingRight,
            isiHeight + ctaHeight
        )
    }

    private fun scrollToCard(componentKey: String) {
        // Collapses the app bar first, then posts the scroll so rc scrolls after the collapse
        // request has been handled.
        binding.appBarLayout.setExpanded(false)
        binding.rc.post { binding.rc.scrollToCard(componentKey) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RoomInnerScreenLayoutBinding.inflate(inflater, container, false)
            .also { it.lifecycleOwner = this }
            .also { it.screenKey = screenData.key }
            .also { it.templateKey = screenData.type }

        binding.closeScreenIv.setOnClickListener {
            activity?.onBackPressed()
        }

        // Outside the tracker room, show a back arrow when there is a screen to go back to
        fragmentManager?.let { if (roomType == RoomType.TRACKER) null else it }?.let {
            val count = it.backStackEntryCount
            // With one or no back-stack entries the round close icon is shown instead.
            binding.closeScreenIv.setImageResource(if (count > 1) R.drawable.room_ic_back else R.drawable.room_ic_close_white_round)
        }

        binding.rc.clipOutlineWithRadius(R.dimen.top_edge_radius)

        // Without a loaded theme the views keep their layout styles; applyTheme also reads the
        // view model, so it depends on onCreate having run.
        if (DynamicTheme.Room.loaded) {
            applyTheme()
        }

        return binding.root
    }

    private fun applyTheme() {
        val key = screenData.key
        val type = screenData.type
        val theme = DynamicTheme.Room

        theme.getValue(ThemeValueRequest("background_color", screenKey = key, templateKey = type)).setToView(binding.coordinator)
        (theme.getValue(ThemeValueRequest("inner_secondary_background_color", screenKey = key, templateKey = type)) as? ThemeValue.ColorValue)?.setToBackgroundDrawable(binding.rc)

        val stickyBackground = (theme.getValue(ThemeValueRequest("inner_secondary_background_color", screenKey = key, templateKey = type)) as? ThemeValue.ColorValue)

        // With no sticky list the color goes on rc's background drawable; with one it is set on rc
        // directly and rc's outline clipping is turned off.
        if (viewModel.stickyListModel.value == null) {
            stickyBackground?.setToBackgroundDrawable(binding.rc)
        } else {
            stickyBackground?.setToViewImmediately(binding.rc)
            binding.rc.clipToOutline = false
        }

        // The sticky list gets the same secondary background color.
        stickyBackground?.setToBackgroundDrawable(binding.stickyRc)

        (theme.getValue(ThemeValueRequest("highlight_primary_color", screenKey = key, templateKey = type)) as? ThemeValue.ColorValue)?.setToRecyclerEdgeEffect(binding.rc)

        theme.getValue(ThemeValueRequest("navigation_color", screenKey = key, templateKey = type)).setToView(binding.closeScreenIv)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here, after onCreate has created the view model.
        binding.viewModel = this.viewModel

        // The adapter receives the app bar offset as it is at view creation, plus the screen's key
        // and type.
        binding.rc.adapter = binding.rc.createAdapter(appBarScrollOffset, screenData.key, screenData.type)
        binding.rc.setOnDateTimeClickListener(object : DateTimeInputController.OnClickListener {
            override fun onClick(controllerView: DateTimeInputController, model: DateTimeControllerModel) {
                // The model value must be a Long; the picked result is written back into the
                // tapped controller.
                val initialDate = model.value as Long
                roomDialogManager.showDateTimePicker(childFragmentManager, initialDate) { controllerView.setValue(it) }
            }
        })

        binding.stickyRc.adapter = binding.stickyRc.createAdapter(appBarScrollOffset, screenData.key, screenData.type)

        // When the view is recreated, the observer does not redeliver an unchanged value to the
        // new binding, so the current lists are pushed into the adapters by hand.
        viewModel.innerListModel.value?.let {
            binding.rc.setData(it)
        }
        viewModel.stickyListModel.value?.let {
            binding.stickyRc.setData(it)
        }

        // Relies on createAdapter having returned an InnerScreenRecyclerView.Adapter, or the cast
        // throws.
        binding.rc.addItemDecoration(CtaAfterFeedCardPaddingDecoration(binding.rc.adapter as InnerScreenRecyclerView.Adapter, requireContext()))
        // First card gets 8dp extra padding and the last card 24dp.
        binding.rc.addItemDecoration(InnerScreenFeedCardDecoration(requireContext(), firstCardPaddingDp = 8, lastCardPaddingDp = 24))
        binding.rc.setExpandListener(viewModel.expandController)
        binding.rc.setTodoStateChangedListener(viewModel.todoStateChangedListener)

        // Each list gets its own sender.
        binding.rc.attachVideoEventSender(VideoPlayEventSender(analyticService))
        binding.stickyRc.attachVideoEventSender(VideoPlayEventSender(analyticService))
        binding.resProvider = resourceProvider
        binding.analyticsService = analyticService
        setCollapsibleHeader()

        // Re-apply the layout params to force a new layout pass
        binding.collapsingToolbar.post {
            binding.collapsingToolbar.layoutParams = binding.collapsingToolbar.layoutParams
        }

        // Only records the offset; the header fade is driven by the listener added in
        // setCollapsibleHeader.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset -> appBarScrollOffset = verticalOffset })

        binding.headerContainer.topHeaderText.maxLines = 2
    }

    private fun setCollapsibleHeader() {
        binding.appBarLayout.post {
            appBarScrollRange = binding.appBarLayout.totalScrollRange.toFloat()
            // Header fades out over the first half of the collapse
            binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val offset = abs(verticalOffset) / appBarScrollRange
                // Header alpha falls linearly to 0 at half the range: with range 400, offset -100
                // gives 0.25 and alpha 0.5; offset -200 or further gives 0.
                val alpha = if (offset <= 0.5f) {
                    1 - (offset * 2)
                } else {
                    0f
                }
                binding.headerContainer.setAlpha(alpha)
            })
        }
    }

    /**
     * Unlike onIsiItemSelected, the button here is non-null and always forwarded.
     */
    override fun onIsiClicked(btnData: ActionButtonDto) {
        navigationFragment.onComponentSelected(btnData)
    }

    override fun lockScroll() {
        // Disables coordinator scrolling until unLockScroll turns it back on.
        binding.coordinator.setScrollEnabled(false)
    }

    override fun unLockScroll() {
        binding.coordinator.setScrollEnabled(true)
    }

    override fun isiPeekHeightChanged(peekHeight: Int) {
        // The new peek height replaces the old one and the padding is recalculated at once.
        isiHeight = peekHeight
        updateRecyclerViewPadding()
    }

    override val roomResourceProvider: RoomResourceProvider get() {
        return resourceProvider
    }

    /**
     * Does nothing; this fragment has no back handling of its own.
     */
    override fun onBackPressed() {}

    override fun onIsiSlide(slideOffset: Float) {
        // Does nothing unless the header model is a HeaderModel with an image.
        val headerModel = (viewModel.headerModel.get() as? HeaderModel) ?: return
        if (headerModel.image != null) {
            // Logo fades as the sheet opens: slideOffset 0 gives alpha 1, slideOffset 1 gives
            // alpha 0.
            binding.headerContainer.headerLogo.setAlpha(1 - slideOffset)
        }
    }

    override fun mutateCard(cardModel: CardModel) {
        // Passes the changed card to rc to update it in place.
        binding.rc.mutateCard(cardModel)
    }

    companion object {

        private const val ARG_SCREEN_DATA = "screenData"

        @JvmStatic
        fun newInstance(screenData: InnerScreenData): Fragment {
            val fragment: Fragment = RoomInnerFragment()
            val args = Bundle()
            args.putSerializable(ARG_SCREEN_DATA, screenData)
            fragment.arguments = args
            return fragment
        }
    }
}
