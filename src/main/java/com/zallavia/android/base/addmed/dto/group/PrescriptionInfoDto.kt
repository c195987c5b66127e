/*
 * Holds a prescription date that is read through JsonUnixTimeDeserializer. Null fields are omitted
 * when the object is written.
 */
package com.zallavia.android.base.addmed.dto.group

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallavia.android.base.addmed.dto.serializer.JsonUnixTimeDeserializer

import java.util.Date

@JsonInclude(JsonInclude.Include.NON_NULL)
class PrescriptionInfoDto {

    @JsonDeserialize(using = JsonUnixTimeDeserializer::class)
    @JsonProperty("prescriptionDate")
    var prescriptionDate: Date? = null
}
