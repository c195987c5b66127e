/*
 * Describes a page of type web_survey: a URL, an optional success toast, a list of strings from
 * client_remove and an is_async flag, each null when its key is missing.
 */
package com.zallavia.common.dto.roomprojectdata.page

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.dto.roomprojectdata.component.SuccessToastDto

/**
 * Web survey page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class WebSurveyPageDto : BasePageDto() {
    override val pageType: String
        get() = PAGE_TYPE
    var url: String? = null
        private set
    @JsonProperty("success_toast")
    var successToast: SuccessToastDto? = null
        private set
    @JsonProperty("client_remove")
    var clientRemove: List<String>? = null
        private set
    /**
     * Its setter is public, unlike the others here.
     */
    @JsonProperty("is_async")
    var isAsync: Boolean? = null

    companion object {
        const val PAGE_TYPE = "web_survey"
    }
}
