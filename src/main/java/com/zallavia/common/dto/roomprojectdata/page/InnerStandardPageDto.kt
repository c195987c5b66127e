/*
 * Holds the layout of an "inner_standard" page, which BasePageDto picks by that type name. It has
 * a header, a footer, an IsiDto and several SectionDto areas read from snake_case JSON keys.
 * Unknown JSON fields are ignored, and null fields are left out when the page is written.
 */
package com.zallavia.common.dto.roomprojectdata.page

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.SectionDto
import com.zallavia.common.dto.roomprojectdata.component.FooterDto
import com.zallavia.common.dto.roomprojectdata.component.HeaderDto
import com.zallavia.common.dto.roomprojectdata.component.IsiDto

/**
 * DTO that represents Inner Standard page
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class InnerStandardPageDto : BasePageDto() {
    // the stored value can be set, but the getter always reports this page's type
    override var pageType: String = ""
        get() = PAGE_TYPE

    val header: HeaderDto? = null

    val footer: FooterDto? = null

    @JsonProperty("top_content")
    val topContent: SectionDto? = null

    @JsonProperty("bottom_content")
    val bottomContent: SectionDto? = null

    @JsonProperty("sticky_content")
    val stickyContent: SectionDto? = null
    val content: SectionDto? = null
    val isi: IsiDto? = null

    val more: SectionDto? = null

    val cards: SectionDto? = null

    /**
     * Unlike the other sections, steps is a var, so it can be replaced after the page is read.
     */
    var steps: SectionDto? = null

    val cta: SectionDto? = null

    companion object {
        const val PAGE_TYPE = "inner_standard"
    }
}
