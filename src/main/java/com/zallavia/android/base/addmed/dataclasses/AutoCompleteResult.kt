/*
 * Base type of autocomplete states such as Loading, Failure and NoNetworkError.
 */
package com.zallavia.android.base.addmed.dataclasses

sealed class AutoCompleteResult
