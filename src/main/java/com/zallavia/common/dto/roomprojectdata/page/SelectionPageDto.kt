/*
 * Holds the JSON content of a page of type selection_page: an optional header plus three optional
 * sections. Unknown JSON keys are skipped on reading, and null properties are left out on writing.
 */
package com.zallavia.common.dto.roomprojectdata.page

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.SectionDto
import com.zallavia.common.dto.roomprojectdata.component.HeaderDto

/**
 * Selection page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class SelectionPageDto : BasePageDto() {
    /**
     * Returns the companion constant, so every instance reports the same page type.
     */
    override val pageType: String
        get() = PAGE_TYPE

    @JsonProperty("selection_action")
    var selection: SectionDto? = null
        private set
    var items: SectionDto? = null
        private set
    var header: HeaderDto? = null
        private set
    @JsonProperty("bottom_content")
    var bottomContent: SectionDto? = null
        private set

    companion object {
        const val PAGE_TYPE = "selection_page"
    }
}
