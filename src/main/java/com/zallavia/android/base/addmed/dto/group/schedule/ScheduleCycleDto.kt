/*
 * Models a cycle schedule given by a take count, a stop count and a placebo flag. All three stay
 * null when the JSON omits them, and NON_NULL then leaves them out on writing.
 */
package com.zallavia.android.base.addmed.dto.group.schedule

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.zallavia.android.base.enums.ScheduleType

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "scheduleType", visible = true)
class ScheduleCycleDto : ScheduleDto() {

    @JsonProperty("cycleDaysToTake")
    var cycleDaysToTake: Int? = null

    @JsonProperty("cycleDaysToStop")
    var cycleDaysToStop: Int? = null

    @JsonProperty("cycleShowPlacebo")
    var cycleShowPlacebo: Boolean? = null

    override val scheduleType: ScheduleType
        get() = ScheduleType.Cycle

    /**
     * Must be a compile-time constant because BaseScheduleDto uses it inside an annotation.
     */
    companion object {
        const val scheduleName = "Cycle"
    }
}
