/*
 * Holds one schedule group as it travels to and from the server as JSON, with Jackson binding its
 * fields and the annotated date fields passing through UnixTimeSerializer and
 * UnixTimeDeserializer. The same object feeds the MpGroupDto interface through its mp accessors,
 * which mostly return fields as they are but turn each Date into whole epoch seconds. toJson
 * writes the object with a fresh ObjectMapper, and toMesGroup hands it to
 * ScheduleGroupDtoToMesGroupConverter. On reading, unknown JSON keys are dropped; on writing, null
 * fields are left out.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonRootName
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.zallavia.multiplatform.models.MpGroupDto
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.network.v3.dt.screen.JsonAnyMapDeserializer
import com.zallavia.network.v3.serializer.AnythingToString
import com.zallavia.network.v3.serializer.UnixTimeDeserializer
import com.zallavia.network.v3.serializer.UnixTimeSerializer
import java.io.Serializable
import java.util.Date

/**
 * ignoreUnknown lets newer server payloads with extra keys still parse, and NON_NULL keeps every
 * unset nullable field out of the output. Jackson applies the root name only when root wrapping is
 * switched on in the mapper, and toJson's default mapper leaves it off.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonRootName("ScheduleGroup")
class ScheduleGroupDto : ServerSyncableDto(), Serializable, MpGroupDto, IdentifiedRequestDto {

    /**
     * status starts at 0, the same value as STATUS_PENDING, and nothing in this class checks
     * status against these values.
     */
    companion object {
        const val STATUS_PENDING = 0
        const val STATUS_ACTIVE = 1
        const val STATUS_SUSPENDED = 2
        const val STATUS_DELETED = 3
    }

    /**
     * mpServerId returns this value, so a group whose JSON carried no id reports 0.
     */
    @JsonProperty(required = true)
    var id: Long = 0
    var medicine: MedicineDto? = null
    @JsonProperty
    private var userId: Long? = null
    /**
     * Defaults to the moment the object is built, so a deserialized group whose JSON has no
     * created key keeps the time it was parsed rather than null.
     */
    @JsonSerialize(using = UnixTimeSerializer::class)
    @JsonDeserialize(using = UnixTimeDeserializer::class)
    var created: Date? = Date()
    var consumptionHoursString: String? = null
    /**
     * The setter is private, so outside code can only set a value through setFoodInstructions,
     * which takes a non-null Int; once set, it cannot be put back to null that way.
     */
    var foodInstructions: Int? = null
        private set

    var daysToTake: Int? = null
    var dayConsumption: Int = 0
    @JsonProperty
    @JsonSerialize(using = UnixTimeSerializer::class)
    @JsonDeserialize(using = UnixTimeDeserializer::class)
    var startDate: Date? = null
    var groupClientId: Long? = null
    var groupUuid: String? = null
    @JsonSerialize(using = UnixTimeSerializer::class)
    @JsonDeserialize(using = UnixTimeDeserializer::class)
    var clientCreated: Date? = null
    var timeZone: String? = null
    @JsonProperty var type: Int = 0
    @JsonProperty var dose: Float? = null
    /**
     * The JSON key is named explicitly so the is-prefixed Kotlin property maps to the plain key
     * "continues"; scheduled and internal below follow the same pattern.
     */
    @JsonProperty("continues") var isContinues: Boolean = false
    @JsonProperty var days: String? = null
    @JsonProperty var everyXDays: String? = null
    @JsonProperty var lastActiveItem: Int? = null
    @JsonSerialize(using = UnixTimeSerializer::class)
    @JsonDeserialize(using = UnixTimeDeserializer::class)
    @JsonProperty var rxRefill: Date? = null
    @JsonProperty var tag: String? = null
    @JsonProperty("scheduled") var isScheduled: Boolean = false
    @JsonProperty var quantityString: String? = null
    var freeInstructions: String? = null
    var rxRefillEvery: Int? = null
    @JsonProperty("internal") var isInternal: Boolean = false
    @JsonProperty var status: Int = 0
    var protocolId: Long? = null
    var updateGroupId: Long? = null
    var isEditedByUser: Boolean = false
    @JsonSerialize(using = UnixTimeSerializer::class)
    @JsonDeserialize(using = UnixTimeDeserializer::class)
    var changingDoseDateStart: Date? = null
    var changingDoseValIncrement: Float? = null
    var changingDoseValEnd: Float? = null
    var changingDoseDaysInterval: Int? = null
    var cycleDaysToTake: Int? = null
    var cycleDaysToStop: Int? = null
    var cycleShowPlacebo: Boolean? = null
    var rxRefillPillsCurrent: Float? = null
    var rxRefillPillsEvery: Int? = null
    var reminderType: Int = 0
    var reminderNumber: Float = 0f
    @JsonProperty var doctorId: String? = null
    @JsonProperty var customScheduleType: String? = null
    /**
     * Input goes through AnythingToString before landing in a String, while output writes it as an
     * ordinary string value.
     */
    @JsonProperty("customSchedule")
    @JsonDeserialize(using = AnythingToString::class)
    var customSchedule: String? = null
    /**
     * The JSON key condition_id is stored as condition, and mpCondition passes it on unchanged.
     */
    @JsonProperty("condition_id") var condition: String? = null
    @JsonProperty var items: List<ItemDto>? = null

    @JsonProperty var syncUsers: List<Long>? = null

    @JsonProperty("user") var fullUser: UserDto? = null

    @JsonProperty("reminderIntervalFirstHour")
    var reminderIntervalFirstHour: String? = null

    @JsonProperty("rxNumber")
    var rxNumber: String? = null

    /**
     * The Kotlin name differs from the JSON key rxRefillPillsBefore, and no mp accessor exposes
     * this value.
     */
    @JsonProperty("rxRefillPillsBefore")
    var rxRefillBefore: Float? = null

    /**
     * Stored from the JSON key rxRefillPillsTime and passed on unchanged by mpRxRefillPillTime.
     */
    @JsonProperty("rxRefillPillsTime")
    var rxRefillPillTime: String? = null

    @JsonProperty("fourWeeksPattern")
    var fourWeeksPattern: Int? = null

    @JsonProperty("schedulingStartDate")
    @JsonSerialize(using = UnixTimeSerializer::class)
    @JsonDeserialize(using = UnixTimeDeserializer::class)
    var schedulingStartDate: Date? = null

    @JsonProperty
    var healthRecordId: String? = null

    @JsonProperty
    private var serverEntityVersion: Long? = null

    @JsonProperty
    private var clientEntityVersion: Long? = null

    var medicineInfo: MedicineInfoDto? = null

    @JsonProperty
    var dosageUnit: String? = null

    @JsonProperty
    var dosageValue: String? = null

    @JsonProperty
    var form: String? = null

    /**
     * Parsed through JsonAnyMapDeserializer into a string-keyed map, which mpMetadata returns as
     * it is.
     */
    @JsonProperty
    @JsonDeserialize(using = JsonAnyMapDeserializer::class)
    var metadata: Map<String, Any>? = null

    // Fails when no user id has been set yet
    @JsonIgnore
    override fun getUserId(): Long = userId!!

    override fun setUserId(userId: Long) {
        this.userId = userId
    }

    /**
     * Takes a non-null Int, so callers cannot clear the value back to null through it;
     * setFourWeeksPattern below works the same way.
     */
    fun setFoodInstructions(foodInstructions: Int) {
        this.foodInstructions = foodInstructions
    }

    fun setFourWeeksPattern(fourWeeksPattern: Int) {
        this.fourWeeksPattern = fourWeeksPattern
    }

    override fun getServerEntityVersion(): Long? = serverEntityVersion

    override fun setServerEntityVersion(serverEntityVersion: Long?) {
        this.serverEntityVersion = serverEntityVersion
    }

    override fun getClientEntityVersion(): Long? = clientEntityVersion

    override fun setClientEntityVersion(clientEntityVersion: Long?) {
        this.clientEntityVersion = clientEntityVersion
    }

    /**
     * Converts milliseconds to epoch seconds with integer division, which drops the fraction:
     * 90_500 ms gives 90. A null date gives null. mpCreatedDate, mpSchedulingStartDate and
     * mpStartDate use the same conversion.
     */
    override fun mpChangingDoseDateStart() = changingDoseDateStart?.time?.div(1000)

    override fun mpChangingDoseDaysInterval() = changingDoseDaysInterval

    override fun mpChangingDoseValEnd() = changingDoseValEnd

    override fun mpChangingDoseValIncrement() = changingDoseValIncrement

    override fun mpClientEntityVersion() = clientEntityVersion

    override fun mpCondition() = condition

    override fun mpConsumptionHoursString() = consumptionHoursString

    /**
     * created has a non-null default, so this is null only when something has set created to null
     * after construction.
     */
    override fun mpCreatedDate() = created?.time?.div(1000)

    override fun mpCustomSchedule() = customSchedule

    override fun mpCustomScheduleType() = customScheduleType

    override fun mpCycleDaysToStop() = cycleDaysToStop

    override fun mpCycleDaysToTake() = cycleDaysToTake

    override fun mpCycleShowPlacebo() = cycleShowPlacebo

    override fun mpDayConsumption() = dayConsumption

    override fun mpDays() = days

    override fun mpDaysToTake() = daysToTake

    override fun mpDoctorId() = doctorId

    override fun mpDosageUnit() = dosageUnit

    override fun mpDosageValue() = dosageValue

    override fun mpDose() = dose

    override fun mpEveryXDays() = everyXDays

    override fun mpFoodInstructions() = foodInstructions

    override fun mpForm() = form

    override fun mpFourWeeksPattern() = fourWeeksPattern

    override fun mpFreeInstructions() = freeInstructions

    override fun mpGroupClientId() = groupClientId

    override fun mpGroupUuid() = groupUuid

    override fun mpHealthRecordId() = healthRecordId

    override fun mpIsContinues() = isContinues

    override fun mpIsScheduled() = isScheduled

    override fun mpMedicine() = medicine

    override fun mpMetadata() = metadata

    override fun mpQuantityString() = quantityString

    override fun mpReminderIntervalFirstHour() = reminderIntervalFirstHour

    override fun mpReminderNumber() = reminderNumber

    override fun mpReminderType() = reminderType

    override fun mpRxNumber() = rxNumber

    override fun mpRxRefillPillTime() = rxRefillPillTime

    override fun mpRxRefillPillsCurrent() = rxRefillPillsCurrent

    override fun mpRxRefillPillsEvery() = rxRefillPillsEvery

    override fun mpSchedulingStartDate() = schedulingStartDate?.time?.div(1000)

    override fun mpServerEntityVersion() = serverEntityVersion

    /**
     * The server id is the plain id field, so it is 0 when no id was ever bound.
     */
    override fun mpServerId() = id

    override fun mpStartDate() = startDate?.time?.div(1000)

    override fun mpStatus() = status

    override fun mpSyncUsers() = syncUsers

    override fun mpTag() = tag

    override fun mpTimeZone() = timeZone

    override fun mpType() = type

    /**
     * Returns the nullable field directly, so an unset user comes back as null here, whereas
     * getUserId throws on the same state.
     */
    override fun mpUserId() = userId

    /**
     * A new default ObjectMapper is built on every call, so no shared mapper configuration
     * applies, only this class's annotations. The mp methods have no get prefix, so Jackson does
     * not treat them as properties and they never appear in the output.
     */
    @Throws(JsonProcessingException::class)
    override fun toJson(): String {
        val om = ObjectMapper()
        return om.writeValueAsString(this)
    }

    /**
     * The mapping to MesGroup lives entirely in ScheduleGroupDtoToMesGroupConverter and is not
     * done here.
     */
    override fun toMesGroup(): MesGroup = ScheduleGroupDtoToMesGroupConverter.convert(this)

    /**
     * Lists every field, private ones included. Dates print through Date.toString rather than as
     * unix seconds, and nested objects such as medicine, items and fullUser print through their
     * own toString.
     */
    override fun toString(): String {
        return "ScheduleGroupDto(" +
                "id=$id, " +
                "medicine=$medicine, " +
                "userId=$userId, " +
                "created=$created, " +
                "consumptionHoursString=$consumptionHoursString, " +
                "foodInstructions=$foodInstructions, " +
                "daysToTake=$daysToTake, " +
                "dayConsumption=$dayConsumption, " +
                "startDate=$startDate, " +
                "groupClientId=$groupClientId, " +
                "groupUuid=$groupUuid, " +
                "clientCreated=$clientCreated, " +
                "timeZone=$timeZone, " +
                "type=$type, " +
                "dose=$dose, " +
                "continues=$isContinues, " +
                "days=$days, " +
                "everyXDays=$everyXDays, " +
                "lastActiveItem=$lastActiveItem, " +
                "rxRefill=$rxRefill, " +
                "tag=$tag, " +
                "scheduled=$isScheduled, " +
                "quantityString=$quantityString, " +
                "freeInstructions=$freeInstructions, " +
                "rxRefillEvery=$rxRefillEvery, " +
                "internal=$isInternal, " +
                "status=$status, " +
                "protocolId=$protocolId, " +
                "updateGroupId=$updateGroupId, " +
                "isEditedByUser=$isEditedByUser, " +
                "changingDoseDateStart=$changingDoseDateStart, " +
                "changingDoseValIncrement=$changingDoseValIncrement, " +
                "changingDoseValEnd=$changingDoseValEnd, " +
                "changingDoseDaysInterval=$changingDoseDaysInterval, " +
                "cycleDaysToTake=$cycleDaysToTake, " +
                "cycleDaysToStop=$cycleDaysToStop, " +
                "cycleShowPlacebo=$cycleShowPlacebo, " +
                "rxRefillPillsCurrent=$rxRefillPillsCurrent, " +
                "rxRefillPillsEvery=$rxRefillPillsEvery, " +
                "reminderType=$reminderType, " +
                "reminderNumber=$reminderNumber, " +
                "doctorId=$doctorId, " +
                "customScheduleType=$customScheduleType, " +
                "customSchedule=$customSchedule, " +
                "condition=$condition, " +
                "items=$items, " +
                "syncUsers=$syncUsers, " +
                "fullUser=$fullUser, " +
                "reminderIntervalFirstHour=$reminderIntervalFirstHour, " +
                "rxNumber=$rxNumber, " +
                "rxRefillBefore=$rxRefillBefore, " +
                "rxRefillPillTime=$rxRefillPillTime, " +
                "fourWeeksPattern=$fourWeeksPattern, " +
                "schedulingStartDate=$schedulingStartDate, " +
                "healthRecordId=$healthRecordId, " +
                "serverEntityVersion=$serverEntityVersion, " +
                "clientEntityVersion=$clientEntityVersion, " +
                "medicineInfo=$medicineInfo, " +
                "metadata=$metadata" +
                ")"
    }
}
