/*
 * Holds an optional float dose value together with a type string.
 */
package com.zallavia.android.base.addmed.screens.intervaltimesummary

data class Dosage(
    var value: Float?,
    var type: String
)
