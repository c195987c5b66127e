/*
 * Exposes one item's fields, including links to a group by uuid and by server id, and serialises
 * the item through toJson.
 */
package com.zallavia.multiplatform.models

import com.fasterxml.jackson.core.JsonProcessingException
import com.zallavia.multiplatform.scheduler.MesItemStatus

interface MpItemDto {
    /**
     * Among the mp accessors, only mpOriginalDate, mpStatus and mpQuantity return non-null values;
     * every other one may return null.
     */
    fun mpClientId(): Long?
    fun mpServerId(): Long?
    fun mpOriginalDate(): Long
    fun mpActualDate(): Long?
    fun mpStatus(): MesItemStatus
    /**
     * The dosage value is a Float here but a String in MpGroupDto, so copying between them needs a
     * conversion.
     */
    fun mpDosageValue(): Float?
    fun mpDosageUnit(): String?
    fun mpQuantity(): Float
    fun mpRefillPillsLeft(): Float?
    fun mpGroupUuid(): String?
    fun mpGroupServerId(): Long?
    fun mpNotes(): String?
    fun mpAuthtoken(): String?
    fun mpSnoozeCounter(): Int?
    fun mpStrengthUnit(): String?
    fun mpStrengthValue(): String?
    fun mpScheduled(): Boolean?
    fun mpServerEntityVersion(): Long?
    fun mpClientEntityVersion(): Long?
    fun mpCreationDate(): Long?
    fun mpMetadata():Map<String,Any?>?
    fun mpUtcOffsetInSeconds(): Int?
    fun mpLegacyDosageType(): Int?
    @Throws(JsonProcessingException::class)
    fun toJson(): String
}
