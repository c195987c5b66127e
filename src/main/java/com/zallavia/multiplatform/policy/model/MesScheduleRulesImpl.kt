/*
 * Data class backing MesScheduleRules; its mutable bounds change equals and hashCode.
 */
package com.zallavia.multiplatform.policy.model

data class MesScheduleRulesImpl(
    override val rawTypes: List<MesScheduleRule>,
    override var daysIntervalMax: Int?,
    override var daysIntervalMin: Int?,
): MesScheduleRules
