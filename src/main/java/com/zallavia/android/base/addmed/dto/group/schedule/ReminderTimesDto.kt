/*
 * Holds one reminder entry: a time kept as raw text and an optional numeric dosage.
 */
package com.zallavia.android.base.addmed.dto.group.schedule

import com.fasterxml.jackson.annotation.JsonProperty

class ReminderTimesDto {
    @JsonProperty("time")
    var time: String? = null

    @JsonProperty("dosage")
    var dosage: Float? = null
}
