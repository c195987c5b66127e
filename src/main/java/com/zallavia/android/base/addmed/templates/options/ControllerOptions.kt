/*
 * Holds one controller option read by Jackson. Every field is nullable with a null default, so
 * missing JSON keys stay null, unknown keys are ignored, and the three map fields go through
 * JsonAnyMapDeserializer.
 */
package com.zallavia.android.base.addmed.templates.options

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallavia.network.v3.dt.screen.JsonAnyMapDeserializer

@JsonIgnoreProperties(ignoreUnknown = true)
data class ControllerOptions(
    val key: String? = null,
    val text: String? = null,

    @JsonDeserialize(using = JsonAnyMapDeserializer::class)
    val properties: Map<String, Any>? = null,

    @JsonDeserialize(using = JsonAnyMapDeserializer::class)
    val result: Map<String, Any>? = null,

    @JsonDeserialize(using = JsonAnyMapDeserializer::class)
    val context: Map<String, Any>? = null,
)
