/*
 * Mutable data holder pairing a string key and display text with an integer value.
 */
package com.zallavia.android.base.addmed.screens.widgets.durationpicker

data class Duration(var key: String, var text: String, var value: Int)
