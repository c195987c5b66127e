/*
 * Gives a medicine's strength as an amount kept as text with its unit. An optional per-volume
 * amount and unit can be added.
 */
package com.zallavia.android.base.addmed.dto.group

import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.android.base.enums.StrengthUnit

class StrengthDto {

    @JsonProperty("value")
    var value: String? = null

    @JsonProperty("unit")
    var unit: StrengthUnit? = null
    
    /**
     * These per-volume fields use snake_case JSON names, unlike the camelCase keys elsewhere in
     * these DTOs.
     */
    @JsonProperty("per_volume_value")
    var perVolumeValue: String? = null
    
    @JsonProperty("per_volume_unit")
    var perVolumeUnit: StrengthUnit? = null
}
