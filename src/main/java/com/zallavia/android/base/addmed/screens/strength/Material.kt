/*
 * Groups an option key with its strength and its appearance.
 */
package com.zallavia.android.base.addmed.screens.strength

data class Material(
        var key: String,
        var strength: Strength,
        var appearance: Appearance

)
