/*
 * Models a page of type tab with optional more, footer and content parts and a nested settings
 * object, each read from JSON and null when its key is absent.
 */
package com.zallavia.common.dto.roomprojectdata.page

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.SectionDto
import com.zallavia.common.dto.roomprojectdata.component.FooterDto
import java.io.Serializable

/**
 * Tab page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class TabPageDto : BasePageDto() {
    override val pageType: String
        get() = PAGE_TYPE
    var more: SectionDto? = null
        private set
    var footer: FooterDto? = null
        private set
    var content: SectionDto? = null
        private set
    var settings: Settings? = null
        private set

    /**
     * Read from the settings key; keepIsi maps from keep_isi and stays null, not false, when that
     * key is missing.
     */
    class Settings : Serializable {
        @JsonProperty("keep_isi")
        var keepIsi: Boolean? = null
            private set
    }

    companion object {
        const val PAGE_TYPE = "tab"
    }
}
