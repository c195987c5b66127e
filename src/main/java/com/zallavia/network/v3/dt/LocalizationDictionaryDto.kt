/*
 * Holds one language's localization strings with the server's entity version. The language
 * defaults to "en" when the JSON omits it.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LocalizationDictionaryDto {
    @JsonProperty("server_entity_version")
    var serverEntityVersion: Long = 0

    @JsonProperty("localization_map")
    var localizationMap: Map<String, String> = emptyMap()

    @JsonProperty
    var language: String = "en"
}
