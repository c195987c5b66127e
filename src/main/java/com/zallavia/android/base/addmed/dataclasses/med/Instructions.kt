/*
 * Holds food instructions and free-text instructions as mutable, non-null Strings with defaults.
 */
package com.zallavia.android.base.addmed.dataclasses.med

data class Instructions(var foodInstructions: String = "", var freeInstructions: String = "")
