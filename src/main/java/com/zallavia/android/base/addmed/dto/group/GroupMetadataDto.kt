/*
 * Holds descriptive details for a group, sent under its metadata key. Most fields are free text:
 * form, tag, condition, doctor id, prescription number, free instructions and general notes. A
 * nested PrescriptionInfoDto and a FoodInstructions value come from the food instructions picker
 * package. Unknown incoming keys are ignored, and null fields are omitted on output.
 */
package com.zallavia.android.base.addmed.dto.group

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.android.base.addmed.screens.widgets.foodinstructionspicker.FoodInstructions

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class GroupMetadataDto {

    @JsonProperty("form")
    var form: String? = null

    @JsonProperty("tag")
    var tag: String? = null

    @JsonProperty("condition")
    var condition: String? = null

    @JsonProperty("doctorId")
    var doctorId: String? = null
    
    @JsonProperty("rxNumber")
    var rxNumber: String? = null
    
    @JsonProperty("prescriptionInfo")
    var prescriptionInfoDto: PrescriptionInfoDto? = null

    @JsonProperty("foodInstructions")
    var foodInstructions: FoodInstructions? = null
    
    @JsonProperty("freeInstructions")
    var freeInstructions: String? = null
    
    /**
     * This is a plain String, so any structure inside it is not parsed here.
     */
    @JsonProperty("generalMetadata")
    var generalMetadata: String? = null
}
