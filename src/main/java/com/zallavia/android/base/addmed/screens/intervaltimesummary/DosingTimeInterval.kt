/*
 * Wraps one non-null Time in a mutable data class holder.
 */
package com.zallavia.android.base.addmed.screens.intervaltimesummary

import com.zallavia.android.base.addmed.screens.dosingtimes.Time

data class DosingTimeInterval(
    var time: Time
)
