/*
 * Per-side margins that can be changed later; every side is nullable and starts as null.
 */
package com.zallavia.android.base.addmed.templates.elements

import java.io.Serializable

data class Margin(
    var top: Int? = null,
    var start: Int? = null,
    var end: Int? = null,
    var bottom: Int? = null
):Serializable
