/*
 * Mutable shape and up to two colors, each nullable and null by default.
 */
package com.zallavia.android.base.addmed.dataclasses.med

data class Appearance(
    var shape: String? = null,
    var color1: String? = null,
    var color2: String? = null
)
