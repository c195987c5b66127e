/*
 * Models a schedule tied to listed Day values, read from a JSON array; timing fields come from
 * ScheduleDto.
 */
package com.zallavia.android.base.addmed.dto.group.schedule

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.zallavia.android.base.enums.Day
import com.zallavia.android.base.enums.ScheduleType

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "scheduleType", visible = true)
class ScheduleDaysOfWeekDto : ScheduleDto() {

    /**
     * Null when the key is absent; an empty array stays empty, and Jackson keeps JSON order and
     * any duplicates.
     */
    @JsonProperty("days")
    var days: Array<Day>? = null

    override val scheduleType: ScheduleType
        get() = ScheduleType.DaysOfWeek

    companion object {
        const val scheduleName = "DaysOfWeek"
    }
}
