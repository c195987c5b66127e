/*
 * Presents the current screen's "list" options as tappable rows and advances the flow as soon as
 * one is tapped. Construction inflates the layout, sets up a vertical list, hides the keyboard,
 * then hands mScreen.options to AddMedMaterialRecyclerAdapter with this view as the listener. A
 * tap stores the option and passes it to onNextScreenClick. Both createContext and createResult
 * return null.
 */
package com.zallavia.android.base.addmed.screens.strength

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.network.v3.dt.screen.ScreenOption

class StrengthScreenView(context: Context,
                         toolbarIcon: Drawable,
                         nextButtonDefaultEnabled: Boolean,
                         nextButtonVisible: Boolean,
                         templateFlowData: TemplateFlowData,
                         secondaryTitleLayoutOpened: Boolean)
    : BaseScreenView(context,
                        toolbarIcon,
                        nextButtonDefaultEnabled,
                        nextButtonVisible,
                        templateFlowData,
                        secondaryTitleLayoutOpened),
        AddMedMaterialRecyclerAdapter.RecyclerAdapterListener {

    /**
     * Null until the first row is tapped.
     */
    private var mSelectedOption: ScreenOption? = null
    /**
     * Property initializers run in declaration order before the init block below, so the layout is
     * already inflated and attached when init sets the layout manager.
     */
    private var mRecyclerView: RecyclerView? = inflater.inflate(R.layout.add_med_screen_strength, this).findViewById<RecyclerView>(R.id.recycler_view)

    init {
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        UiUtils.hideKeyboard(this)
        setList(mScreen.options)
    }

    private fun setList(screenOptions: Map<String, List<ScreenOption>>?){
        // Both the map and its "list" entry must be present; otherwise the !! throws a
        // NullPointerException while the view is being constructed.
        val options: List<ScreenOption> = screenOptions!!["list"]!!
        val adapter = AddMedMaterialRecyclerAdapter(options, this)
        mRecyclerView?.adapter = adapter
    }

    override fun onItemClicked(option: ScreenOption, position: Int) {
        // A single tap both selects the option and moves on; there is no separate confirm step.
        mSelectedOption = option
        onNextScreenClick(option)
    }

    override fun createContext(): Nothing? {
        //do nothing
        return null
    }

    override fun createResult(): Nothing? {
        return null
    }

}
