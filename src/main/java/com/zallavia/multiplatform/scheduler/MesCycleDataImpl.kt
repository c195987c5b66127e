/*
 * Immutable data-class holder for MesCycleData, giving value equality and copy for free.
 */
package com.zallavia.multiplatform.scheduler

data class MesCycleDataImpl(
    override val firstPillDate: Long,
    override val pillDaysNum: Int,
    override val breakDaysNum: Int,
    override val showPlacebo: Boolean
) : MesCycleData
