/*
 * Content card registered as collapsible_card. It adds a start-collapsed flag and the icon and
 * title used in collapsed form.
 */
package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A card that allows starting in collapsed state.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
class CollapsibleCardDto : ContentCardDto() {


    /**
     * Defaults to false when starts_collapsed is absent. Because it is a non-null Boolean, it is
     * written on every output despite NON_NULL.
     */
    @JsonProperty("starts_collapsed")
    var isStartsCollapsed: Boolean = false

    @JsonProperty("collapsed_icon")
    var collapsedIcon: String? = null
        private set

    @JsonProperty("collapsed_title")
    var collapsedTitle: String? = null
        private set



    companion object {
        const val COMPONENT_TYPE = "collapsible_card"
    }

    /**
     * Overrides the card name inherited from ContentCardDto.
     */
    override fun getComponentType() = COMPONENT_TYPE


}
