/*
 * Holds a summary's id, name and template, with lists of Summery entries grouped under string
 * keys.
 */
package com.zallavia.android.base.addmed.dto

data class SummaryDto(
        var id: String,
        var name: String?,
        var template: String?,
        var options: Map<String, List<Summery>>? = null
)
