/*
 * Describes a page of type web with a URL, a header, trigger URLs read from trigger_urls, and a
 * share flag that stays false when its key is absent.
 */
package com.zallavia.common.dto.roomprojectdata.page

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.component.HeaderDto

/**
 * Web page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class WebPageDto : BasePageDto() {
    override val pageType: String
        get() = PAGE_TYPE
    var share = false
        private set
    var header: HeaderDto? = null
        private set
    @JsonProperty("trigger_urls")
    var triggerUrls: List<TriggerUrlDto>? = null
        private set
    /**
     * Its setter is public, unlike the others here, so callers may change the URL.
     */
    var url: String? = null

    companion object {
        const val PAGE_TYPE = "web"
    }
}
