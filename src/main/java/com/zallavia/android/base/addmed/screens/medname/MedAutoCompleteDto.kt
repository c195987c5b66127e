/*
 * Holds suggestion names plus a flag for whether the results are complete.
 */
package com.zallavia.android.base.addmed.screens.medname

data class MedAutoCompleteDto(var results: List<String>, var allResults: Boolean)
