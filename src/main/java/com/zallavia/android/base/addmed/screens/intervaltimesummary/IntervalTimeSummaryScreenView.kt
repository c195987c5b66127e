/*
 * Builds one day's dosing times from earlier flow answers and shows them in a summary list. Init
 * reads the start time, dosage value, dosage unit and every_x_hours from templateFlowData.result,
 * then calculateDosingTimes fills mDosingTimes once. That same list goes to the list widget and is
 * returned by createResult under dosing_times. The edit and delete callbacks are empty, so the
 * list stays as calculated.
 */
package com.zallavia.android.base.addmed.screens.intervaltimesummary

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.google.gson.Gson
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.dosingtimes.DosingTime
import com.zallavia.android.base.addmed.screens.dosingtimes.Time
import com.zallavia.android.base.addmed.screens.widgets.intervaltimessummarylist.IntervalTimeSummaryList
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.StringHelper
import java.util.Calendar

class IntervalTimeSummaryScreenView(
        context: Context,
        toolbarIcon: Drawable,
        nextButtonDefaultEnabled: Boolean,
        nextButtonVisible: Boolean,
        templateFlowData: TemplateFlowData,
        secondaryTitleLayoutOpened: Boolean
) : BaseScreenView(context, toolbarIcon, nextButtonDefaultEnabled, nextButtonVisible, templateFlowData, secondaryTitleLayoutOpened), IntervalTimeSummaryList.OnViewInteraction {

    private var mDosingTimes: MutableList<DosingTime> = ArrayList()
    private var mStartTime: Time? = null
    private var mDosageValue: Float? = null
    private var mDosageUnit: String? = null
    private var mIntervalHours: Int? = null

    override fun createContext(): Nothing? = null

    override fun createResult(): Map<String, List<DosingTime>> =
            mapOf("dosing_times" to mDosingTimes)

    init {
        val contentLayout = inflater.inflate(R.layout.add_med_screen_dosing_time_summary, this)
                .findViewById(R.id.view_layout) as ViewGroup
        val intervalTimeSummaryList: IntervalTimeSummaryList = IntervalTimeSummaryList(context)
        intervalTimeSummaryList.setListener(this)

        val startTimeAsObject = templateFlowData.result["start_interval_time"]
        // The start time may arrive as a Time, which is copied, a map, or a JSON string; any other
        // value, including a missing key, gives null, and calculateDosingTimes then throws.
        mStartTime = when(startTimeAsObject){
            is Time -> Time(startTimeAsObject.hourOfDay, startTimeAsObject.minutes)
            is Map<*, *> -> Time.fromMap(startTimeAsObject)
            is String -> Gson().fromJson(startTimeAsObject, Time::class.java)
            else -> null
        }
        mDosageValue = templateFlowData.result["dosage_value"]?.toString()?.toFloat()
        mDosageUnit = templateFlowData.result["default_dosage_unit"]?.toString()
        // Parsed through Double so text such as 8.0 works; toInt truncates, so 7.9 becomes 7.
        mIntervalHours = templateFlowData.result["every_x_hours"]?.toString()?.toDouble()?.toInt()
        viewModel.appBarTitle.set(StringHelper.replaceRegisteredSign(context.getString(R.string.add_med_screen_dosing_time_intervals_title_secondary)))

        // Throws NullPointerException when every_x_hours is missing.
        calculateDosingTimes(IntervalTime(mStartTime), mIntervalHours!!)
        intervalTimeSummaryList.setDosingTimesList(mDosingTimes)

        contentLayout.addView(intervalTimeSummaryList)
    }

    private fun calculateDosingTimes(intervalTime: IntervalTime, intervalHours: Int) {
        val calendar = Calendar.getInstance()
        // Slots are 24 divided by the interval, rounded up: 8 hours gives 3, while 5 hours gives 4
        // plus 1 for the remainder, so 5. An interval of 0 throws ArithmeticException.
        var numOfSlots = 24 / intervalHours
        if (24 % intervalHours != 0) {
            numOfSlots++
        }
        calendar[Calendar.HOUR_OF_DAY] = intervalTime.time?.hourOfDay!!
        calendar[Calendar.MINUTE] = intervalTime.time?.minutes!!
        mDosingTimes.add(DosingTime(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], null, mDosageValue, mDosageUnit))
        // Each step adds the interval on the calendar and keeps only hour and minute, so times
        // wrap past midnight: a 9:00 start every 5 hours gives 9:00, 14:00, 19:00, 0:00 and 5:00.
        for (i in 1 until numOfSlots) {
            calendar.add(Calendar.HOUR_OF_DAY, intervalHours)
            mDosingTimes.add(DosingTime(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], null, mDosageValue, mDosageUnit))
        }
    }

    override fun onEditDosingTime(dosingTime: DosingTime, position: Int) {}

    override fun onDeleteDosingTime(time: DosingTime, position: Int) {}
}
