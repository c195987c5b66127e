package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This JSON object should be directly nested within a back-end control.
 *
 * Optional section, consists of array of ContentCardDto.
 *
 * Cards should be shown scrolled horizontally from left to right.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
open class CardContainerDto : BaseComponentDto() {


    /**
     * Each element is read as ContentCardDto, not through "type", so a collapsible card inside
     * this list loses its collapsed fields.
     */
    @JsonProperty("inner_cards")
    var innerCards: List<ContentCardDto>? = null
        private set



    companion object {
        const val COMPONENT_TYPE = "card_container"

    }

    /**
     * This container type can't be nested inside itself through innerCards.
     */
    override fun getComponentType() = COMPONENT_TYPE
}
