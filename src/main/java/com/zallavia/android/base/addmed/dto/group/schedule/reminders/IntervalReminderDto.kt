/*
 * Interval kind of reminder: it reports INTERVAL as its type and repeats every given amount of a
 * unit read from the "units" key.
 */
package com.zallavia.android.base.addmed.dto.group.schedule.reminders

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.zallavia.android.base.enums.HoursIntervalPeriod
import com.zallavia.android.base.enums.ReminderTypes

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    property = "reminderType",
    visible = true
)
class IntervalReminderDto : ReminderDto() {

    companion object {
        const val reminderInterval = "INTERVAL"
    }

    override fun getReminderType(): ReminderTypes = ReminderTypes.INTERVAL

    @JsonProperty
    var every: Float = 0F

    /**
     * Jackson keeps defaultValue only as metadata and does not fill it in while reading, so
     * intervalUnit stays null when "units" is missing.
     */
    @JsonProperty(value = "units", defaultValue = "hours")
    var intervalUnit: HoursIntervalPeriod? = null

}
