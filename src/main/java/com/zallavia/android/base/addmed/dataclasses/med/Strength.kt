/*
 * Mutable strength whose value defaults to 1, with unit and type null until set.
 */
package com.zallavia.android.base.addmed.dataclasses.med

data class Strength(
        var value : Float = 1f,
        var unit : String?  = null,
        var type : String? = null
)
