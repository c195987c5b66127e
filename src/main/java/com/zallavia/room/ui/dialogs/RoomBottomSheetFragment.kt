/*
 * Shows a bottom sheet built from a BottomSheetScreenData that newInstance stores in the fragment
 * arguments. onAttach requires the parent fragment to be a NavigationFragment. onCreateView then
 * reads the screen data, fills in the optional title and adds one child view for each content
 * model. Every selectable item dismisses the sheet and then passes its btnData to that
 * NavigationFragment. Colours come from DynamicTheme.Room, looked up by the screen key, the screen
 * type and a component key.
 */
package com.zallavia.room.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.BottomSheetHeaderCardModel
import com.zallavia.room.model.BottomSheetScreenData
import com.zallavia.room.model.ButtonContainerModel
import com.zallavia.room.model.Model
import com.zallavia.room.ui.custom_views.BottomSheetHeaderCardView
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.factory.ButtonFactory
import com.zallavia.room.ui.screens.base.NavigationFragment

class RoomBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onAttach, before any view exists, so the click handlers can always reach it.
     */
    private lateinit var navigationFragment: NavigationFragment
    private lateinit var screenData: BottomSheetScreenData
    /**
     * Component key for the title colour and the sheet background; rows inside a
     * ButtonContainerModel use "btn_bottom_sheet" instead.
     */
    private val componentKey = "bottom_sheet"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        // The parent is only a NavigationFragment when the sheet is added through that fragment's
        // child fragment manager; any other host throws while attaching.
        if (parent is NavigationFragment) {
            navigationFragment = parent
        } else {
            throw RuntimeException("$parent must implement NavigationFragment")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.room_bottom_sheet_dialog, container, false) as ViewGroup
        // The cast fails if the arguments lack this entry, so the sheet must be created through
        // newInstance. onActivityCreated reads screenData, which it can do because onCreateView
        // has already run.
        screenData = arguments?.get(KEY_SCREEN_DATA) as BottomSheetScreenData
        // The title view is shown and filled only when the screen data has a title; otherwise it
        // keeps its layout state.
        screenData.title?.let {
            view.findViewById<TextView>(R.id.title).apply {
                visibility = View.VISIBLE
                // Without a loaded theme the layout's own text colour is kept.
                if (DynamicTheme.Room.loaded) {
                    DynamicTheme.Room.getValue(ThemeValueRequest("primary_color", screenData.key, screenData.type, componentKey)).setToView(this)
                }
                BindingHelper.setHtml(this, it)
            }
        }
        // Children are appended below the title, in the same order as the content list.
        screenData.content?.forEach {
            addChildView(inflater, view, it)
        }
        // The listener runs when the dialog is shown, after the view has been placed in its sheet
        // container. Setting the peek height to the full screen height makes the sheet open fully
        // rather than partly collapsed.
        dialog?.setOnShowListener {
            val bottomSheet = view.parent as View
            BottomSheetBehavior.from(bottomSheet).peekHeight = resources.displayMetrics.heightPixels
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set a custom background for Inner Fragment
        (view?.parent as? View)?.background?.let {
            val value = DynamicTheme.Room.getValue(
                ThemeValueRequest(
                    "inner_background_color",
                    screenData.key, screenData.type, componentKey
                )
            ) as? ThemeValue.ColorValue
            value?.setToDrawable(view!!, it)
        }
    }

    /**
     * Models other than these three types add nothing to the sheet.
     */
    private fun addChildView(inflater: LayoutInflater, view: ViewGroup, model: Model) {
        val screenKey = screenData.key
        val screenVariation = screenData.type
        when (model) {
            is ActionButtonModel -> {
                // The dto passed to the listener is ignored; the model's own btnData is what goes
                // to navigation.
                ButtonFactory.initButton(model, view, object : OnItemSelectedListener {
                    override fun onItemSelected(dto: ActionButtonDto?) {
                        // The sheet is dismissed before the selection is forwarded, so navigation
                        // starts from a closed sheet.
                        dismiss()
                        navigationFragment.onComponentSelected(model.btnData)
                    }
                }, screenKey, screenVariation)
            }

            is ButtonContainerModel -> {
                // A null buttonList adds no rows. Each button gets its own inflated row, and only
                // its text view reacts to clicks.
                model.buttonList?.forEach { btn ->
                    val itemView = inflater.inflate(R.layout.room_bottom_sheet_dialog_item, view, false)
                    val tvText = itemView.findViewById<TextView>(R.id.text)
                    btn.buttonText?.also {
                        BindingHelper.setHtml(tvText, it)
                    }
                    if (DynamicTheme.Room.loaded) {
                        DynamicTheme.Room.getValue(ThemeValueRequest("primary_text_color", screenKey, screenVariation, "btn_bottom_sheet")).setToView(tvText)
                    }
                    tvText.setOnClickListener {
                        dismiss()
                        navigationFragment.onComponentSelected(btn.btnData)
                    }
                    view.addView(itemView)
                }
            }

            is BottomSheetHeaderCardModel -> {
                // The fragment is attached while its view is being created, so the context is
                // present here.
                view.addView(BottomSheetHeaderCardView(context!!).also {
                    it.setContentCard(model, screenKey, screenVariation)
                })
            }
        }
    }

    companion object {
        const val KEY_SCREEN_DATA = "screenData"

        /**
         * The data is stored as a Serializable so it survives in the arguments when the fragment
         * is recreated.
         */
        fun newInstance(dto: BottomSheetScreenData): RoomBottomSheetFragment {
            return RoomBottomSheetFragment().apply {
                arguments = Bundle().also {
                    it.putSerializable(KEY_SCREEN_DATA, dto)
                }
            }
        }
    }
}
