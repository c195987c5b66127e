/*
 * Shared base for every dated subtype except as-needed, adding an end date, a first-hour string
 * and reminder settings.
 */
package com.zallavia.android.base.addmed.dto.group.schedule

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallavia.android.base.addmed.dto.group.schedule.reminders.ReminderDto
import com.zallavia.android.base.addmed.dto.serializer.JsonUnixTimeDeserializer
import java.util.Date

/**
 * Subclasses inherit both settings: null fields are omitted when writing, and unknown JSON keys
 * are skipped when reading.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
abstract class ScheduleDto : BaseScheduleDto() {

    /**
     * Parsed the same way as the start dates in BaseScheduleDto.
     */
    @JsonProperty("endDate")
    @JsonDeserialize(using = JsonUnixTimeDeserializer::class)
    var endDate:Date? = null

    @JsonProperty("reminderIntervalFirstHour")
    var reminderIntervalFirstHour: String? = null

    @JsonProperty("reminders")
    var reminders: ReminderDto? = null

}
