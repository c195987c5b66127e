/*
 * Describes a web card component: body, web content and its content type, content size, loading
 * and error images, and an injected style, all nullable. Snake_case JSON names come from
 * @JsonProperty where given; unknown keys are ignored and nulls left out.
 */
package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
open class WebCardDto : BaseComponentDto() {

    override fun getComponentType(): String =
        COMPONENT_TYPE
    /**
     * The setter is private, so code outside this class can read these properties but not assign
     * them.
     */
    var body: String? = null
        private set
    @JsonProperty("inject_style")
    var injectStyle: String? = null
        private set
    @JsonProperty("web_content")
    var webContent: String? = null
        private set
    @JsonProperty("web_content_type")
    var webContentType: String? = null
        private set
    @JsonProperty("content_width")
    var contentWidth: Int? = null
        private set
    @JsonProperty("content_height")
    var contentHeight: Int? = null
        private set
    @JsonProperty("loading_image")
    var loadingImage: String? = null
        private set
    @JsonProperty("error_image")
    var errorImage: String? = null
        private set
    /**
     * Public setter, unlike the other properties here.
     */
    var mustache: Map<String?, MustacheDto?>? = null

    companion object {
        const val COMPONENT_TYPE = "web_card"
        /**
         * Same string as COMPONENT_TYPE, kept as a separate constant.
         */
        const val STYLE_CONTENT = "web_card"
    }
}
