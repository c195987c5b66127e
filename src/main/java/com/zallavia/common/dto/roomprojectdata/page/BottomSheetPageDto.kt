package com.zallavia.common.dto.roomprojectdata.page

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.zallavia.common.dto.roomprojectdata.SectionDto

/**
 * DTO that represents Bottom Sheet page
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class BottomSheetPageDto : BasePageDto() {
    /**
     * Always the constant, whatever the input "type" says, so fallback pages would still report
     * their own type.
     */
    override val pageType: String
        get() = PAGE_TYPE

    /**
     * the content section of this page
     */
    val content: SectionDto? = null

    /**
     * Must match the name registered in BasePageDto's subtypes.
     */
    companion object {
        const val PAGE_TYPE = "bottom_sheet"
    }
}
