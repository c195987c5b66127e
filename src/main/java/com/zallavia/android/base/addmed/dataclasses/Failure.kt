/*
 * Autocomplete result for a failed request, carrying a message describing it.
 */
package com.zallavia.android.base.addmed.dataclasses

data class Failure(val message: String): AutoCompleteResult()
