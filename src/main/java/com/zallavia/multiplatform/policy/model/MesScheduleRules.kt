/*
 * Schedule rule kinds plus nullable, mutable bounds for the daysInterval range.
 */
package com.zallavia.multiplatform.policy.model

interface MesScheduleRules   {
    val rawTypes: List<MesScheduleRule>
    var daysIntervalMax: Int?
    var daysIntervalMin: Int?
}
