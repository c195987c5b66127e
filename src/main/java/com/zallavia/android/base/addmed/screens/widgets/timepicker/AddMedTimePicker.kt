/*
 * Lays out two NumberPickers side by side with a colon label between them. One shared change
 * listener reads both wheels, so turning either wheel reports the full current time. A null
 * listener silences all reports.
 */
package com.zallavia.android.base.addmed.screens.widgets.timepicker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView

/**
 * The add-med time picker: an hour wheel (0-23) and a minute wheel. Every change is reported to
 * the listener.
 */
class AddMedTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    interface OnViewInteraction {
        fun onTimeSelected(hourOfDay: Int, minute: Int)
    }

    private val hourPicker = NumberPicker(context).apply {
        minValue = 0
        maxValue = 23
        // %02d pads single digits, so 7 shows as 07.
        setFormatter { String.format("%02d", it) }
    }
    private val minutePicker = NumberPicker(context).apply {
        minValue = 0
        maxValue = 59
        setFormatter { String.format("%02d", it) }
    }
    private var listener: OnViewInteraction? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(hourPicker)
        addView(TextView(context).apply { text = ":" })
        addView(minutePicker)
        // The change listener ignores the picker and the old and new values it receives and reads
        // both wheels instead, so the pair it reports is always complete.
        val onChange = NumberPicker.OnValueChangeListener { _, _, _ ->
            listener?.onTimeSelected(hourPicker.value, minutePicker.value)
        }
        hourPicker.setOnValueChangedListener(onChange)
        minutePicker.setOnValueChangedListener(onChange)
    }

    fun setListener(listener: OnViewInteraction?) {
        this.listener = listener
    }

    fun setTime(hourOfDay: Int, minute: Int) {
        hourPicker.value = hourOfDay
        minutePicker.value = minute
        // Setting a value in code does not fire the wheels' change listener, so setTime reports
        // the time itself, passing its arguments as given rather than reading them back from the
        // wheels.
        listener?.onTimeSelected(hourOfDay, minute)
    }

    fun getHourOfDay(): Int = hourPicker.value

    fun getMinutes(): Int = minutePicker.value
}
