/*
 * Shows a date-picking screen in a template flow and turns the picked date into the flow's result
 * and context. The constructor reads the first "date_picker" option's properties and sets the
 * picker's bounds. It then works out a reference date and a default date, restores any stored
 * value from the flow result, and shows the date on the DatePicker. onDateChanged keeps dateCal in
 * step with the picker. createResult and createContext later build their maps from dateCal under
 * the configured property. With hide_days set, the day of month is forced to 1 after every change
 * and before moving on.
 */
package com.zallavia.android.base.addmed.templates

import android.content.Context
import android.view.View
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.widgets.datepicker.DatePicker
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.DateHelper
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class DateTemplateScreenView
constructor(context: Context,
            templateData: TemplateData) :
        BaseScreenView(context, templateData.toolbarIcon, true, true,
                templateData.templateFlowData, true),
        DatePicker.OnViewInteraction {

    val DEFAULT_MIN_DAYS = -3650 // 10 years back
    // Reference point in epoch millis for default_days and for the relative-days text; replaced
    // during parsing and stays at "now" only when no usable reference is found.
    private var mReferenceDate: Long = Calendar.getInstance().timeInMillis
    // The currently chosen date; every result and context map is built from it.
    private var dateCal: Calendar = Calendar.getInstance()
    private var mDatePicker: DatePicker = inflater.inflate(R.layout.add_med_screen_start_date, this).findViewById(R.id.start_date_picker)
    // Pattern from date_format, used both to parse stored text values and to format the result.
    private var dateFormat: String? = null
    // Picker calendar captured once setup is done; onDateChanged compares against it to tell a
    // user change from the preset date.
    private val initialCal: Calendar
    private val screenModelNew: ScreenModel
    private var hideDaysWheel : Boolean = false
    // Result key for this screen; when null, createResult and createContext return null.
    private var screenFieldName: String? = null

    init {
        screenModelNew = templateData.templateFlowData.screenModel
        parseDataFromJsonAndInit(screenModelNew, templateData)
        UiUtils.hideKeyboard(this)
        mDatePicker.setListener(this)
        // Must run after parseDataFromJsonAndInit, because parsing is what sets the picker's date,
        // bounds and default.
        initialCal = mDatePicker.getCalendar()
        initSubtitle(screenModelNew)
    }

    fun parseDataFromJsonAndInit(model: ScreenModel?, templateData: TemplateData) {
        val properties = model?.options?.get("date_picker")?.get(0)?.properties

        val referenceDate = properties?.get("reference_date")?.toString()
        // A literal min_date number wins; otherwise reference_min_date names a key whose value is
        // read from the flow result, and a non-numeric value leaves the bound unset.
        var minDate = (properties?.get("min_date") as? Number)?.toInt() ?: (properties?.get("reference_min_date") as? String)?.let {
            MesTemplateFlowHelper(ClientInteropInstance).getPropertyValue(templateData.templateFlowData.result, it) as? Number
        }?.toInt()
        var maxDate = (properties?.get("max_date") as? Number)?.toInt() ?: (properties?.get("reference_max_date") as? String)?.let {
            MesTemplateFlowHelper(ClientInteropInstance).getPropertyValue(templateData.templateFlowData.result, it) as? Number
        }?.toInt()
        val defaultDays = (properties?.get("default_days") as? Number)?.toInt()

        dateFormat = properties?.get("date_format")?.toString()
        // Relies on dateFormat having been set on the line above, since text reference values are
        // parsed with it.
        mReferenceDate = getReferenceDate(referenceDate, templateData.templateFlowData.result)
        // For example, default_days 7 adds 604,800,000 ms to the reference; a missing value keeps
        // the reference itself.
        dateCal.timeInMillis = getDefaultDate(mReferenceDate, defaultDays)

        screenFieldName = properties?.get("property")?.toString()

        minDate?.let { mDatePicker.setMinDate(it) }
        maxDate?.let { mDatePicker.setMaxDate(it) }

        // A value already stored under this screen's property overrides the computed default.
        templateData.templateFlowData.result[screenFieldName]?.let {
            getInitialValue(it, dateFormat)?.let { mDatePicker.setDate(it); dateCal.timeInMillis = it }
        }
        hideDaysWheel = properties?.get("hide_days")?.toString()?.toBoolean() ?: false
        val hideRelativeDaysWheel: Boolean = properties?.get("hide_relative_days")?.toString()?.toBoolean() ?: false

        if(hideRelativeDaysWheel){
            mDatePicker.mRelativeTimeSpanTxv.visibility = View.GONE
        }

        if(hideDaysWheel){
            mDatePicker.hideDayWheel()
            // Sets dateCal to the 1st before setDefaultDate, so the default shown is the first of
            // that month.
            handleHideDaysState()
        }

        mDatePicker.setDefaultDate(dateCal.timeInMillis)
    }

    private fun handleHideDaysState(){
        if(hideDaysWheel)
            dateCal[Calendar.DAY_OF_MONTH] = 1
    }

    override fun createContext(): Map<String, Any?>? {
        val property = screenFieldName
        if (property != null) {
            val formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
            // Both dates are cut to midnight and the gap is rounded, so a 23-hour daylight-saving
            // day (0.958 days) still counts as 1.
            val referenceDay = startOfDay(mReferenceDate)
            val pickedDay = startOfDay(dateCal.timeInMillis)
            val relativeDate:Any? =
                    if (pickedDay >= referenceDay) {
                        // Counts inclusively: a date on the reference day gives 0 whole days,
                        // plus 1, so "one day"; three days later gives 4.
                        val diff = Math.round((pickedDay - referenceDay) / TimeUnit.DAYS.toMillis(1).toDouble()) + 1
                        if (diff == 1L) {
                            resources.getString(R.string.one_day)
                        } else {
                            resources.getString(R.string.x_days, diff)
                        }
                    } else {
                        // An earlier date yields false rather than null, so the _duration key is
                        // still written, holding false.
                        false
                    }

            val result = HashMap<String, Any?>()
            val mesTemplateFlowHelper = MesTemplateFlowHelper(ClientInteropInstance)
            mesTemplateFlowHelper.setPropertyValue(result, property, formatter.format(dateCal.time))
            relativeDate?.let { mesTemplateFlowHelper.setPropertyValue(result, "${property}_duration", it) }
            return result
        } else return null
    }

    override fun createResult(): Map<String, Any?>? {
        val property = screenFieldName
        if (property != null) {
            var date: Any? = null
            dateFormat?.let {
                // If the pattern cannot format, the result falls back to epoch seconds.
                date = formatDateForResult(dateCal.timeInMillis, it) ?: dateCal.timeInMillis / 1000
            }

            // Without date_format the result is epoch seconds, e.g. 1,700,000,000,000 ms becomes
            // 1,700,000,000.
            date = date ?: dateCal.timeInMillis / 1000
            val result = HashMap<String, Any?>()
            MesTemplateFlowHelper(ClientInteropInstance).setPropertyValue(result, property, date)
            return result
        } else return null
    }

    private fun startOfDay(millis: Long): Long =
        DateHelper.zeroTime(Calendar.getInstance().apply { timeInMillis = millis }).timeInMillis

    private fun formatDateForResult(millies: Long, format: String): String? {
        return try {
            // Locale.US keeps digits and month names in the result independent of the device
            // language.
            val simpleDateFormat = SimpleDateFormat(format, Locale.US)
            simpleDateFormat.format(millies)
        } catch (ex:Exception){
            Mlog.e("DateTemplate", "Can't format date millis for result")
            null
        }
    }

    private fun getInitialValue(time: Any, format: String?): Long? {
        // A numeric string counts as epoch seconds, so "86400" gives 86,400,000 ms; other text is
        // parsed with the format, and the result is null when there is no format or parsing fails.
        return time.toString().toLongOrNull()?.let { it * 1000 } ?:
        format?.let {
            try {
                val simpleDateFormat = SimpleDateFormat(format, Locale.US)
                return simpleDateFormat.parse(time.toString())?.time
            } catch (ex:Exception){
                Mlog.e("DateTemplate", "Can't format date millis for result")
            }
            null
        }
    }

    override fun nextScreenForOptions(key: String?, result: Map<String, Any>?, mustacheContext: Map<String, Any>?) {
        // Reapplies the first-of-month rule just before the screen advances.
        handleHideDaysState()
        super.nextScreenForOptions(key, result, mustacheContext)
    }

    override fun onDateChanged(year: Int, month: Int, dayOfMonth: Int) {
        dateCal.apply {
            // clear() also resets the hour, minute and millisecond fields, so dateCal holds
            // midnight of the picked day.
            clear()
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }

        handleHideDaysState()

        // Any difference from the setup calendar marks the flow result as chosen by the user.
        if (dateCal != initialCal) {
            eventsRecorder.setAttributes(EventScope.TemplateFlowScreen, EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
        }
    }

    // Looks up the reference key in the flow result: numbers of any type are epoch seconds, text
    // goes through getInitialValue, and anything else or a missing key falls back to the current
    // time.
    private fun getReferenceDate(reference: String?, result: HashMap<String, Any>): Long {
        reference?.let {
            result[it]?.let {
                // Stored numeric reference values are epoch seconds of any numeric type; text is
                // parsed like a stored value of this screen.
                (it as? Number)?.let { n -> return n.toLong() * 1000 }
                getInitialValue(it, dateFormat)?.let { millis -> return millis }
            }
        }

        return Calendar.getInstance().timeInMillis
    }

    private fun getDefaultDate(referenceDate: Long, integer: Int?): Long {
        // Negative day counts move the default before the reference.
        return integer?.let { referenceDate + TimeUnit.MILLISECONDS.convert(integer.toLong(), TimeUnit.DAYS) } ?: referenceDate
    }
}
