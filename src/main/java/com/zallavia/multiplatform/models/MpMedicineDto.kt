/*
 * Describes a medicine's identity, strength, appearance, daily limits, food setting and media,
 * with every accessor nullable so an implementation may leave any field unset.
 */
package com.zallavia.multiplatform.models

interface MpMedicineDto {
    /**
     * Strength values are Strings here, as in MpItemDto.
     */
    fun mpServerId(): Long?
    fun mpExtId(): String?
    fun mpName(): String?
    fun mpStrengthValue(): String?
    fun mpStrengthUnit(): String?
    fun mpInfo(): String?
    fun mpshape(): String?
    fun mpColor(): String?
    fun mpImageUrl(): String?
    fun mpDaysToTake(): Int?
    fun mpAdultMaxDay(): Int?
    fun mpAdultMinDay(): Int?
    fun mpBarcode(): String?
    fun mpFood(): Int?
    fun mpStrengthPerVolumeValue(): String?
    fun mpStrengthPerVolumeUnit(): String?
    fun mpVideoThumbnailImg(): String?
    fun mpIsHasLeaflet(): Boolean?
    fun mpVucaNdc(): String?
}
