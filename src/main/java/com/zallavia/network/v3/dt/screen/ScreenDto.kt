/*
 * Holds a screen payload: screens by key, read by a dedicated deserializer, plus free-form maps
 * emitted as "properties" and "context", a model id, the start screen and an entity version
 * defaulting to 0.
 */
package com.zallavia.network.v3.dt.screen

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import java.io.Serializable

/**
 * Since every parameter has a default, Kotlin also generates a no-arg constructor.
 */
data class ScreenDto(

    @field:JsonDeserialize(using = ScreenModelMapDeserializer::class)
    val screen: Map<String, ScreenModel> = emptyMap(),

    @field:JsonDeserialize(using = JsonAnyMapDeserializer::class)
    @get:JsonProperty("properties")
    val result: MutableMap<String, Any> = LinkedHashMap(),

    @field:JsonDeserialize(using = JsonAnyMapDeserializer::class)
    @get:JsonProperty("context")
    val mustacheContext: MutableMap<String, Any> = LinkedHashMap(),

    @get:JsonProperty("model_id") val modelId: Int? = null,
    @get:JsonProperty("start_screen") var startScreen: String? = null,
    @get:JsonProperty("server_entity_version") val serverEntityVersion: Long = 0,
    ) : Serializable {

}
