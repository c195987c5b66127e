/*
 * Singleton autocomplete result used when no network connection is available.
 */
package com.zallavia.android.base.addmed.dataclasses

object NoNetworkError : AutoCompleteResult()
