/*
 * One dosing-time entry with a dosage unit and value, a day part, and an hour and minute, bound to
 * snake_case keys on the fields. Every property is nullable, so an absent key leaves it null.
 */
package com.zallavia.android.base.addmed.dto.viewmodel

import com.fasterxml.jackson.annotation.JsonProperty

class ResultDosingTimesDto {

    @field:JsonProperty(value = "dosage_unit")
    var dosageUnit: String? = null

    @field:JsonProperty(value = "dosage_value")
    var dosageValue: Float? = null

    @field:JsonProperty(value = "day_part")
    var dayPart: String? = null

    @field:JsonProperty("hour")
    var hour: Int? = null

    @field:JsonProperty("minute")
    var minute: Int? = null
}
