/*
 * Defines two period values, HOUR and DAY, carrying no extra data.
 */
package com.zallavia.android.base.enums

enum class HoursIntervalPeriod {
    HOUR, DAY
}
