/*
 * Four schedule rule kinds that MesScheduleRules lists in rawTypes.
 */
package com.zallavia.multiplatform.policy.model

enum class MesScheduleRule {
    everyDay,
    everyXday,
    daysInterval,
    daysOfWeek
}
