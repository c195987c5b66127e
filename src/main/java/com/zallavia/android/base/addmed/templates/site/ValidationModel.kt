/*
 * Serializable minimum and maximum selection limits, with a flag allowing invalid selections.
 */
package com.zallavia.android.base.addmed.templates.site

import java.io.Serializable

class ValidationModel(val key: String?, val minSelection: Int, val maxSelection: Int, val isAllowInvalid: Boolean) : Serializable
