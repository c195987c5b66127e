/*
 * Maps each font weight or style to its TrueType file name in assets.
 */
package com.zallavia.android.base.addmed.views

enum class OpenSanType(val fontPath : String) {

    BOLD("OpenSans-Bold.ttf"),
    REGULAR("OpenSans-Regular.ttf"),
    SEMI_BOLD("OpenSans-SemiBold.ttf"),
    ITALIC("OpenSans-Italic.ttf")
}
