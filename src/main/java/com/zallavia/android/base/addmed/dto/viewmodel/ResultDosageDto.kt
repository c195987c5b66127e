/*
 * Dosage amount: a nullable value with its unit, which is read from the JSON key "type".
 */
package com.zallavia.android.base.addmed.dto.viewmodel

import com.fasterxml.jackson.annotation.JsonProperty

class ResultDosageDto {

    @field:JsonProperty("type")
    var unit: String? = null
    var value: Float? = null

}
