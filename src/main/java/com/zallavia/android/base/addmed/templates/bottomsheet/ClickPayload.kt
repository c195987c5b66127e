/*
 * Wraps one string of click data in a value-equal data class.
 */
package com.zallavia.android.base.addmed.templates.bottomsheet

data class ClickPayload(
        val data: String
)
