/*
 * A Paint whose setColor replaces the alpha byte of every color with the fixed one.
 */
package com.zallavia.common.ui.theme

import android.graphics.Paint

class ConstAlphaPaint(
    alpha: Int
) : Paint() {
    private val alphaMask = alpha shl 24
    override fun setColor(color: Int) {
        super.setColor((color and 0x00FFFFFF) or alphaMask)
    }
}
