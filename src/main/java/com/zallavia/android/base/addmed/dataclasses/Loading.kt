/*
 * Singleton autocomplete state for a result that is still in progress.
 */
package com.zallavia.android.base.addmed.dataclasses

object Loading : AutoCompleteResult()
