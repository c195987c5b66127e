package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.zallavia.common.dto.roomprojectdata.jsonconf.ProjectStatusDataDeserialize

/**
 * This is also the default type for any component whose "type" is missing or unregistered.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
open class ActionButtonDto : BaseComponentDto() {

    var icon: String? = null


    var action: String? = null

    /**
     * These maps pass through ProjectStatusDataDeserialize, not Jackson's default map handling.
     */
    @JsonDeserialize(using = ProjectStatusDataDeserialize::class)
    var data: MutableMap<String, Any>? = null

    @JsonProperty("mutate_self")
    @JsonDeserialize(using = ProjectStatusDataDeserialize::class)
    var mutateSelf: Map<String, Any?>? = null

    /**
     * Actions will provide this as a POST request body override.
     */
    @JsonProperty("action_payload")
    @JsonDeserialize(using = ProjectStatusDataDeserialize::class)
    var actionPayload: Map<String, Any?>? = null

    /**
     * Optional map: override POST request parameters.
     */
    @JsonProperty("override")
    @JsonDeserialize(using = ProjectStatusDataDeserialize::class)
    var `override`: Map<String, Any?>? = null

    /**
     * Optional object appearing when the action comes from a button within an entity card.
     * If provided, it should be shown on client side on action success.
     */
    @JsonProperty("success_toast")
    var successToast: SuccessToastDto? = null

    /**
     * bool value: If true, the client will retry making the API request (slightly delayed)
     * up to n times.
     * If the attempts are exhausted, client will show a Toast with 'on_error' content.
     */
    @JsonProperty("is_async")
    var isAsync: Boolean? = null

    /**
     * Controller ids that should be removed (hidden) from the screen
     * upon completing this action.
     */
    @JsonProperty("client_remove")
    var clientRemove: List<String>? = null

    /**
     * On successful completion of this action, the fields specified by this property should be
     * refreshed (i.e. requested from server and updated in entity).
     * If this action also has a redirect property, the data fields should be requested before
     * navigating to new screen is initiated (within client code).
     */
    @JsonProperty("data_target")
    var dataTarget: String? = null

    /**
     * The is_async comment says this text is shown as a toast after retries run out.
     */
    @JsonProperty("on_error")
    var onError: String? = null

    /**
     * This is left out of JSON both ways, so it only holds values set in client code.
     */
    @JsonIgnore
    var minDelay: Int = 0

    @JsonIgnore
    var mutateCardModel: Any? = null

    var uuid: String? = null

    @JsonProperty("selection_mode_title")
    var selectionModeTitle: String? = null

    /**
     * The output includes data serialized with a fresh mapper, so it can throw if a value in the
     * map can't be written as JSON.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("action: $action ")
        builder.append("category: $category ")
        builder.append("key: $key ")
        builder.append("title: $title ")
        data?.let { builder.append("data: ${jacksonObjectMapper().writeValueAsString(data)}") }
        return builder.toString()
    }

    override fun getComponentType() = COMPONENT_TYPE

    companion object {
        const val COMPONENT_TYPE = "button"
        /**
         * The key that names a request uuid inside a request payload.
         */
        const val REQUEST_UUID_KEY = "request_uuid"
    }
}
