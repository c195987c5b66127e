/*
 * Models a repeat-every-N-days schedule, the type BaseScheduleDto falls back to when the JSON has
 * no scheduleType.
 */
package com.zallavia.android.base.addmed.dto.group.schedule

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.zallavia.android.base.enums.ScheduleType

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "scheduleType", visible = true)
class ScheduleEveryXDaysDto : ScheduleDto() {

    /**
     * Null when absent; no range check is made here, so zero or negative values pass through
     * unchanged.
     */
    @JsonProperty("everyXDays")
    var everyXDays: Int? = null

    override val scheduleType: ScheduleType
        get() = ScheduleType.EveryXDays

    companion object {
        const val scheduleName = "EveryXDays"
    }

}
