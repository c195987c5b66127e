/*
 * Bundles a scheduling outcome: a status, an optional message, optional items and a group that
 * stays reassignable.
 */
package com.zallavia.multiplatform.scheduler

data class StrategyResult(
    val status: SchedulerResultType,
    val message: String?,
    val items: List<MesItem>?,
    var group: MesGroup?,
)
