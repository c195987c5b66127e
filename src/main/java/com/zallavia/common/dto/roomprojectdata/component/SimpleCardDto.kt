/*
 * Describes a card component whose type tag comes from COMPONENT_TYPE; unknown JSON properties are
 * skipped on input and null properties are left out of output.
 */
package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
open class SimpleCardDto : BaseComponentDto() {

    override fun getComponentType(): String =
        COMPONENT_TYPE
    var body: String? = null
        private set
    var footer: FooterDto? = null
        private set
    var icon: String? = null
        private set
    /**
     * Explicit JSON name "like"; while null, the key is left out of output.
     */
    @JsonProperty("like")
    var isLikedShown: Boolean? = null
    var likeCount: Int? = null
    /**
     * Non-null with a false default, so NON_NULL inclusion writes it for every card, unlike the
     * nullable fields.
     */
    var liked = false
    @JsonProperty("visible_timestamp")
    var visibleTimestamp: Long? = null
        private set
    var mustache: Map<String?, MustacheDto?>? = null

    companion object {
        const val COMPONENT_TYPE = "simple_card"
        const val STYLE_TIP = "card_tip"
        const val STYLE_CONTENT = "card_content"
        const val STYLE_INNER_TIP = "card_inner_tip"
    }
}
