/*
 * Models a four-week pattern stored as a single Int, with dates and reminders inherited from
 * ScheduleDto.
 */
package com.zallavia.android.base.addmed.dto.group.schedule

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.zallavia.android.base.enums.ScheduleType

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "scheduleType", visible = true)
class ScheduleFourWeeksPatternDto : ScheduleDto() {

    /**
     * Non-null with a default of 0, so an omitted key reads as 0, and the value is always written
     * despite NON_NULL.
     */
    @JsonProperty("fourWeeksPattern")
    var fourWeeksPattern: Int = 0

    override val scheduleType: ScheduleType
        get() = ScheduleType.FourWeeksPattern

    companion object {
        const val scheduleName = "FourWeeksPattern"
    }
}
