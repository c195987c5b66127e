/*
 * Maps a screen's options to an optional summary list; unknown keys are ignored during conversion.
 */
package com.zallavia.android.base.addmed.templates.summary

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zallavia.android.base.addmed.templates.options.ControllerOptions

@JsonIgnoreProperties(ignoreUnknown = true)
data class SummaryTemplateOptions(
    val summary: List<ControllerOptions>? = null
)
