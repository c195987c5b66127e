/*
 * Shows one popup room screen whose content comes from a PopupScreenData read out of the
 * fragment's arguments. The parent fragment must both inject this fragment and handle navigation.
 * onAttach must run before onCreate, because the view model factory, forceUiUpdater and screenData
 * are all read there. onCreate wires view-model LiveData to the navigation parent, the ISI bottom
 * sheet and the list padding, while onViewCreated wires the list adapter and its rounded outline.
 * The list's bottom padding is always recomputed as isiHeight plus ctaHeight. Colors come from
 * DynamicTheme.Room only when it is loaded, and otherwise from the resource colors.
 */
package com.zallavia.room.ui.screens.popup

import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.annotation.ColorInt
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zallavia.common.domain.RoomResourceProvider
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomPopupScreenLayoutBinding
import com.zallavia.room.di.RoomComponentProvider
import com.zallavia.room.domain.ForceUiUpdater
import com.zallavia.room.event.ScreenEventParams
import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.model.PopupScreenData
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.ScrollData
import com.zallavia.room.ui.screens.base.IsiBottomSheetFragment
import com.zallavia.room.ui.screens.base.NavigationFragment
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment
import com.zallavia.room.ui.screens.base.RoomFragment
import javax.inject.Inject

class RoomPopupPageFragment :
    RoomEventTrackerFragment(),
    RoomFragment,
    IsiBottomSheetFragment.IsiParent {

    @Inject
    lateinit var viewModelFactory: PopupPageViewModelFactory

    @Inject
    lateinit var resourceProvider: RoomResourceProvider

    @Inject
    lateinit var forceUiUpdater: ForceUiUpdater

    private lateinit var binding: RoomPopupScreenLayoutBinding

    private lateinit var viewModel: RoomPopupPageViewModel

    /**
     * Set from TrueTime in both onAttach and onCreate, so the value taken in onCreate is the one
     * that stays.
     */
    private var roomPageEnterTimestamp = 0L

    /**
     * Both values are pixels and are added together as the list's bottom padding; for example, an
     * ISI peek of 120 and a CTA of 80 give 200.
     */
    private var isiHeight = 0
    private var ctaHeight = 0

    private lateinit var screenData: PopupScreenData
    val screenKey: String get() = screenData.key
    val templateKey: String get() = screenData.type

    /**
     * Reads binding.rc, so it is only valid after onCreateView; a missing theme value, a non-color
     * value or an unloaded theme all fall back to room_white.
     */
    private val innerBackgroundColor: Int
        @ColorInt
        get() = (if (DynamicTheme.Room.loaded) innerBackgroundValue?.tryGetIntValue(binding.rc) else null)
            ?: resources.getColor(R.color.room_white)

    private val innerSecondaryBackgroundColor: Int
        @ColorInt
        get() = (if (DynamicTheme.Room.loaded) innerSecondaryBackgroundValue?.tryGetIntValue(binding.rc) else null)
            ?: resources.getColor(R.color.room_gray5)

    private val innerBackgroundValue: ThemeValue.ColorValue?
        get() {
            // The key is looked up per screen and template, so two popup screens can get different
            // colors.
            val value = DynamicTheme.Room.getValue(
                ThemeValueRequest("inner_background_color", screenKey, templateKey)
            )
            // Any non-color theme value becomes null here, which sends the getter above to its
            // fallback.
            return value as? ThemeValue.ColorValue
        }

    private val innerSecondaryBackgroundValue: ThemeValue.ColorValue?
        get() {
            val value = DynamicTheme.Room.getValue(
                ThemeValueRequest("inner_secondary_background_color", screenKey, templateKey)
            )
            return value as? ThemeValue.ColorValue
        }

    override fun pageKey(): String = screenData.jsonKey

    override val screenEventParams: ScreenEventParams
        get() = ScreenEventParams(pageKey(), screenData.key, screenData.category, screenData.contentTitle)

    private lateinit var navigationFragment: NavigationFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LiveData hands its current value to a new observer, so marking the existing event as
        // consumed first stops the observer below from reloading for an event posted before this
        // fragment existed.
        forceUiUpdater.forceUpdateLiveData.value?.setConsumedBy(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[RoomPopupPageViewModel::class.java]
        // Null selections are ignored; navigationFragment is already set because onAttach runs
        // before onCreate.
        viewModel.selectedItemLiveData.observe(this) { item -> item ?: return@observe
            navigationFragment.onComponentSelected(item)
        }
        viewModel.errorLiveData.observe(this) { error -> error ?: return@observe
            navigationFragment.onError(error)
        }
        roomPageEnterTimestamp = TrueTime.time()
        // set initial model
        viewModel.setInitialScreenData(screenData)
        // Consumption is tracked per fragment, so each fragment reloads at most once for a given
        // event even though several may observe it.
        forceUiUpdater.forceUpdateLiveData.observe(this) { event ->
            if (!event.wasConsumed(this)) {
                reloadScreenData()
                event.setConsumedBy(this)
            }
        }
        // A null model resets the ISI height and removes the sheet at once; a non-null model only
        // shows the sheet, and its height arrives later through isiPeekHeightChanged.
        viewModel.isiLiveData.observe(this) { isiModel ->
            if (isiModel == null) {
                isiHeight = 0
                IsiBottomSheetFragment.remove(childFragmentManager)
                updateRecyclerViewPadding()
            } else {
                IsiBottomSheetFragment.show(childFragmentManager, isiModel)
            }
        }
        viewModel.bottomCtaModel.observe(this) { bottomCta ->
            binding.bottomCta.post {
                ctaHeight = if (bottomCta == null) 0 else binding.bottomCta.height - resources.getDimension(R.dimen.room_titled_cta_shadow_height).toInt()
                 binding.rc.setPadding(
                    binding.rc.paddingLeft,
                    binding.rc.paddingTop,
                    binding.rc.paddingRight,
                    isiHeight + ctaHeight
                )
            }
        }
        // Screens with cards use the secondary inner color; the list background drawable is tinted
        // rather than replaced.
        viewModel.hasCards.observe(this) { hasCards ->
            val color = if (hasCards) innerSecondaryBackgroundColor else innerBackgroundColor
            binding.rc.background.setTint(color)
        }
    }

    override fun updateScreenDataOnPoppedFromStack(screenData: ScreenData) {
        // Data that is not a PopupScreenData is ignored, and the screen keeps its current state.
        val data = screenData as? PopupScreenData ?: return
        this.screenData = data
        viewModel.updateObservableFields(data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only newInstance puts this argument in place, and the cast throws if it is absent or of
        // another type.
        screenData = arguments?.getSerializable("screenData") as PopupScreenData

        roomPageEnterTimestamp = TrueTime.time()

        // Injection has to happen here, before onCreate reads viewModelFactory and forceUiUpdater.
        parentFragment.run {
            if (this !is RoomComponentProvider) {
                throw RuntimeException("$this must implement RoomComponentProvider")
            }

            // Inside run, this is the parent, so the labeled this is needed to inject the fragment
            // itself.
            component.inject(this@RoomPopupPageFragment)
        }

        // The same parent must also be the NavigationFragment that receives selections and errors.
        parentFragment.run {
            if (this !is NavigationFragment) {
                throw RuntimeException("$this must implement NavigationFragment")
            }

            navigationFragment = this
        }
    }

    override fun onBackPressed() {
        // nothing to do
    }

    override fun reloadScreenData(scrollData: ScrollData?) {

    }

    override fun scrollTo(scrollData: ScrollData) {

    }

    /**
     * Bottom padding is the sum of the ISI peek height and the current CTA height.
     */
    private fun updateRecyclerViewPadding() {
        binding.rc.setPadding(
            binding.rc.paddingLeft,
            binding.rc.paddingTop,
            binding.rc.paddingRight,
            isiHeight + ctaHeight
        )
    }

    /**
     * The header and list fade only when the header has an image; a slide offset of 0.25 gives
     * alpha 0.75.
     */
    override fun onIsiSlide(slideOffset: Float) {
        if (viewModel.headerModel.get() != null && viewModel.headerModel.get()!!.image != null) {
            binding.headerContainer.alpha = 1 - slideOffset
            binding.rc.alpha = 1 - slideOffset
        }
    }

    override fun onIsiItemSelected(dto: ActionButtonDto?) {
        // A null button from the sheet is dropped rather than forwarded.
        dto ?: return
        navigationFragment.onComponentSelected(dto)
    }

    override fun onIsiClicked(btnData: ActionButtonDto) {
        navigationFragment.onComponentSelected(btnData)
    }

    override val roomResourceProvider get() = resourceProvider

    override fun lockScroll() {
        binding.coordinator.setScrollEnabled(false)
    }

    override fun unLockScroll() {
        binding.coordinator.setScrollEnabled(true)
    }

    override fun isiPeekHeightChanged(peekHeight: Int) {
        // The peek height reported by the sheet replaces the old value, and the padding is
        // recomputed with the current CTA height.
        isiHeight = peekHeight
        updateRecyclerViewPadding()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is created here, so the observers from onCreate that touch it only run once
        // the fragment is started, which is after this point.
        binding = DataBindingUtil.inflate(inflater, R.layout.room_popup_screen_layout, container, false)
        binding.lifecycleOwner = this
        binding.screenKey = screenKey
        binding.templateKey = templateKey

        // An unloaded theme leaves the layout's default colors in place.
        if (DynamicTheme.Room.loaded) {
            applyTheme()
        }

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel

        // The adapter is tied to this screen's key and type.
        val adapter = binding.rc.createAdapter(-1, screenData.key, screenData.type)
        binding.rc.adapter = adapter
        binding.rc.attachVideoEventSender(VideoPlayEventSender(analyticService))

        // viewLifecycleOwner drops this observer when the view is destroyed, so a re-created view
        // does not get a second one.
        viewModel.innerListModel.observe(viewLifecycleOwner) { items ->
            binding.rc.setData(items)
        }

        // round the top corners; the bottom edge is pushed below the view so only the top is clipped
        val cornerSize = resources.getDimension(R.dimen.top_edge_radius)
        val outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(
                view: View,
                outline: Outline?,
            ) {
                // With a 24 px radius and a 400 px tall view, the rectangle reaches 424, so the
                // rounded bottom corners sit outside the view.
                outline?.setRoundRect(
                    0,
                    0,
                    view.width,
                    (view.height + cornerSize).toInt(),
                    cornerSize,
                )
            }
        }
        binding.rc.outlineProvider = outlineProvider
        binding.rc.clipToOutline = true

        // re-apply the layout params to force a relayout of the toolbar
        binding.collapsingToolbar.post {
            binding.collapsingToolbar.layoutParams = binding.collapsingToolbar.layoutParams
        }
    }

    override fun onDestroy() {
        viewModel.onCleared()
        super.onDestroy()
    }

    private fun applyTheme() {
        with(DynamicTheme.Room) {
            val backgroundColor = getValue(ThemeValueRequest("background_color", screenKey, templateKey))
            // The background value is applied whatever its type, while the highlight below is
            // applied only when it is a color.
            backgroundColor.setToView(binding.coordinator)

            val highlightValue = getValue(ThemeValueRequest("highlight_primary_color", screenKey, templateKey))
            if (highlightValue is ThemeValue.ColorValue) {
                // Only the list's overscroll edge effect takes the highlight color.
                highlightValue.setToRecyclerEdgeEffect(binding.rc)
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(
            screenData: PopupScreenData,
        ): Fragment {
            // The data goes into arguments rather than a field, so it can be read again in
            // onAttach when the fragment is re-created.
            val fragment = RoomPopupPageFragment()
            val bundle = Bundle().apply {
                putSerializable("screenData", screenData)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
