/*
 * Holds refill reminder settings: a time kept as text and a Float pill count.
 */
package com.zallavia.android.base.addmed.dto.group

import com.fasterxml.jackson.annotation.JsonProperty

class RefillReminderDto {
    @JsonProperty("time")
    var time: String? = null

    @JsonProperty("pills")
    var pills: Float? = null
}
