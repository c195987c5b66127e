/*
 * Hosts a main room screen: a paged feed under a collapsible header, plus two optional bottom
 * sheets (the main sheet and the ISI sheet) added as child fragments. Screen data comes from the
 * arguments and dependencies from the parent fragment in onAttach; onCreate then connects the view
 * model's LiveData to navigation, sharing, the sheets, the tab buttons and paging. The feed
 * pager's bottom padding is rebuilt from the sheet height, the ISI peek height and an ISI
 * visibility factor whenever one of them changes, so feed content stays clear of the sheets.
 * Swiping is disabled, so pages change only by setting currentItem in code.
 */
package com.zallavia.room.ui.screens.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.zallavia.common.domain.RoomResourceProvider
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomMainFragmentLayoutBinding
import com.zallavia.room.di.RoomComponentProvider
import com.zallavia.room.di.room.RoomComponent
import com.zallavia.room.domain.ForceUiUpdater
import com.zallavia.room.event.ScreenEventParams
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.MainScreenData
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.ScrollData
import com.zallavia.room.ui.decoration.MainScreenFeedDecoration
import com.zallavia.room.ui.screens.base.ContentShareFragment
import com.zallavia.room.ui.screens.base.IsiBottomSheetFragment
import com.zallavia.room.ui.screens.base.NavigationFragment
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment
import com.zallavia.room.ui.screens.base.RoomFragment
import javax.inject.Inject
import kotlin.math.abs

class RoomMainFragment : RoomEventTrackerFragment(), RoomFragment, MainBottomSheetFragment.Parent,
    RoomComponentProvider, IsiBottomSheetFragment.IsiParent {
    companion object {
        private const val ARG_SCREEN_DATA = "screenData"
        /**
         * Process-wide flag shared by every instance; it is passed negated to
         * IsiBottomSheetFragment.show, so only the first ISI show in the process gets true.
         */
        private var isiShown = false
        private const val BOTTOM_SHEET_TAG = "MainBottomSheetFragment"

        fun newInstance(screenData: MainScreenData): Fragment {
            val fragment = RoomMainFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(ARG_SCREEN_DATA, screenData)
            }
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: RoomMainViewModelFactory

    @Inject
    lateinit var resourceProvider: RoomResourceProvider

    @Inject
    lateinit var forceUiUpdater: ForceUiUpdater

    private lateinit var viewModel: RoomMainViewModel
    private lateinit var binding: RoomMainFragmentLayoutBinding

    private lateinit var screenData: MainScreenData

    private lateinit var navigationFragment: NavigationFragment
    private lateinit var shareFragment: ContentShareFragment

    private var roomPageEnterTimestamp = 0L

    private var bottomSheetHeight = 0
    private var isiHeight = 0
    private var isiVisibilityFactor = 1.0f
    private var currentHeaderAlpha = 1.0f

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires creation through newInstance; without the argument the cast fails and attach
        // throws.
        screenData = arguments?.getSerializable(ARG_SCREEN_DATA) as MainScreenData

        roomPageEnterTimestamp = TrueTime.time()

        // All three parent checks run here so a wrong parent fails at attach; injection must
        // happen before onCreate, which uses viewModelFactory.
        parentFragment.let {
            if (it is RoomComponentProvider) {
                it.component.inject(this)
            } else {
                throw RuntimeException("$it must implement RoomComponentProvider")
            }
        }

        parentFragment.let {
            if (it is NavigationFragment) {
                navigationFragment = it
            } else {
                throw RuntimeException("$it must implement NavigationFragment")
            }
        }

        shareFragment = parentFragment as? ContentShareFragment
            ?: throw RuntimeException("$parentFragment must implement ContentShareFragment")
    }

    private fun getBottomSheetDrawerFragment(): MainBottomSheetFragment? {
        return childFragmentManager.findFragmentByTag(BOTTOM_SHEET_TAG) as? MainBottomSheetFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelFactory).get(RoomMainViewModel::class.java)

        super.onCreate(savedInstanceState)

        // Marks the current force-update value as already consumed by this fragment, so the
        // observer below does not reload right after setInitialScreenData has supplied the data.
        forceUiUpdater.forceUpdateLiveData.value?.setConsumedBy(this)
        viewModel.setInitialScreenData(screenData)

        // Observers use the fragment lifecycle and fire once it is started, by which time
        // onCreateView has set binding.
        viewModel.selectedItemLiveData.observe(this) {
            if (it != null) {
                navigationFragment.onComponentSelected(it)
            }
        }
        viewModel.errorLiveData.observe(this) {
            if (it != null) {
                navigationFragment.onError(it)
            }
        }
        viewModel.shareTextLiveData.observe(this) {
            if (it != null) {
                shareFragment.onShared(it)
            }
        }
        // A null sheet removes the fragment and zeroes its height; an existing sheet is only
        // updated, so the height is computed on first show alone.
        viewModel.mainBottomSheetLiveData.observe(this) {
            if (it == null) {
                bottomSheetHeight = 0
                MainBottomSheetFragment.remove(childFragmentManager)
                updateFeedRecyclerPadding()
            } else {
                val fragment = getBottomSheetDrawerFragment()
                if (fragment == null) {
                    // Each dimension is truncated to whole pixels before subtracting, e.g. 120.6
                    // and 16.4 give 120 - 16 = 104.
                    bottomSheetHeight =
                        (resources.getDimension(R.dimen.room_bottom_sheet_peek_height)).toInt() -
                            resources.getDimension(R.dimen.top_edge_radius).toInt()
                    MainBottomSheetFragment.show(childFragmentManager, it)
                    updateFeedRecyclerPadding()
                } else {
                    fragment.update(it)
                }
            }
        }

        // The ISI height is not set here; it arrives later through isiPeekHeightChanged, which
        // also updates the padding.
        viewModel.isiLiveData.observe(this) {
            if (it == null) {
                isiHeight = 0
                IsiBottomSheetFragment.remove(childFragmentManager)
                updateFeedRecyclerPadding()
            } else {
                it.topMarginExpandedDp = 0
                IsiBottomSheetFragment.show(childFragmentManager, it, 0, isiShown.not())
                isiShown = true
            }
        }
        // Expansion is posted so it runs after pending layout, and it is not animated.
        viewModel.scrollUpContent.observe(this) {
            getBottomSheetDrawerFragment()?.collapseIfNeeded()
            binding.appBarLayout.let { appBarLayout ->
                appBarLayout.post {
                    appBarLayout.setExpanded(true, false)
                }
            }
        }

        // Assumes the adapter created in onCreateView is a MainFeedPagerAdapter.
        viewModel.feedDataScreenList.observe(this) {
            (binding.recyclerPager.adapter as MainFeedPagerAdapter).pageCount = it.size
        }

        // Consumed events are skipped because LiveData hands the last value to the observer again;
        // an event with a cardKey is left unconsumed here and collapses the app bar instead.
        viewModel.scrollEvent.observe(this) {
            if (it != null) {
                (if (it.isConsumed) null else it)?.let {
                    binding.recyclerPager.post {
                        binding.recyclerPager.currentItem = it.tabIndex
                    }
                    if (it.cardKey == null) {
                        it.isConsumed = true
                    } else {
                        binding.appBarLayout.setExpanded(false)
                    }
                }
            }
        }

        viewModel.tabButtons.observe(this) {
            if (it != null) {
                binding.tabButtonsContainer.setModel(
                    buttonContainerModel = it,
                    listener = viewModel.onItemSelectedListener,
                    screenKey = binding.screenKey,
                    templateKey = binding.templateKey
                )
            }
        }

        // Reloads only when this fragment has not yet consumed the current value, then records it
        // so the same value is not reloaded twice.
        forceUiUpdater.forceUpdateLiveData.observe(this) {
            if (it.wasConsumed(this).not()) {
                reloadScreenData()
                it.setConsumedBy(this)
            }
        }
    }

    override fun pageKey(): String {
        return screenData.jsonKey
    }

    override fun updateScreenDataOnPoppedFromStack(screenData: ScreenData) {
        // Data of any other screen type is ignored, leaving the current data unchanged.
        if (screenData !is MainScreenData) {
            return
        }
        this.screenData = screenData
        viewModel.updateObservableFields(this.screenData)
    }

    override val screenEventParams get() =
        ScreenEventParams(
            roomPageKey = pageKey(),
            screenData.key,
            screenData.category,
            screenData.contentTitle,
        )

    /**
     * Always reloads from the current screenData, which updateScreenDataOnPoppedFromStack may have
     * replaced.
     */
    override fun reloadScreenData(scrollData: ScrollData?) {
        viewModel.reloadScreenData(
            jsonKey = screenData.jsonKey,
            payload = screenData.payload,
            scrollData
        )
    }

    /**
     * Returns true when it moves the pager back to the first page, false when already there.
     */
    fun handleBackPress(): Boolean {
        return if (binding.recyclerPager.currentItem != 0) {
            binding.recyclerPager.post {
                binding.recyclerPager.currentItem = 0
            }
            true
        } else {
            false
        }
    }

    override fun onBackPressed() {
        // ignore
    }

    override fun onBottomSheetClicked(dto: ActionButtonDto?) {
        viewModel.onComponentSelected(dto)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RoomMainFragmentLayoutBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.screenKey = screenData.key
        binding.templateKey = screenData.type
        // Keeps one neighbouring page on each side alive; user input is off, so only code moves
        // between pages.
        binding.recyclerPager.run {
            offscreenPageLimit = 1
            adapter = MainFeedPagerAdapter(
                this@RoomMainFragment,
                screenKey = screenData.key,
                templateKey = screenData.type
            )
            addItemDecoration(MainScreenFeedDecoration(this@RoomMainFragment.resources, 8))
            isUserInputEnabled = false
        }
        setIsiHidingOnTabs()
        // The theme is applied only if it is already loaded when the view is created.
        if (DynamicTheme.Room.loaded) {
            applyTheme()
        }
        return binding.root
    }

    private fun applyTheme() {
        val backgroundColor = DynamicTheme.Room.getValue(
            ThemeValueRequest(
                valueKey = "background_color",
                screenKey = screenData.key,
                templateKey = screenData.type
            )
        )
        backgroundColor.setToView(binding.coordinator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCollapsibleHeader()
    }

    /**
     * Posted so the listener is added after the app bar has laid out.
     */
    private fun setCollapsibleHeader() {
        binding.appBarLayout.post {
            binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                val absoluteOffset = abs(i)
                // Fades the header linearly over the first half of the collapse: with
                // totalScrollRange 200, offset -50 gives ratio 0.25 and alpha 0.5, while -100 or
                // beyond gives 0.
                val offsetRatio =
                    absoluteOffset.toFloat() / binding.appBarLayout.totalScrollRange
                if (offsetRatio <= 0.5) {
                    // currentHeaderAlpha is kept so onIsiSlide can combine the ISI fade with this
                    // one.
                    currentHeaderAlpha = 1 - (offsetRatio * 2)
                    binding.headerContainer.alpha = currentHeaderAlpha
                } else {
                    currentHeaderAlpha = 0f
                    binding.headerContainer.alpha = currentHeaderAlpha
                }
            })
        }
    }

    private fun setIsiHidingOnTabs() {
        binding.recyclerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Indexes outside isiVisibilityList give null and count as hidden.
                val currentVisibility = viewModel.isiVisibilityList.getOrNull(position) == true
                val nextVisibility = viewModel.isiVisibilityList.getOrNull(position + 1) == true
                val isiShouldSlideOut = currentVisibility && !nextVisibility
                val isiShouldSlideIn = !currentVisibility && nextVisibility
                // Example: isiHeight 300, page 0 visible, page 1 hidden, positionOffset 0.25 gives
                // factor 0.75 and translationY 75, so the ISI slides down as the pager moves
                // right.
                if (isiShouldSlideOut) {
                    isiVisibilityFactor = 1 - positionOffset
                    binding.isiFrame.translationY = isiHeight * positionOffset
                } else if (isiShouldSlideIn) {
                    isiVisibilityFactor = positionOffset
                    binding.isiFrame.translationY = isiHeight * (1 - positionOffset)
                } else {
                    // Outside a transition the ISI is either fully shown or pushed down by its
                    // whole height.
                    isiVisibilityFactor = if (currentVisibility) 1f else 0f
                    binding.isiFrame.translationY = if (isiVisibilityFactor == 0f) isiHeight.toFloat() else 0f
                }
                // With isiHeight 0 the ISI term of the padding is zero whatever the factor, so no
                // update is needed.
                if (isiHeight > 0) {
                    updateFeedRecyclerPadding()
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.tabButtonsContainer.selectTab(position)
            }
        })
    }

    /**
     * Padding is truncated to Int: isiHeight 300, factor 0.75 and bottomSheetHeight 104 give 329;
     * left, top and right padding are kept.
     */
    private fun updateFeedRecyclerPadding() {
        binding.recyclerPager.setPadding(
            binding.recyclerPager.paddingLeft,
            binding.recyclerPager.paddingTop,
            binding.recyclerPager.paddingRight,
            (isiHeight * isiVisibilityFactor + bottomSheetHeight).toInt()
        )
    }

    /**
     * Delegates to the parent; requireParentFragment throws when there is no parent.
     */
    override val component: RoomComponent get() = (requireParentFragment() as RoomComponentProvider).component

    /**
     * Stores the peek height reported by the ISI sheet and reserves that space below the feed.
     */
    override fun isiPeekHeightChanged(peekHeight: Int) {
        this.isiHeight = peekHeight
        updateFeedRecyclerPadding()
    }

    override fun onIsiClicked(btnData: ActionButtonDto) {
        navigationFragment.onComponentSelected(btnData)
    }

    override val roomResourceProvider: RoomResourceProvider get() {
        return resourceProvider
    }

    /**
     * Header and feed fade together as the ISI sheet slides: slideOffset 0.5 with
     * currentHeaderAlpha 0.8 gives header 0.4 and pager 0.5.
     */
    override fun onIsiSlide(slideOffset: Float) {
        binding.headerContainer.alpha = (1 - slideOffset) * currentHeaderAlpha
        binding.recyclerPager.alpha = (1 - slideOffset)
    }

    override fun onIsiItemSelected(dto: ActionButtonDto?) {
        dto?.let { navigationFragment.onComponentSelected(it) }
    }

    override fun scrollTo(scrollData: ScrollData) {
        viewModel.updateScrollData(scrollData)
    }

    /**
     * Stops both the coordinator and the app bar behaviour from scrolling; a behaviour of any
     * other type is left unchanged.
     */
    override fun lockScroll() {
        binding.coordinator.setScrollEnabled(false)
        val params = (binding.appBarLayout.layoutParams) as CoordinatorLayout.LayoutParams
        val behaviour = params.behavior
        if (behaviour is AppBarLayoutBehavior) {
            behaviour.enabledScroll = false
        }
    }

    /**
     * Reverses lockScroll under the same behaviour-type check.
     */
    override fun unLockScroll() {
        binding.coordinator.setScrollEnabled(true)
        val params = (binding.appBarLayout.layoutParams) as CoordinatorLayout.LayoutParams
        val behaviour = params.behavior
        if (behaviour is AppBarLayoutBehavior) {
            behaviour.enabledScroll = true
        }
    }

    override fun mutateCard(cardModel: CardModel) {
        viewModel.postMutateCardEvent(cardModel)
    }
}
