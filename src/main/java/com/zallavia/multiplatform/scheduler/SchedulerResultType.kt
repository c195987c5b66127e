/*
 * Lists the three outcomes that a scheduling run can report back.
 */
package com.zallavia.multiplatform.scheduler

enum class SchedulerResultType {
    SUCCESS, FAILED, NOT_SUPPORTED
}
