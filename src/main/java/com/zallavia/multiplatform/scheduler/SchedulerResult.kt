/*
 * Carries one scheduling outcome: its status, an optional message and the resulting group.
 */
package com.zallavia.multiplatform.scheduler

data class SchedulerResult(
        val status: SchedulerResultType,
        val message: String?,
        val group: MesGroup?
)
