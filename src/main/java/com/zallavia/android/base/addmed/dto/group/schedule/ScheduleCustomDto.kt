/*
 * Models a custom schedule made of an everyXDays interval and two free-text strings, whose content
 * is not checked here; end date and reminders come from ScheduleDto.
 */
package com.zallavia.android.base.addmed.dto.group.schedule

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.zallavia.android.base.enums.ScheduleType

/**
 * Unlike BaseScheduleDto, this repeated type setting has no defaultImpl, so reading this class
 * directly gets no fallback type.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "scheduleType", visible = true)
class ScheduleCustomDto : ScheduleDto() {

    @JsonProperty("everyXDays")
    var everyXDays: Int? = null

    @JsonProperty("customSchedule")
    var customSchedule: String? = null

    @JsonProperty("customScheduleType")
    var customScheduleType: String? = null

    override val scheduleType: ScheduleType
        get() = ScheduleType.CustomSchedule

    companion object {
        const val scheduleName = "CustomSchedule"
    }
}
