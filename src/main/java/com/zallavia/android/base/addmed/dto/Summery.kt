/*
 * One Summery text entry with optional string properties; SummaryDto groups these by key.
 */
package com.zallavia.android.base.addmed.dto

data class Summery(
        var text: String,
        var properties: Map<String, String>?
)
