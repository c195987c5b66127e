/*
 * Frequency kind of reminder: it reports FREQUENCY as its type and holds a nullable count of doses
 * per day, bound from the "timesADay" key.
 */
package com.zallavia.android.base.addmed.dto.group.schedule.reminders

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.zallavia.android.base.enums.ReminderTypes

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    property = "scheduleType",
    visible = true
)
class FrequencyReminderDto : ReminderDto() {

    companion object {
        /**
         * Same text as the FREQUENCY subtype name that ReminderDto registers for this class.
         */
        const val reminderFrequency = "FREQUENCY"
    }

    override fun getReminderType(): ReminderTypes = ReminderTypes.FREQUENCY

    @JsonProperty
    var timesADay: Int? = null

}
