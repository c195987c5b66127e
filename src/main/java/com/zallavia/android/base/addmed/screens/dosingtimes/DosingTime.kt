/*
 * Holds one dosing entry whose fields are all nullable; Gson reads and writes each property under
 * the JSON key in its annotation.
 */
package com.zallavia.android.base.addmed.screens.dosingtimes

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
) {
}
