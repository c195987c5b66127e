/*
 * Gives the JSON shape of a medication group. Jackson binds each named property onto a nested DTO
 * for medicine, dosage, schedule, refill and metadata. It also binds ids, creation time, time
 * zone, status and a list of Long ids. Every field is nullable and starts as null, so a partial
 * payload still binds.
 */
package com.zallavia.android.base.addmed.dto.group

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallavia.android.base.addmed.dto.group.schedule.BaseScheduleDto
import com.zallavia.android.base.addmed.dto.serializer.JsonUnixTimeDeserializer
import com.zallavia.android.base.enums.ScheduleGroupStatus

import java.util.ArrayList
import java.util.Date

/**
 * Unknown JSON properties are skipped instead of failing the read, and null fields are left out
 * when the object is written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class GroupDto {
    @JsonProperty("uuid")
    var uuid: String? = null

    @JsonProperty("id")
    var id: Long? = null

    @JsonProperty("medicine")
    var medicineDto: MedicineDto? = null

    @JsonProperty("dosage")
    var dosageDto: DosageDto? = null
    
    @JsonProperty("schedule")
    var scheduleDto: BaseScheduleDto? = null

    @JsonProperty("refill")
    var refillDto: RefillDto? = null

    @JsonProperty("metadata")
    var metadataDto: GroupMetadataDto? = null

    /**
     * This field is read through JsonUnixTimeDeserializer instead of Jackson's default Date
     * handling. It has no custom serializer, so writing uses whatever the mapper does for Date.
     */
    @JsonDeserialize(using = JsonUnixTimeDeserializer::class)
    @JsonProperty("created")
    var created: Date? = null

    @JsonProperty("timezone")
    var timeZone: String? = null
    
    @JsonProperty("status")
    var status: ScheduleGroupStatus? = null
    
    @JsonProperty("medfriends")
    var medfriends: ArrayList<Long>? = null
}
