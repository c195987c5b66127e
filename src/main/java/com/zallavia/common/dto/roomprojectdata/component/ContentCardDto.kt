/*
 * Card that extends SimpleCardDto with optional media, a nested button container for its actions,
 * and a share string; it reports itself as card.
 */
package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

/*
 * This JSON object should be directly nested within a back-end control.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
open class ContentCardDto : SimpleCardDto() {

    /**
     * This field and the others stay null when absent, so they are left out of written JSON.
     */
    var media: MediaDto? = null
        private set

    var actions: ButtonContainerDto? = null
        private set

    var share: String? = null
        private set

    companion object {

        const val COMPONENT_TYPE = "card"
    }

    /**
     * CollapsibleCardDto overrides this with its own name.
     */
    override fun getComponentType() = COMPONENT_TYPE
}
