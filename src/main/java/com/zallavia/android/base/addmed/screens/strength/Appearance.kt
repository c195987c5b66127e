/*
 * Holds the shape and color strings used to draw a pill image.
 */
package com.zallavia.android.base.addmed.screens.strength

data class Appearance(
        var shape: String = "",
        var color: String = ""

)
