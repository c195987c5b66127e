/*
 * Holds one option as a pair of key and value strings.
 */
package com.zallavia.android.base.addmed.screens.genericsadapters

data class AddMedOptionItem(val key: String, val value: String)
