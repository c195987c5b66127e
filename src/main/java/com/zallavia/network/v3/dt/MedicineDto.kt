/*
 * Holds one medicine record bound from JSON by Jackson and exposes it through the MpMedicineDto
 * getters, each of which returns one field unchanged. Unknown input keys are skipped, and null
 * fields are left out when writing. Most fields are nullable, so a partial record still binds. The
 * id and the leaflet flag fall back to 0 and false. Several fields (medicalName, effectTime,
 * effectStart, type and dose) have no matching getter here and are reached only through the
 * properties.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonRootName
import com.zallavia.multiplatform.models.MpMedicineDto
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonRootName("Medicine")
class MedicineDto : Serializable, MpMedicineDto {

    @JsonProperty
    var id: Long = 0
    @JsonProperty
    var adultMinDay: Int? = null
    @JsonProperty
    var adultMaxDay: Int? = null
    @JsonProperty
    var food: Int? = null
    @JsonProperty
    var effectTime: Int? = null
    @JsonProperty
    var effectStart: Double? = null
    @JsonProperty
    var daysToTake: Int? = null
    @JsonProperty
    var shape: String? = null
    @JsonProperty
    var color: String? = null
    @JsonProperty
    var commercialName: String? = null
    @JsonProperty
    var medicalName: String? = null
    @JsonProperty
    var info: String? = null
    @JsonProperty
    var imageUrl: String? = null
    @JsonProperty
    var type: Int? = null
    @JsonProperty
    var barcode: String? = null
    @JsonProperty
    var strengthUnit: String? = null
    @JsonProperty
    var strengthValue: String? = null
    @JsonProperty
    var strengthPerVolumeUnit: String? = null
    @JsonProperty
    var strengthPerVolumeValue: String? = null
    @JsonProperty
    var dose: Float? = null
    @JsonProperty("extId")
    var extId: String? = null
    /**
     * Binds the key hasLeaflet. Absent input leaves it false.
     */
    @JsonProperty("hasLeaflet")
    var isHasLeaflet = false
    @JsonProperty("videoThumbnailImg")
    var videoThumbnailImg: String? = null

    @JsonProperty("vucaNdc")
    var vucaNdc: String? = null

    /**
     * Lists most fields but leaves out commercialName, medicalName, barcode and the four strength
     * fields.
     */
    override fun toString(): String {
        return "MedicineDto(id=$id, adultMinDay=$adultMinDay, adultMaxDay=$adultMaxDay, food=$food, effectTime=$effectTime, effectStart=$effectStart, daysToTake=$daysToTake, shape=$shape, color=$color, imageUrl=$imageUrl, info=$info, type=$type, dose=$dose, extId=$extId, hasLeaflet=$isHasLeaflet, videoThumbnailImg=$videoThumbnailImg, vucaNdc=$vucaNdc)"
    }

    /**
     * Returns 0 when the JSON carried no id, because of the field default.
     */
    override fun mpServerId(): Long {
        return id
    }

    override fun mpAdultMinDay(): Int? {
        return adultMinDay
    }

    override fun mpAdultMaxDay(): Int? {
        return adultMaxDay
    }

    override fun mpFood(): Int? {
        return food
    }

    override fun mpDaysToTake(): Int? {
        return daysToTake
    }

    override fun mpshape(): String? {
        return shape
    }

    override fun mpColor(): String? {
        return color
    }

    override fun mpImageUrl(): String? {
        return imageUrl
    }

    override fun mpInfo(): String? {
        return info
    }

    override fun mpExtId(): String? {
        return extId
    }

    /**
     * Serves commercialName as the name. medicalName is never returned by any getter.
     */
    override fun mpName(): String? {
        return commercialName
    }

    override fun mpBarcode(): String? {
        return barcode
    }

    /**
     * This is the only Boolean getter, and it is non-null because the flag defaults to false
     * rather than null.
     */
    override fun mpIsHasLeaflet(): Boolean {
        return isHasLeaflet
    }

    override fun mpVideoThumbnailImg(): String? {
        return videoThumbnailImg
    }

    override fun mpVucaNdc(): String? {
        return vucaNdc
    }

    override fun mpStrengthUnit(): String? {
        return strengthUnit
    }

    override fun mpStrengthValue(): String? {
        return strengthValue
    }

    override fun mpStrengthPerVolumeUnit(): String? {
        return strengthPerVolumeUnit
    }

    override fun mpStrengthPerVolumeValue(): String? {
        return strengthPerVolumeValue
    }
}
