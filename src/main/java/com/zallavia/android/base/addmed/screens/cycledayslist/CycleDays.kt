/*
 * Holds a keyed pair of optional take-day and break-day counts.
 */
package com.zallavia.android.base.addmed.screens.cycledayslist

data class CycleDays(
        var key: String,
        var takeDays: Int? = null,
        var breakDays: Int? = null

)
