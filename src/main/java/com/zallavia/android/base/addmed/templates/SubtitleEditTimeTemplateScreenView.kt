/*
 * Shows a subtitle, a center text and a time picker, with an edit icon that passes "edit" to
 * nextScreenForOptions. The picked hour and minute are written into dateCal, which is compared
 * with a snapshot taken before the picker is set up. dateCal is also turned into a formatted-time
 * context entry and an hour/minute result, both placed under the time_picker option's property
 * path.
 */
package com.zallavia.android.base.addmed.templates

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.reflect.TypeToken
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.widgets.timepicker.AddMedTimePicker
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.DateHelper
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.room.helpers.JsonParser
import java.util.Calendar
import java.util.HashMap

@SuppressLint("ViewConstructor")
class SubtitleEditTimeTemplateScreenView(context: Context, templateData: TemplateData) : BaseScreenView(
    context, templateData.toolbarIcon,
    true,
    true,
    templateData.templateFlowData,
    true
), AddMedTimePicker.OnViewInteraction {

    private lateinit var timePicker: AddMedTimePicker
    /**
     * A clone of dateCal made before both are passed to initTimePicker, and onTimeSelected
     * compares against it.
     */
    private val initialCal: Calendar
    private var dateCal: Calendar = Calendar.getInstance()
    private val screenModel: ScreenModel = templateData.templateFlowData.screenModel

    init {
        inflater.inflate(R.layout.add_med_subtitle_edit_time_layout, this)
        timePicker = findViewById(R.id.dosing_time_picker)
        UiUtils.hideKeyboard(this)
        timePicker.setListener(this)

        // Taken from the first "subtitle_edit" option; text containing "{{" is compiled as a
        // template against the merged flow context, and any other text is used as is.
        val centerText = screenModel.options?.get("subtitle_edit")?.get(0)?.properties?.get("center_text")?.toString()?.let {
            if (it.contains("{{")) {
                JsonParser.compileTemplateString(it, templateFlowData.mergedContext)
            } else {
                it
            }
        }

        val subtitle = screenModel.options?.get("subtitle_edit")?.get(0)?.text
        findViewById<TextView>(com.appsflyer.R.id.text).text = subtitle
        // If center_text is missing, the center text is left empty.
        findViewById<TextView>(R.id.center_text).text = centerText?.toString() ?: ""

        val editIcon = findViewById<ImageView>(R.id.edit_ic)

        // Only dark themes tint the icon; otherwise the drawable keeps its own color.
        if (DynamicTheme.Template.isDarkTheme) {
            editIcon.setColorFilter(
                ContextCompat.getColor(
                    context,
                    com.zallavia.orm.R.color.black_white_dayNight
                )
            )
        }

        editIcon.setOnClickListener { nextScreenForOptions("edit", null, null) }

        initialCal = dateCal.clone() as Calendar

        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        TimeTemplateScreenView.initTimePicker(screenModel, templateFlowData, timePicker, initialCal, dateCal, type)
    }

    override fun createContext(): Map<String, Any>? {
        // A blank or missing property gives "time", a property ending in "]" such as "doses[0]"
        // gives "doses[0].time", and any other property, for example "start", is used unchanged.
        val type = screenModel.options?.get("time_picker")?.get(0)?.properties?.get("property")?.toString().let {
            if (it.isNullOrBlank()) {
                "time"
            } else if (it.endsWith("]")) {
                "$it.time"
            } else it
        }

        return mapOf(type to DateHelper.getTimeFormat(context, dateCal.time))
    }

    override fun createResult(): Map<String, Any>? {
        val property = screenModel.options?.get("time_picker")?.get(0)?.properties?.get("property")?.toString()
        val map = mutableMapOf<String, Any>()

        // The hour is the 24-hour field, so 2:05 pm becomes hour 14 and minute 5.
        val value = mutableMapOf("hour" to dateCal[Calendar.HOUR_OF_DAY], "minute" to dateCal[Calendar.MINUTE]) as Any

        // Without a property the hour/minute map is the whole result; otherwise it is set into map
        // at the property path.
        if (property.isNullOrBlank()) {
            return value as? Map<String, Any>
        } else {
            MesTemplateFlowHelper(ClientInteropInstance).setPropertyValue(map, property, value)
        }

        return map
    }

    override fun onTimeSelected(hourOfDay: Int, minute: Int) {
        dateCal[Calendar.HOUR_OF_DAY] = hourOfDay
        dateCal[Calendar.MINUTE] = minute
        // Calendar equality compares the whole instant. A time that differs from the snapshot
        // marks the result as user-set, and moving back to the initial time does not clear that
        // attribute here.
        if (dateCal != initialCal) {
            eventsRecorder.setAttributes(EventScope.TemplateFlowScreen, EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
        }
    }
}
