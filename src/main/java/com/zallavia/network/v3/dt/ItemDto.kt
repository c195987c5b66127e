/*
 * Carries one scheduled item between JSON and the multiplatform layer. Jackson fills the fields,
 * skips unknown keys and leaves out null fields on output, and the mp-prefixed methods expose the
 * values through MpItemDto. Dates are held as Date objects through the Unix time converters, and
 * the mp methods return them as whole epoch seconds. Metadata travels as a JSON string that is
 * parsed on request. The two entity versions live in private fields that are reached through
 * overridden accessors, and some mp methods unwrap nullable fields and throw when those are
 * absent.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.zallavia.multiplatform.models.MpItemDto
import com.zallavia.multiplatform.scheduler.MesItemStatus
import com.zallavia.network.v3.dt.enumeration.ItemStatus
import com.zallavia.network.v3.serializer.UnixTimeDeserializer
import com.zallavia.network.v3.serializer.UnixTimeSerializer
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ItemDto : ServerSyncableDto(), MpItemDto {
    @JsonProperty(required = true)
    var id: Long? = null

    @JsonProperty("serverId")
    var serverId: Long? = null

    var status: ItemStatus? = null

    var groupUuid: String? = null

    var groupId: Long? = null

    var snoozeCounter: Int = 0

    var quantity: Float = 0f

    /**
     * originalDate and date use the same Unix time converters. mpOriginalDate requires
     * originalDate to be set, while mpActualDate allows date to be null.
     */
    @JsonDeserialize(using = UnixTimeDeserializer::class)
    @JsonSerialize(using = UnixTimeSerializer::class)
    var originalDate: Date? = null

    @JsonDeserialize(using = UnixTimeDeserializer::class)
    @JsonSerialize(using = UnixTimeSerializer::class)
    @JsonProperty("date")
    var date: Date? = null

    var notes: String? = null

    var doseValue: Float? = null

    var doseType: Int? = null

    var type: Int = 0

    var refillPillsLeft: Float? = null

    var utcOffsetInSeconds: Int = 0

    var creationDate: Long? = null

    var scheduled: Boolean? = null

    @JsonProperty
    var dosageValue: Float? = null

    @JsonProperty
    var dosageUnit: String? = null

    @JsonProperty
    var strengthValue: String? = null

    @JsonProperty
    var strengthUnit: String? = null

    @JsonProperty
    private var clientEntityVersion: Long? = null

    @JsonProperty
    private var serverEntityVersion: Long? = null

    override fun getClientEntityVersion(): Long? = clientEntityVersion

    override fun setClientEntityVersion(clientEntityVersion: Long?) {
        this.clientEntityVersion = clientEntityVersion
    }

    override fun getServerEntityVersion(): Long? = serverEntityVersion

    override fun setServerEntityVersion(serverEntityVersion: Long?) {
        this.serverEntityVersion = serverEntityVersion
    }
    var lastReminderAt: Long? = null

    /**
     * Holds a JSON object as text, which mpMetadata parses again on each call.
     */
    var metadata: String? = null

    var authtoken: String? = null
    /**
     * mpClientId returns this value, not id.
     */
    var androidClientId: Long? = null

    /**
     * Compact log form with short labels. It drops id, group uuid, quantity, notes, the dose and
     * type fields and the UTC offset, and keeps status, the dates, the counters and the versions.
     */
    fun toStringDebug(): String {
        return "ItemDto(sId=" +
            serverId +
            "sts=" +
            status +
            "gId=" +
            groupId +
            "snzCount=" +
            snoozeCounter +
            "oriTime=" +
            originalDate +
            "actTime=" +
            date +
            "refillLeft=" +
            refillPillsLeft +
            "creationDate=" +
            creationDate +
            "scheduled=" +
            scheduled +
            "clientVersion=" +
            clientEntityVersion +
            "serverVersion=" +
            serverEntityVersion +
            "lastReminderAt=" +
            lastReminderAt
    }

    /**
     * Covers the scheduling and version fields but leaves out the dosage and strength strings,
     * metadata, authtoken and androidClientId.
     */
    override fun toString(): String {
        return "ItemDto(id=" +
            id +
            ", sId=" +
            serverId +
            ", status=" +
            status +
            ", gUuid=" +
            groupUuid +
            ", gId=" +
            groupId +
            ", snzCount=" +
            snoozeCounter +
            ", quantity=" +
            quantity +
            ", originalDate=" +
            originalDate +
            ", date=" +
            date +
            ", notes=" +
            notes +
            ", doseValue=" +
            doseValue +
            ", doseType=" +
            doseType +
            ", type=" +
            type +
            ", refillPillsLeft=" +
            refillPillsLeft +
            ", utcOffsetInSeconds=" +
            utcOffsetInSeconds +
            ", creationDate=" +
            creationDate +
            ", scheduled=" +
            scheduled +
            ", clientEntityVersion=" +
            clientEntityVersion +
            ", serverEntityVersion=" +
            serverEntityVersion +
            ", lastReminderAt=" +
            lastReminderAt +
            ")"
    }

    override fun mpClientId(): Long? = androidClientId

    /**
     * Serializes through a new ObjectMapper, so the class annotations apply: null fields are left
     * out and dates go through UnixTimeSerializer.
     */
    @Throws(JsonProcessingException::class)
    override fun toJson(): String = ObjectMapper().writeValueAsString(this)

    override fun mpServerId(): Long? = serverId

    /**
     * Maps by enum constant name. A null status throws NullPointerException, and a name that
     * MesItemStatus does not have makes valueOf throw IllegalArgumentException.
     */
    override fun mpStatus(): MesItemStatus = MesItemStatus.valueOf(status!!.name)

    override fun mpGroupUuid(): String? = groupUuid

    override fun mpGroupServerId(): Long? = groupId

    override fun mpSnoozeCounter(): Int = snoozeCounter

    override fun mpQuantity(): Float = quantity

    // dates are exchanged as epoch seconds
    override fun mpOriginalDate(): Long = originalDate!!.time / 1000

    /**
     * Uses the same conversion as mpOriginalDate, but a missing date gives null instead of
     * throwing. For example, 1700000000999 ms becomes 1700000000 through integer division.
     */
    override fun mpActualDate(): Long? {
        return if (date == null) null else date!!.time / 1000
    }

    override fun mpNotes(): String? = notes

    override fun mpUtcOffsetInSeconds(): Int = utcOffsetInSeconds

    override fun mpMetadata(): Map<String, Any?>? {
        // Null metadata and unparsable metadata both come back as null, so callers cannot tell the
        // two apart.
        return if (metadata == null) null else parseMetadata(metadata!!)
    }

    private fun parseMetadata(metadataStr: String): Map<String, Any?>? {
        // Any exception from parsing is caught and turned into null. This covers malformed text
        // such as {bad and a JSON array where an object is expected.
        return try {
            ObjectMapper().readValue<Map<String, Any>>(metadataStr, object :
                TypeReference<Map<String, Any>?>() {})
        } catch (e: java.lang.Exception) {
            null
        }
    }

    override fun mpDosageValue(): Float? = dosageValue

    /**
     * The legacy dosage type comes from doseType.
     */
    override fun mpLegacyDosageType(): Int? = doseType

    override fun mpDosageUnit(): String? = dosageUnit

    override fun mpStrengthUnit(): String? = strengthUnit

    override fun mpStrengthValue(): String? = strengthValue

    override fun mpCreationDate(): Long? = creationDate

    override fun mpScheduled(): Boolean? = scheduled

    override fun mpClientEntityVersion(): Long? = clientEntityVersion

    override fun mpServerEntityVersion(): Long? = serverEntityVersion

    override fun mpAuthtoken(): String? = authtoken

    override fun mpRefillPillsLeft(): Float? = refillPillsLeft
}
