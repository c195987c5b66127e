/*
 * The units an interval can be measured in: hours or days.
 */
package com.zallavia.android.base.addmed.dataclasses.med

enum class IntervalPeriod {
    HOUR,
    DAY
}
