/*
 * Base type for reminders that Jackson reads polymorphically: the "reminderType" value picks
 * FrequencyReminderDto for "FREQUENCY" or IntervalReminderDto for "INTERVAL". If the id is missing
 * or unknown, defaultImpl falls back to FrequencyReminderDto, and both kinds share the
 * reminderTimes list.
 */
package com.zallavia.android.base.addmed.dto.group.schedule.reminders

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.zallavia.android.base.addmed.dto.group.schedule.ReminderTimesDto
import com.zallavia.android.base.enums.ReminderTypes

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    property = "reminderType",
    visible = true,
    defaultImpl = FrequencyReminderDto::class
)
@JsonSubTypes(value = [
    (JsonSubTypes.Type(name = "FREQUENCY", value = FrequencyReminderDto::class)),
    (JsonSubTypes.Type(name = "INTERVAL", value = IntervalReminderDto::class))
])
abstract class ReminderDto {

    // Ignored so the getter is not written or read as a bean property next to the type id.
    @JsonIgnore
    abstract fun getReminderType(): ReminderTypes

    @JsonProperty("reminderTimes")
    var reminderTimes: List<ReminderTimesDto>? = null

}
