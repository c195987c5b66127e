/*
 * Holds a strength value and unit, both nullable and empty by default.
 */
package com.zallavia.android.base.addmed.screens.strength

data class Strength(
        var value: String? = "",
        var unit: String? = ""
)
