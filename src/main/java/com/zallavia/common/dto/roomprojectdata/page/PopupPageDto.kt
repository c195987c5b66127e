package com.zallavia.common.dto.roomprojectdata.page

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.SectionDto
import com.zallavia.common.dto.roomprojectdata.component.HeaderDto
import com.zallavia.common.dto.roomprojectdata.component.IsiDto
import com.zallavia.common.dto.roomprojectdata.component.SubHeaderDto

/**
 * DTO that represents Popup page
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class PopupPageDto : BasePageDto() {
    /**
     * Always the constant, whatever value the input carried.
     */
    override val pageType: String
        get() = PAGE_TYPE

    /**
     * the header dto of the page
     */
    val header: HeaderDto? = null

    /**
     * the content section of this page
     */
    val content: SectionDto? = null

    /**
     * the isi dto of this page
     */
    val isi: IsiDto? = null

    /**
     * cards and cta are separate optional sections; either may be null.
     */
    val cards: SectionDto? = null

    val cta: SectionDto? = null

    /**
     * Read from the sub_header JSON key.
     */
    @JsonProperty("sub_header")
    val subHeader: SubHeaderDto? = null

    /**
     * Must match the name registered in BasePageDto's subtypes.
     */
    companion object {
        const val PAGE_TYPE = "popup_page"
    }
}
