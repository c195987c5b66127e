/*
 * Dosing time of day with its dosage; Gson reads and writes these fields under the snake_case JSON
 * keys named in each annotation.
 */
package com.zallavia.android.base.addmed.screens.dosingtimesintervals

import com.google.gson.annotations.SerializedName

data class DosingTime(
    @SerializedName("hour")
    var hour: Int?,
    @SerializedName("minute")
    var minute: Int?,
    @SerializedName("day_part")
    var dayPart: String?,
    @SerializedName("dosage_value")
    var dosageValue: Float?,
    @SerializedName("dosage_unit")
    var dosageUnit: String?
)
