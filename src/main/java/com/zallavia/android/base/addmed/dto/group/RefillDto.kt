/*
 * Holds refill state: an optional reminder and the current pill count. The count is a Float, so
 * fractional counts fit.
 */
package com.zallavia.android.base.addmed.dto.group

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
class RefillDto {

    @JsonProperty("refillReminder")
    var refillReminderDto: RefillReminderDto? = null

    @JsonProperty("currentNumberOfPills")
    var currentNumberOfPills: Float? = null

}
