/*
 * Models an as-needed schedule, the only subtype here built directly on BaseScheduleDto. It
 * therefore has no end date or first-hour field, and it does not get ScheduleDto's NON_NULL and
 * ignore-unknown settings.
 */
package com.zallavia.android.base.addmed.dto.group.schedule

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.zallavia.android.base.addmed.dto.group.schedule.reminders.IntervalReminderDto
import com.zallavia.android.base.enums.ScheduleType

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "scheduleType", visible = true)
class AsNeededScheduleDto: BaseScheduleDto() {

    /**
     * Uses the same JSON key as ScheduleDto.reminders, but the value is read as an
     * IntervalReminderDto.
     */
    @JsonProperty("reminders")
    var intervalReminderDto: IntervalReminderDto? = null

    override val scheduleType: ScheduleType
        get() = ScheduleType.AsNeeded

    companion object {
        const val scheduleName = "AsNeeded"
    }
}
