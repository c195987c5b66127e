/*
 * Carries a project's display, purchase and room settings as read by Jackson, ignoring unknown
 * JSON fields and nesting further DTOs for features and room settings.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.network.v3.dt.enumeration.ProjectType

/**
 * Network Layer DTO
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class UserProjectDto {

    /**
     * Marked required for Jackson, yet nullable with a null default, so readers should still
     * handle null.
     */
    @JsonProperty(required = true)
    var code: String? = null

    @JsonProperty
    var isShowThemeColor: Boolean = false

    @JsonProperty
    var roomTheme: String? = null

    @JsonProperty
    var features: FeatureDataDto? = null

    @JsonProperty
    var isAllowPurchase: Boolean = false

    @JsonProperty
    var roomSettings: RoomSettingsDto? = null

    @JsonProperty
    var themes: List<Map<String, Any>>? = null

    @JsonProperty
    var customTerminationMessage: String? = null

    @JsonProperty
    var projectType: ProjectType? = null

    @JsonProperty
    var roomMainPage: String? = null
}
