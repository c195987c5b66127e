/*
 * Describes a pill cycle: first pill date, pill and break day counts, placebo display.
 */
package com.zallavia.multiplatform.scheduler

interface MesCycleData {
    val firstPillDate: Long
    val pillDaysNum: Int
    val breakDaysNum: Int
    val showPlacebo: Boolean
}
