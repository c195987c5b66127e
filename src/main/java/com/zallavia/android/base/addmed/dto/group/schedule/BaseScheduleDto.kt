/*
 * Root of the schedule JSON hierarchy: Jackson reads the scheduleType property, looks that name up
 * in the subtype list and builds the matching class. The two shared start dates are filled on
 * every subtype. On writing, scheduleType is emitted from the registered name, while the Kotlin
 * getter is ignored.
 */
package com.zallavia.android.base.addmed.dto.group.schedule

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallavia.android.base.addmed.dto.serializer.JsonUnixTimeDeserializer
import com.zallavia.android.base.enums.ScheduleType
import java.util.Date

/**
 * Each name is the subclass's scheduleName constant, and these must stay equal. A new subclass
 * must be listed here, or its name will not resolve.
 */
@JsonSubTypes(
    JsonSubTypes.Type(name = AsNeededScheduleDto.scheduleName, value = AsNeededScheduleDto::class),
    JsonSubTypes.Type(name = ScheduleCycleDto.scheduleName, value = ScheduleCycleDto::class),
    JsonSubTypes.Type(name = ScheduleFourWeeksPatternDto.scheduleName, value = ScheduleFourWeeksPatternDto::class),
    JsonSubTypes.Type(name = ScheduleEveryXDaysDto.scheduleName, value = ScheduleEveryXDaysDto::class),
    JsonSubTypes.Type(name = ScheduleDaysOfWeekDto.scheduleName, value = ScheduleDaysOfWeekDto::class),
    JsonSubTypes.Type(name = ScheduleCustomDto.scheduleName, value = ScheduleCustomDto::class)
)
/**
 * A JSON object with no scheduleType is read as ScheduleEveryXDaysDto. With visible = true, the
 * type property is also passed on to the chosen class.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    defaultImpl = ScheduleEveryXDaysDto::class,
    include = JsonTypeInfo.As.PROPERTY, property = "scheduleType", visible = true
)
abstract class BaseScheduleDto {

    /**
     * Both dates are parsed by JsonUnixTimeDeserializer; only reading is customised, so writing
     * uses the mapper's own Date handling.
     */
    @JsonProperty("schedulingStartDate")
    @JsonDeserialize(using = JsonUnixTimeDeserializer::class)
    var schedulingStartDate:Date? = null

    @JsonProperty("startDate")
    @JsonDeserialize(using = JsonUnixTimeDeserializer::class)
    var startDate:Date? = null

    /**
     * Kept out of JSON, so this enum is for code only; the scheduleType written out is the subtype
     * name.
     */
    @get:JsonIgnore
    abstract val scheduleType: ScheduleType

}
