/*
 * Shows two number pickers, labelled from the take_days and break_days strings, and turns their
 * picks into this screen's context and result. Both pickers are filled from the screen's options
 * and report back through onNumberSelected, which stores each chosen option. The flow result state
 * is set to Default at start and becomes User once either picker lands away from its starting
 * position. createContext and createResult merge the two chosen options' maps and return null
 * until both pickers have reported a choice.
 */
package com.zallavia.android.base.addmed.screens.cycledays

import android.content.Context
import android.graphics.drawable.Drawable
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.widgets.gallerynumberpicker.GalleryNumberPicker
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope

class CycleDaysScreenView(
    context: Context,
    toolbarIcon: Drawable,
    nextButtonDefaultEnabled: Boolean,
    nextButtonVisible: Boolean,
    templateFlowData: TemplateFlowData,
    secondaryTitleLayoutOpened: Boolean
) : BaseScreenView(
    context,
    toolbarIcon,
    nextButtonDefaultEnabled,
    nextButtonVisible,
    templateFlowData,
    secondaryTitleLayoutOpened
), GalleryNumberPicker.OnViewInteraction {

    // Views
    private var mTakeDaysGnp: GalleryNumberPicker
    private var mBreakDaysGnp: GalleryNumberPicker

    /**
     * Stay null until the matching picker calls onNumberSelected; both must be set before
     * createContext or createResult return a map.
     */
    private var mSelectedTakeDays: ScreenOption? = null
    private var mSelectedBreakDays: ScreenOption? = null

    /**
     * Positions returned by setList for each picker, so a later callback can tell whether the pick
     * moved away from them.
     */
    private var initialPosition1: Int = 0
    private var initialPosition2: Int = 0


    init {
        val root = inflater.inflate(R.layout.add_med_screen_cycle_days, this)

        mTakeDaysGnp = root.findViewById(R.id.pill_cycle_take_days_picker)
        context.getString(R.string.take_days).also { mTakeDaysGnp.setText(it) }
        mTakeDaysGnp.setListener(this)

        mBreakDaysGnp = root.findViewById(R.id.pill_cycle_break_days_picker)
        context.getString(R.string.break_days).also { mBreakDaysGnp.setText(it) }
        mBreakDaysGnp.setListener(this)

        UiUtils.hideKeyboard(this)

        setLists(mScreen.options)

        // Store default EventParams
        val resultStateDefault = EventParams.FlowResultState to EventParams.FlowResultStateEnum.Default
        // Recorded before any pick. onNumberSelected may later replace it with User, and nothing
        // here sets it back to Default.
        eventsRecorder.setAttributes(EventScope.TemplateFlowScreen, resultStateDefault)
    }

    private fun setLists(screenOptions: Map<String, List<ScreenOption>>?) {
        // Both keys are required: the !! operators throw if the options map or either list is
        // null.
        initialPosition1 = mTakeDaysGnp.setList(screenOptions!!["horizontal_picker"]!!)
        initialPosition2 = mBreakDaysGnp.setList(screenOptions["second_horizontal_picker"]!!)
    }

    /**
     * Callback for updating "Result" property Values within Analytics AttrStore
     */
    override fun onNumberSelected(controllerId: Int, value: ScreenOption, position: Int) {
        if (controllerId == R.id.pill_cycle_take_days_picker) {
            mSelectedTakeDays = value
            // For example, if setList returned 3 and the user picks position 5, the state becomes
            // User. A callback at 3 leaves it unchanged.
            if (position != initialPosition1) {
                eventsRecorder.setAttributes(EventScope.TemplateFlowScreen, EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
            }
        } else if (controllerId == R.id.pill_cycle_break_days_picker) {
            mSelectedBreakDays = value
            if (position != initialPosition2) {
                eventsRecorder.setAttributes(EventScope.TemplateFlowScreen, EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
            }
        }
    }

    override fun createContext(): Map<String, Any>? {
        if (mSelectedBreakDays != null && mSelectedTakeDays != null) {
            val context = HashMap<String, Any>()
            mSelectedTakeDays?.context?.let { context.putAll(it) }
            // Break-day entries go in after the take-day ones, so on a shared key the break-day
            // value wins.
            mSelectedBreakDays?.context?.let { context.putAll(it) }
            return context
        } else {
            return null
        }
    }

    override fun createResult(): Map<String, Any>? {
        if (mSelectedBreakDays == null || mSelectedTakeDays == null) {
            return null
        }

        val scheduleDaysResult = HashMap<String, Any>()
        mSelectedTakeDays?.result?.let { scheduleDaysResult.putAll(it) }
        // As in createContext, a key found in both results keeps the break-day value.
        mSelectedBreakDays?.result?.let { scheduleDaysResult.putAll(it) }
        return scheduleDaysResult
    }
}
