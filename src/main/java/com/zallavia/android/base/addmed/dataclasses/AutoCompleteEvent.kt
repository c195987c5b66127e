package com.zallavia.android.base.addmed.dataclasses

// Wraps an AutoCompleteResult; isConsumed marks it as already handled
data class AutoCompleteEvent(val result: AutoCompleteResult, var isConsumed: Boolean = false)
