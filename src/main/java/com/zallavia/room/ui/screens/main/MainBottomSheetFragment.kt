/*
 * Shows a bottom sheet inside a parent fragment that must provide both the Parent callbacks and
 * the dependency component, or onAttach throws. The model travels as a serializable argument set
 * in show, is read in onCreate and is pushed to the view model there, again in onViewCreated, and
 * on each update call. onCreateView binds the layout, theme values and scroll locking, and
 * onViewCreated moves the sheet below the status bar and forwards drawer expand and collapse to
 * the parent as room events. show and remove add and remove the fragment under one fixed tag on
 * the given child fragment manager.
 */
package com.zallavia.room.ui.screens.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.helpers.clipOutlineWithRadius
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomFragmentMainBottomSheetBinding
import com.zallavia.room.di.RoomComponentProvider
import com.zallavia.room.event.RoomEvent
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.MainBottomSheetModel
import com.zallavia.room.ui.screens.base.RoomScopeController
import javax.inject.Inject

class MainBottomSheetFragment : Fragment() {
    /**
     * The parent fragment must implement this: it receives the drawer expand and collapse events
     * posted from onViewCreated.
     */
    interface Parent {
        fun postEvent(event: RoomEvent)
        fun onBottomSheetClicked(dto: ActionButtonDto?)
    }

    private lateinit var binding: RoomFragmentMainBottomSheetBinding
    private lateinit var viewModel: ViewModel
    private lateinit var model: MainBottomSheetModel
    lateinit var parent: Parent

    @Inject
    lateinit var scopeController: RoomScopeController

    /**
     * Needs onAttach to have run first, since viewModel is lateinit and is only assigned there.
     */
    fun update(model: MainBottomSheetModel) {
        viewModel.update(model)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is Parent) {
            parent = parentFragment as Parent
            // The view model is created here, before onCreate, because onCreate already pushes the
            // model into it.
            viewModel = ViewModel(parent)
        } else {
            throw RuntimeException("$parentFragment must implement MainBottomSheetFragment.Parent")
        }

        if (parentFragment is RoomComponentProvider) {
            (parentFragment as RoomComponentProvider).component.inject(this)
        } else {
            throw RuntimeException("$parentFragment must implement RoomComponentProvider")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // show puts the model under this key; if the arguments or the entry are missing, the cast
        // of null fails and onCreate throws.
        model = arguments?.getSerializable("model") as MainBottomSheetModel
        viewModel.update(model)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.room_fragment_main_bottom_sheet,
                container,
                false)
        binding.coordinator.clipOutlineWithRadius(R.dimen.top_edge_radius)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.templateKey = model.screenType
        binding.screenKey = model.screenKey
        // The sheet starts unlocked; the listener below sets it back to unlocked only when the
        // picker reaches SCROLL_STATE_IDLE.
        binding.bottomSheetScroll.unLocked = true
        // Keep the sheet's scroll locked while the category picker is being scrolled
        binding.categoryPicker.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                binding.bottomSheetScroll.unLocked = newState == RecyclerView.SCROLL_STATE_IDLE
            }
        }
        )

        // The theme is applied only if it has already loaded when the view is created; otherwise
        // the layout keeps its own colours.
        if (DynamicTheme.Room.loaded) applyTheme()
        return binding.root
    }

    private fun applyTheme() {
        val screenType = model.screenType
        val screenKey = model.screenKey

        // A colour value is also set as the sheet layout's background drawable, while whatever
        // value comes back is set on the top button layout.
        DynamicTheme.Room.getValue(
            ThemeValueRequest("inner_background_color", screenKey, screenType)
        )
            .also { (it as? ThemeValue.ColorValue)?.setToBackgroundDrawable(binding.bottomSheetLayout) }
            .let { it.setToView(binding.topButtonLayout) }

        DynamicTheme.Room.getValue(
            ThemeValueRequest("inner_secondary_background_color", screenKey, screenType)
        ).setToView(binding.content)

        // The footer text gets the secondary text colour, and for a colour value its links get the
        // same colour.
        DynamicTheme.Room.getValue(
            ThemeValueRequest("secondary_text_color", screenKey, screenType)
        )
            .also { it.setToView(binding.footerText) }
            .let { (it as? ThemeValue.ColorValue)?.setLinkTextColor(binding.footerText) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.update(model)
        binding.coordinator.run {
            // The cast assumes the coordinator sits in a CoordinatorLayout; the top margin equal
            // to the status bar height keeps the sheet below it.
            val lp = layoutParams as CoordinatorLayout.LayoutParams
            lp.topMargin = BindingHelper.getStatusBarHeight(resources)
            layoutParams = lp
        }
        // The sheet layout must declare MainBottomSheetBehaviour as its behaviour, or this cast
        // throws.
        BottomSheetBehavior.from(binding.bottomSheetLayout).let { it as MainBottomSheetBehaviour }
            .setDrawerExpandListener(object : MainBottomSheetBehaviour.DrawerExpandCallback {
                override fun onExpanded() = parent.postEvent(RoomEvent.RoomExpand("drawer"))

                override fun onCollapsed() = parent.postEvent(RoomEvent.RoomCollapse("drawer"))
            })
    }

    fun collapseIfNeeded() {
        val behavior = BottomSheetBehavior.from(binding.bottomSheetLayout)
        // Only an expanded sheet is collapsed; a sheet in any other state keeps it.
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        binding.bottomSheetScroll.run {
            // The scroll reset is posted, so it runs on a later pass of the view's message queue
            // instead of during this call.
            post {
                scrollTo(0, 0)
            }
        }
    }

    companion object {
        const val TAG = "MainBottomSheetFragment"

        fun show(childFragmentManager: FragmentManager, model: MainBottomSheetModel) {
            val fragment = MainBottomSheetFragment()
            Bundle().apply { putSerializable("model", model) }.let { fragment.arguments = it }
            // The commit is not added to the back stack, so remove takes the fragment out by its
            // tag in a transaction of its own.
            childFragmentManager.beginTransaction()
                .add(R.id.coordinator, fragment, TAG)
                .commit()
        }

        fun remove(childFragmentManager: FragmentManager) {
            // When no fragment carries the tag, nothing is committed.
            val fragment = childFragmentManager.findFragmentByTag(TAG)
            if (fragment != null) {
                childFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit()
            }
        }
    }
}
