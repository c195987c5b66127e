package com.zallavia.common.dto.roomprojectdata.page

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.SectionDto
import com.zallavia.common.dto.roomprojectdata.component.ButtonContainerDto
import com.zallavia.common.dto.roomprojectdata.component.FooterDto
import com.zallavia.common.dto.roomprojectdata.component.HeaderDto
import com.zallavia.common.dto.roomprojectdata.component.IsiDto

/**
 * DTO that represents Drawer Main page
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class DrawerMainPageDto : BasePageDto() {
    /**
     * DrawerMainPageDto is the default for unknown types, so this always reports drawer_main even
     * when the input type differed.
     */
    override val pageType: String
        get() = PAGE_TYPE

    /**
     * the header dto of the page
     */
    val header: HeaderDto? = null

    /**
     * Holds the page's popup link list; absent in the input means null.
     */
    val popups: PopupLinkDto? = null

    /**
     * the footer dto of the page
     */
    val footer: FooterDto? = null

    /**
     * the content section of this page
     */
    val content: SectionDto? = null

    /**
     * the isi dto of this page
     */
    val isi: IsiDto? = null

    val more: SectionDto? = null

    /**
     * main_more and more are separate JSON keys, read into separate fields.
     */
    @JsonProperty("main_more")
    val mainMore: SectionDto? = null

    val cards: SectionDto? = null
    val actions: SectionDto? = null

    /**
     * main_footer is read apart from footer; the two are never merged here.
     */
    @JsonProperty("main_footer")
    val mainFooter: FooterDto? = null

    @JsonProperty("tab_buttons")
    val tabButtons: ButtonContainerDto? = null

    /**
     * Mutable, unlike the other fields, so this map can be replaced after deserialization.
     */
    var tabs: MutableMap<String, TabPageDto>? = null

    /**
     * Must match the name registered in BasePageDto's subtypes.
     */
    companion object {
        const val PAGE_TYPE = "drawer_main"
    }
}
