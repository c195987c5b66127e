/*
 * Wraps one non-null Time, with the same shape as DosingTimeInterval.
 */
package com.zallavia.android.base.addmed.screens.intervaltimesummary

import com.zallavia.android.base.addmed.screens.dosingtimes.Time

data class TimeInterval(
    var time: Time
)
