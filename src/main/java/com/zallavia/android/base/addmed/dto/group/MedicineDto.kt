/*
 * Describes a medicine within a group: an external id, a name, a shape, two colour fields, a
 * nested StrengthDto and a nested metadata object. Unknown keys at this level are ignored.
 */
package com.zallavia.android.base.addmed.dto.group

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class MedicineDto {

    @JsonProperty("extId")
    var extId: String? = null

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("shape")
    var shape: String? = null

    @JsonProperty("color")
    var color: String? = null

    @JsonProperty("color2")
    var color2: String? = null

    @JsonProperty("strength")
    var strength: StrengthDto? = null

    @JsonProperty("metadata")
    var metadataDto: MedicineMetaDataDto? = null

    /**
     * This nested class has no ignoreUnknown setting, unlike the outer class. Unknown keys here
     * therefore follow the mapper's own failure setting.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    class MedicineMetaDataDto {
        @JsonProperty("vucaNdc")
        var vucaNdc: String? = null

        @JsonProperty("videoThumbnailImg")
        var videoThumbnailImg: String? = null

        /**
         * This is a nullable Boolean, so an absent value stays null and is kept apart from false.
         */
        @JsonProperty("hasLeaflet")
        var hasLeaflet: Boolean? = null
    }
}
