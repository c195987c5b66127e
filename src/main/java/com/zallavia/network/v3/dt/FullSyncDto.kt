/*
 * Holds one full synchronization payload as Jackson binds it from JSON: the user, schedule groups,
 * doctors, relations, appointments, items, measurements, diary entries, feature and project data,
 * hooks and settings. Every field starts as null or zero, so a key that is absent from the JSON
 * leaves that default in place. Keys that have no matching property are ignored.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FullSyncDto {
    @JsonProperty("user")
    var user: UserMiniDto? = null

    /**
     * Has no annotation, so it binds to the JSON key userId by its own name, and a missing key
     * leaves it at 0.
     */
    var userId: Long = 0

    @JsonProperty("groups")
    var scheduleGroupDtoList: List<ScheduleGroupDto>? = null

    @JsonProperty("doctors")
    var doctorDtoList: List<DoctorDto>? = null

    @JsonProperty("relations")
    var relationDtoList: List<RelationDto>? = null

    @JsonProperty("appointments")
    var appointmentDtoList: List<AppointmentDto>? = null

    @JsonProperty("items")
    var itemDtoList: List<ItemDto>? = null

    @JsonProperty("measurements")
    var measurementDtoList: List<MeasurementDto>? = null

    @JsonProperty("diary")
    var diaryDtoList: List<DiaryDto>? = null

    @JsonProperty("features")
    var featureDataDto: FeatureDataDto? = null

    /**
     * Tracker groups and items stay untyped: each entry is a raw map of JSON keys to values, with
     * no typed DTO behind it.
     */
    @JsonProperty("tracker_groups")
    var trackerGroups: MutableList<MutableMap<String, Any?>>? = null
        private set

    @JsonProperty("tracker_items")
    var trackerItems: MutableList<MutableMap<String, Any?>>? = null
        private set

    @JsonProperty("project_data")
    var projectRoomDataDto: ProjectRoomDataDto? = null

    @JsonProperty("project")
    var projectCodeDto: ProjectCodeDto? = null

    @JsonProperty("localization_dictionary")
    var localizationDictionary: LocalizationDictionaryDto? = null
        private set

    @JsonProperty("pendingInvitesList")
    var invitedPendingUsers: List<UserMiniDto>? = null

    @JsonProperty("projectTermination")
    var projectTermination: ProjectTerminationDto? = null

    @JsonProperty("settings")
    var settings: String? = null

    var themes: List<Map<String, Any>>? = null

    var hooks: List<HookDto>? = null

    var encryption_keys: List<EncryptionItemDto>? = null
        private set

    var feedUser : Boolean? = null

    var tags: String? = null

    var updateTime: Long = 0
}
