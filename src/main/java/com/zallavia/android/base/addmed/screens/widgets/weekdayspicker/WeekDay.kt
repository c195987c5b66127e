/*
 * Holds one weekday number and a mutable flag marking it selected.
 */
package com.zallavia.android.base.addmed.screens.widgets.weekdayspicker

data class WeekDay(
    val day: Int,
    var selected: Boolean = false
)
