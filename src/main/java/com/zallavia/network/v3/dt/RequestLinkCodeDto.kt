/*
 * Holds a code and a tag list. The code binds by its property name without any annotation.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RequestLinkCodeDto {
    var code: String? = null

    @JsonProperty
    var tags: List<String>? = null
}
