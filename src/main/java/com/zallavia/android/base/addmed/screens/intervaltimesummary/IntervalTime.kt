/*
 * Wraps one Time that may be null; calculateDosingTimes requires it set.
 */
package com.zallavia.android.base.addmed.screens.intervaltimesummary

import com.zallavia.android.base.addmed.screens.dosingtimes.Time

data class IntervalTime(
        var time: Time?
)
