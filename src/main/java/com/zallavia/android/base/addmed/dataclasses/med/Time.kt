/*
 * Stores a time of day as hour and minutes, both defaulting to 0.
 */
package com.zallavia.android.base.addmed.dataclasses.med

data class Time(
        var hourOfDay: Int = 0,
        var minutes: Int = 0
)
