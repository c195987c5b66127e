/*
 * Shows a time picker screen inside a template flow and turns the chosen time into the flow's
 * context and result maps. On construction, initTimePicker reads a previously stored hour and
 * minute from the flow result and seeds the picker with it, falling back to 10:00. It also sets
 * both the baseline calendar and the working calendar. onTimeSelected updates the working calendar
 * and flags the result as user-set once it differs from the baseline. createContext emits a
 * formatted time string and createResult emits an hour/minute pair, and both place it under the
 * key named by the first time_picker option.
 */
package com.zallavia.android.base.addmed.templates

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.widgets.timepicker.AddMedTimePicker
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.DateHelper
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope

import java.lang.reflect.Type
import java.util.Calendar

class TimeTemplateScreenView(context: Context, templateData: TemplateData) :
        BaseScreenView(context, templateData.toolbarIcon, true, true, templateData.templateFlowData, true), AddMedTimePicker.OnViewInteraction {

    /**
     * Working time, created at the current instant; only hour and minute are ever changed, so date
     * and seconds keep their construction-time values.
     */
    private var dateCal = Calendar.getInstance()
    private val screenModel: ScreenModel = templateData.templateFlowData.screenModel
    private var mTimePicker: AddMedTimePicker
    /**
     * Baseline time as first shown, compared against the working calendar in onTimeSelected.
     */
    private val initialCal: Calendar

    override fun createContext(): Map<String, Any>? {
        val timePickerList = screenModel.options?.get(TIME_PICKER)
        // Only the first time_picker option is consulted; a missing option or property yields
        // null.
        val timeKey = timePickerList?.get(0)?.properties?.get(PROPERTY)?.toString()
        // A key ending with ']' addresses a list entry, so the time goes into its "time" field
        val cleanKey = if (timeKey.isNullOrBlank()) {
            // Without a property the formatted time goes under plain "time"; otherwise a key such
            // as "doses[2]" becomes "doses[2].time".
            TIME
        } else if (timeKey.endsWith("]")) {
            "${timeKey}.time"
        } else {
            timeKey
        }
        return mapOf(cleanKey to DateHelper.getTimeFormat(context, dateCal.time))
    }

    override fun createResult(): Map<String, Any>? {
        val timePickerList = screenModel.options?.get(TIME_PICKER)
        val timeKey = timePickerList?.get(0)?.properties?.get(PROPERTY)?.toString()
        // Hour is in 24-hour form, so 2:30 PM gives hour 14, minute 30.
        val resultMap = mutableMapOf<String, Any>("hour" to dateCal.get(Calendar.HOUR_OF_DAY), "minute" to dateCal.get(Calendar.MINUTE))
        return if (timeKey.isNullOrBlank()) {
            resultMap
        } else {
            hashMapOf<String, Any>().apply {
                // The helper writes resultMap into the new map at the path given by timeKey, so
                // the pair ends up nested rather than at top level.
                MesTemplateFlowHelper(ClientInteropInstance).setPropertyValue(this, timeKey, resultMap)
            }
        }
    }

    override fun onTimeSelected(hourOfDay: Int, minute: Int) {
        with(dateCal) {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
        }

        // Both calendars share date and seconds and differ only in the hour and minute set on
        // them, so picking the originally shown time again does not trigger this; once set, the
        // attribute is not cleared here.
        if (dateCal != initialCal) {
            eventsRecorder.setAttributes(EventScope.TemplateFlowScreen, EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
        }
    }

    init {
        inflater.inflate(R.layout.time_template, this)
        mTimePicker = findViewById(R.id.dosing_time_picker)
        UiUtils.hideKeyboard(this)
        mTimePicker.setListener(this)

        // Cloned before seeding so the baseline and the working calendar start from the same
        // instant.
        initialCal = dateCal.clone() as Calendar

        // The anonymous TypeToken subclass keeps the generic HashMap type that Gson needs for
        // parsing.
        val type = object : TypeToken<HashMap<String, Any>>() {

        }.type
        TimeTemplateScreenView.initTimePicker(screenModel, templateFlowData, mTimePicker, initialCal, dateCal, type)

        initSubtitle(screenModel)
    }

    companion object {
        private const val TIME_PICKER = "time_picker"
        private const val PROPERTY = "property"
        private const val TIME = "time"

        fun initTimePicker(screenModel: ScreenModel, templateFlowData: TemplateFlowData, timePicker: AddMedTimePicker, initialCal: Calendar, dateCal: Calendar, type: Type) {
            val timePickerList = screenModel.options?.get(TIME_PICKER)
            val timeKey = timePickerList?.get(0)?.properties?.get(PROPERTY)

            // Looks up the stored value at the property path; with no key, or nothing stored
            // there, the whole flow result is used instead.
            var json = timeKey?.let {
                val flowHelper = MesTemplateFlowHelper(ClientInteropInstance)
                flowHelper.getPropertyValue(templateFlowData.result, it.toString())
            }

            if (json == null) {
                json = templateFlowData.result
            }

            // The stored value may already be a map or may still be a JSON string, which Gson
            // parses.
            val jsonMap = if (json is HashMap<*, *>) {
                json as HashMap<String, Any>
            } else {
                Gson().fromJson<HashMap<String, Any?>>(json as String?, type) as HashMap<String, Any?>
            }

            val hour = jsonMap["hour"]?.toString()?.toDouble()?.toInt() ?: 10
            val minute = jsonMap["minute"]?.toString()?.toDouble()?.toInt() ?: 0
            timePicker.setTime(hour, minute)

            with(initialCal) {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
            }

            // Read back from the picker so the working calendar matches what the picker actually
            // displays.
            with(dateCal) {
                set(Calendar.HOUR_OF_DAY, timePicker.getHourOfDay())
                set(Calendar.MINUTE, timePicker.getMinutes())
            }
        }
    }
}
