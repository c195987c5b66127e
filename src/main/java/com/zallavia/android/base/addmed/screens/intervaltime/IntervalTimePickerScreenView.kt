/*
 * Shows a time picker seeded from the screen's time_picker option and reports the chosen interval
 * time. Init inflates the layout, reads the result field name, hooks this view as the picker's
 * listener and then calls setTime, which shows the configured time or 8:00 and marks the result
 * state as default. Each picker callback stores the new time and switches the state to user once
 * it differs from the seeded time. createResult and createContext key the Time and its readable
 * text under the field name.
 */
package com.zallavia.android.base.addmed.screens.intervaltime

import android.content.Context
import android.graphics.drawable.Drawable
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.dosingtimes.Time
import com.zallavia.android.base.addmed.screens.widgets.timepicker.AddMedTimePicker
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope

class IntervalTimePickerScreenView(
        context: Context,
        toolbarIcon: Drawable,
        nextButtonDefaultEnabled: Boolean,
        nextButtonVisible: Boolean,
        templateFlowData: TemplateFlowData,
        secondaryTitleLayoutOpened: Boolean
) : BaseScreenView(context, toolbarIcon, nextButtonDefaultEnabled, nextButtonVisible, templateFlowData, secondaryTitleLayoutOpened), AddMedTimePicker.OnViewInteraction {

    private lateinit var mTimePicker: AddMedTimePicker
    /**
     * Changes only in onTimeSelected, and createResult puts this same instance into its map.
     */
    private var mIntervalTime: Time = Time(8, 0)
    private var mScreenFieldName: String? = null

    override fun createContext(): Map<String, Any?>? =
            mScreenFieldName?.let { mapOf(it to mIntervalTime.getReadableString(context)) }

    override fun createResult(): Map<String, Any?>? = mScreenFieldName?.let { mapOf(it to mIntervalTime) }

    /**
     * Declared above init so these zero initializers run before setTime overwrites them; declared
     * below init, they would reset the seeded time.
     */
    private var initialHour = 0
    private var initialMinute = 0

    init {
        inflater.inflate(R.layout.add_med_screen_interval_time, this)
        // A missing option or property leaves the field name null, so the screen adds nothing.
        mScreenFieldName =  mScreen.options?.get("time_picker")?.get(0)?.properties?.get("property")?.toString()

        mTimePicker = findViewById<AddMedTimePicker>(R.id.how_many_times_number_selector).apply {
            setListener(this@IntervalTimePickerScreenView)
        }
        // Must follow the findViewById assignment, since setTime calls mTimePicker.
        setTime(mScreen.options)
        UiUtils.hideKeyboard(this)

    }

    private fun setTime(options: Map<String, List<ScreenOption?>>?) {
        // Throws if the screen has no options; hour and minute are parsed with toInt, so text such
        // as 8.0 throws NumberFormatException.
        val props = options!!["time_picker"]?.get(0)?.properties
        var hour = 8
        props?.get("hour")?.let { hour = it.toString().toInt() }

        var minute = 0
        props?.get("minute")?.let {
            minute = it.toString().toInt()
        }
        mTimePicker.setTime(hour, minute)
        //kept to tell whether the user changed the time
        initialHour=hour
        initialMinute=minute
        eventsRecorder.setAttributes(EventScope.TemplateFlowScreen, EventParams.FlowResultState to EventParams.FlowResultStateEnum.Default)
    }

    override fun onTimeSelected(hourOfDay: Int, minute: Int) {
        mIntervalTime.hourOfDay = hourOfDay
        mIntervalTime.minutes = minute
        if (initialHour != hourOfDay || initialMinute != minute) { //a changed time marks the result state as set by the user, otherwise it stays default
            eventsRecorder.setAttributes(EventScope.TemplateFlowScreen, EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
        }
    }
}
