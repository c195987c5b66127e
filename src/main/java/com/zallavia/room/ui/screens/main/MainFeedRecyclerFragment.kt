/*
 * Shows one page of a room feed in a recycler view, driven by a view model it shares with its
 * parent fragment. onAttach reads the page model from arguments, injects dependencies from the
 * parent's component and gets the shared view model, so all three are ready before onCreateView
 * uses them. onViewCreated then observes the view model's LiveData to load this page's cards,
 * scroll to the top or to a card, mutate cards and adjust bottom padding. Pages whose index is
 * above zero get a clipped, themed tab style.
 */
package com.zallavia.room.ui.screens.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zallavia.common.helpers.clipOutlineWithRadius
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomMainFeedRecyclerFragmentBinding
import com.zallavia.room.di.RoomComponentProvider
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.event.VideoPlayEventSender
import com.zallavia.room.helpers.RoomDialogManager
import com.zallavia.room.model.DateTimeControllerModel
import com.zallavia.room.model.MainFeedRecyclerModel
import com.zallavia.room.ui.custom_views.input_card.controllers.DateTimeInputController
import javax.inject.Inject

class MainFeedRecyclerFragment : Fragment() {

    /**
     * Its index picks this page's entry from feedDataScreenList and filters scrollEvent.
     */
    lateinit var model: MainFeedRecyclerModel

    @Inject
    lateinit var analyticService: AnalyticService

    lateinit var viewModel: RoomMainViewModel

    lateinit var binding: RoomMainFeedRecyclerFragmentBinding

    @Inject
    lateinit var roomDialogManager: RoomDialogManager

    private val topEdgeRadius: Int
        get() = resources.getDimension(R.dimen.top_edge_radius).toInt()

    // Extra bottom padding reserved for the bottom sheet's rounded top edge
    private var bottomSheetEdgeHeight = 0
        set(value) {
            // Only set from the observer in onViewCreated, so binding already exists when
            // updateBottomPadding reads it.
            field = value
            updateBottomPadding()
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set by newInstance; the cast fails if the fragment is created without that argument.
        model = requireArguments().get(EXTRA_DATA) as MainFeedRecyclerModel
        (parentFragment as RoomComponentProvider).component.inject(this)
        // Scoping to the parent fragment gives every page the same view model instance, so they
        // see the same events.
        viewModel = ViewModelProvider(requireParentFragment())[RoomMainViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RoomMainFeedRecyclerFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        // Index 0 is the non-tab page; for example, index 2 gives true, and the tab theme is
        // applied.
        val isFeed = model.index > 0

        binding.roomFeedRecycler.isTabPage = isFeed
        binding.screenKey = model.screenKey
        binding.templateKey = model.templateKey

        binding.roomFeedRecycler.onDateTimeClickListener = object : DateTimeInputController.OnClickListener {
            override fun onClick(controllerView: DateTimeInputController,
                                 model: DateTimeControllerModel) {
                // The controller's current value must be a Long; the picked value is written back
                // into the same controller view.
                roomDialogManager.showDateTimePicker(this@MainFeedRecyclerFragment.childFragmentManager,
                        model.value as Long) {
                    controllerView.setValue(it)
                }
            }
        }

        if (isFeed) applyTabTheme()

        return binding.root
    }

    private fun applyTabTheme() {
        binding.roomFeedRecycler.apply {
            // Rounds the recycler's corners and then applies the themed background colour looked
            // up by this page's screen and template keys.
            clipOutlineWithRadius(R.dimen.top_edge_radius)
            DynamicTheme.Room.getValue(ThemeValueRequest("inner_secondary_background_color", model.screenKey, model.templateKey)).apply {
                setToView(binding.roomFeedRecycler)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.roomFeedRecycler.attachVideoEventSender(
                VideoPlayEventSender(analyticService))
        binding.roomFeedRecycler.analyticService = analyticService

        viewModel.scrollUpContent.observe(viewLifecycleOwner, {
            binding.roomFeedRecycler.apply {
                // Posting defers the scroll until pending layout, such as newly set data, has run.
                post {
                    scrollToPosition(0)
                }
            }
        })

        viewModel.scrollEvent.observe(viewLifecycleOwner, { data ->
            data?.let { scrollData ->
                scrollData.run { if (isConsumed || tabIndex != model.index) null else this }
                        ?.let {
                            it.cardKey?.let { cardKey ->
                                binding.roomFeedRecycler.apply {
                                    post {
                                        scrollToCard(cardKey)
                                        // Marked consumed only after the posted scroll runs, so a
                                        // redelivered event does not scroll again.
                                        scrollData.isConsumed = true
                                    }
                                }
                            }
                        }
            }
        })

        // A null list or an index past its end leaves this page with an empty list.
        viewModel.feedDataScreenList.observe(viewLifecycleOwner, { screenList ->
            binding.roomFeedRecycler.setData(screenList?.getOrNull(model.index) ?: listOf())
        })

        viewModel.mutateCardEvent.observe(viewLifecycleOwner) {
            binding.roomFeedRecycler.mutateCard(it)
        }

        viewModel.mainBottomSheetLiveData.observe(viewLifecycleOwner) {
            // No bottom sheet means no extra padding; otherwise the reserve equals the top edge
            // radius.
            bottomSheetEdgeHeight = if (it == null) 0 else topEdgeRadius
        }
    }

    private fun updateBottomPadding() {
        binding.roomFeedRecycler.apply {
            // Bottom padding is the sheet reserve plus 8 dp; for example, a 24 px radius gives 24
            // px plus 8 dp in pixels.
            setPadding(paddingLeft, paddingTop, paddingRight,
                    bottomSheetEdgeHeight + this@MainFeedRecyclerFragment.resources.dpToPx(8))
        }
    }

    companion object {
        private const val EXTRA_DATA = "model"

        fun newInstance(model: MainFeedRecyclerModel): MainFeedRecyclerFragment {
            return MainFeedRecyclerFragment().apply {
                // Storing the model in arguments lets onAttach read it back when the fragment is
                // recreated.
                arguments = bundleOf(
                        EXTRA_DATA to model
                )
            }
        }

        val TAG = MainFeedRecyclerFragment::class.simpleName
    }
}
