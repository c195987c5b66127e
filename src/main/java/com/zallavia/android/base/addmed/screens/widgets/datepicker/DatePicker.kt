/*
 * Wraps the platform date picker in a frame layout and shows, under it, how far the picked date is
 * from today, such as today, in N days or N days ago. The picked date lives in mDateCal and is
 * compared with mCurrentDateCal. setDate and setDefaultDate load mDateCal into the inner picker
 * and register this view as its change listener. Each change by the user then goes through
 * onDateChanged, which updates mDateCal, the label and the OnViewInteraction listener. The
 * day-offset limits are measured from mDateCal, so set them after the date.
 */
package com.zallavia.android.base.addmed.screens.widgets.datepicker

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.zallavia.android.base.addmed.utils.TimeHelper
import com.zallavia.android.maestrolink.R
import java.util.Calendar
import kotlin.math.abs

class DatePicker : FrameLayout, android.widget.DatePicker.OnDateChangedListener {
    /**
     * Must be assigned through setListener before the first date change, because onDateChanged
     * calls it and an unset lateinit property throws.
     */
    private lateinit var mListener: OnViewInteraction
    private lateinit var mDatePicker: android.widget.DatePicker
    lateinit var mRelativeTimeSpanTxv: TextView

    /**
     * Only the date fields of mDateCal change after construction. mCurrentDateCal stays at the
     * construction day and is never refreshed.
     */
    private var mDateCal: Calendar
    private var mCurrentDateCal: Calendar

    constructor(context: Context) : super(context) {
        mDateCal = Calendar.getInstance()
        mCurrentDateCal = Calendar.getInstance()

        // Zeroing the time fields here and on mCurrentDateCal leaves the two calendars differing
        // mainly by their date fields.
        mDateCal.set(Calendar.HOUR, 0)
        mDateCal.set(Calendar.MINUTE, 0)
        mDateCal.set(Calendar.SECOND, 0)
        mDateCal.set(Calendar.MILLISECOND, 0)


        mCurrentDateCal.set(Calendar.HOUR, 0)
        mCurrentDateCal.set(Calendar.MINUTE, 0)
        mCurrentDateCal.set(Calendar.SECOND, 0)
        mCurrentDateCal.set(Calendar.MILLISECOND, 0)

        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mDateCal = Calendar.getInstance()
        mCurrentDateCal = Calendar.getInstance()

        mDateCal.set(Calendar.HOUR, 0)
        mDateCal.set(Calendar.MINUTE, 0)
        mDateCal.set(Calendar.SECOND, 0)
        mDateCal.set(Calendar.MILLISECOND, 0)


        mCurrentDateCal.set(Calendar.HOUR, 0)
        mCurrentDateCal.set(Calendar.MINUTE, 0)
        mCurrentDateCal.set(Calendar.SECOND, 0)
        mCurrentDateCal.set(Calendar.MILLISECOND, 0)

        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mDateCal = Calendar.getInstance()
        mCurrentDateCal = Calendar.getInstance()

        mDateCal.set(Calendar.HOUR, 0)
        mDateCal.set(Calendar.MINUTE, 0)
        mDateCal.set(Calendar.SECOND, 0)
        mDateCal.set(Calendar.MILLISECOND, 0)


        mCurrentDateCal.set(Calendar.HOUR, 0)
        mCurrentDateCal.set(Calendar.MINUTE, 0)
        mCurrentDateCal.set(Calendar.SECOND, 0)
        mCurrentDateCal.set(Calendar.MILLISECOND, 0)

        init()
    }

    /**
     * Passing this as the root attaches the layout to the frame, so v is this view and the lookups
     * search its new children.
     */
    private fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflater.inflate(R.layout.add_med_date_picker, this)

        mDatePicker = v.findViewById<View>(R.id.date_picker) as android.widget.DatePicker
        mRelativeTimeSpanTxv = v.findViewById<View>(R.id.relative_time_span) as TextView

        // Keeps every inner wheel from receiving focus.
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    fun setListener(listener: OnViewInteraction) {
        mListener = listener
    }

    fun setDate(year: Int, month: Int, day: Int) {
        mDateCal.set(Calendar.YEAR, year)
        mDateCal.set(Calendar.MONTH, month)
        mDateCal.set(Calendar.DAY_OF_MONTH, day)

        // Besides moving the wheels, init registers this view as the picker's
        // OnDateChangedListener.
        mDatePicker.init(year, month, day, this)
        mRelativeTimeSpanTxv.text = relativeTimeSpan
    }

    /**
     * Finds the framework's internal "day" view by its resource name at runtime. If the id or the
     * view is not found, nothing changes.
     */
    fun hideDayWheel() {
        val res = Resources.getSystem()
        val dayPickerId = res.getIdentifier("day", "id", "android")
        if (dayPickerId != 0) {
            val dayPicker = mDatePicker.findViewById<View>(dayPickerId)
            if (dayPicker != null) {
                dayPicker.visibility = View.GONE
            }
        }
    }

    fun setDate(timeInMillis: Long) {
        mDateCal.setTimeInMillis(timeInMillis)

        mDatePicker.init(mDateCal[Calendar.YEAR], mDateCal[Calendar.MONTH], mDateCal[Calendar.DATE], this)
        mRelativeTimeSpanTxv.text = relativeTimeSpan
    }

    fun setDefaultDate(date: Long) {
        mDateCal.setTimeInMillis(date)
        mDatePicker.init(mDateCal[Calendar.YEAR], mDateCal[Calendar.MONTH], mDateCal[Calendar.DATE], this)
        mRelativeTimeSpanTxv.text = relativeTimeSpan
    }


    /**
     * Takes an absolute time in epoch milliseconds, unlike the Int overloads, which take day
     * offsets.
     */
    fun setMinDate(date: Long) {
        mDatePicker.minDate = date
    }

    /**
     * Works on a copy so mDateCal itself is not moved. For example, with the picked day as day 10
     * of a month and days = 5, the maximum becomes day 15.
     */
    fun setMaxDate(days: Int) {
        val c = Calendar.getInstance()
        c.timeInMillis = mDateCal.timeInMillis
        c.add(Calendar.DAY_OF_YEAR, days)
        mDatePicker.maxDate = c.timeInMillis
    }

    /**
     * A negative offset reaches into the past. For example, days = -7 allows dates up to one week
     * before the picked date.
     */
    fun setMinDate(days: Int) {
        val c = Calendar.getInstance()
        c.timeInMillis = mDateCal.timeInMillis
        c.add(Calendar.DAY_OF_YEAR, days)
        mDatePicker.minDate = c.timeInMillis
    }

    /**
     * Reads the inner picker rather than mDateCal. clear() zeroes the time fields, so the result
     * is the start of the picked day.
     */
    fun getCalendar(): Calendar {
        val c = Calendar.getInstance()
        c.clear()
        c[mDatePicker.year, mDatePicker.month] = mDatePicker.dayOfMonth
        return c
    }

    /**
     * The sign picks the wording and the absolute value fills the plural. For example, daysDiff =
     * -3 gives abs 3 and the "num_days_ago" plural with 3.
     */
    private val relativeTimeSpan: String
        get() {
            val daysDiff = TimeHelper.calcDaysDiffForCalendar(mDateCal, mCurrentDateCal)
            val daysToDisplay = abs(daysDiff)

            val relativeDateText: String
            relativeDateText = if (daysDiff == 0) context.getString(R.string.label_today)
            else if (daysDiff > 0) context.resources.getQuantityString(R.plurals.in_num_days, daysToDisplay, daysToDisplay)
            else context.resources.getQuantityString(R.plurals.num_days_ago, daysToDisplay, daysToDisplay)

            return relativeDateText
        }

    /**
     * Repairs the day text first, then updates mDateCal, refreshes the label from it, and only
     * then notifies the listener.
     */
    override fun onDateChanged(view: android.widget.DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        fixDayNotShownGlitch()
        mDateCal.set(Calendar.YEAR, year)
        mDateCal.set(Calendar.MONTH, monthOfYear)
        mDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        mRelativeTimeSpanTxv.text = relativeTimeSpan

        mListener.onDateChanged(year, monthOfYear, dayOfMonth)
    }

    // Refills the day wheel's input field with its value when it was left empty
    private fun fixDayNotShownGlitch() {
        // The search starts from the window's root view, so any view there with the framework
        // "day" id can match.
        val dayNumberPickerId = resources.getIdentifier("day", "id", "android")
        val rootView = mDatePicker.rootView
        val dayNumberPicker = rootView.findViewById<View>(dayNumberPickerId) as NumberPicker?
        if (dayNumberPicker != null) {
            val numberPickerTextViewId = resources.getIdentifier("numberpicker_input", "id", "android")
            val numberPickerTextView = dayNumberPicker.findViewById<View>(numberPickerTextViewId) as TextView?
            if (numberPickerTextView != null && numberPickerTextView.text != null && numberPickerTextView.text.isEmpty()) {
                numberPickerTextView.text = dayNumberPicker.value.toString()
            }
        }
    }

    /**
     * Receives the month zero-based, as the platform picker reports it.
     */
    interface OnViewInteraction {
        fun onDateChanged(year: Int, month: Int, dayOfMonth: Int)
    }
}
