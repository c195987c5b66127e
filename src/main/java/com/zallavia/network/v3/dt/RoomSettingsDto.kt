/*
 * Holds a room's display settings as bound by Jackson, each property mapped to a snake_case JSON
 * key; unknown keys are ignored and any absent key leaves its property null.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RoomSettingsDto {

    @JsonProperty("theme")
    var theme: String? = null

    @JsonProperty("initial_page")
    var initialPage: String? = null

    @JsonProperty("navigation_bar_title")
    var navigationBarTitle: String? = null

    @JsonProperty("navigation_bar_icon_active")
    var navigationBarIconActive: String? = null

    @JsonProperty("navigation_bar_icon_inactive")
    var navigationBarIconInactive: String? = null
}
