/*
 * A Paint whose setColor ORs the fixed alpha byte into every color.
 */
package com.zallavia.common.ui.theme

import android.graphics.Paint

class ConstAlphaPaint(
    alpha: Int
) : Paint() {
    private val alphaMask = alpha shl 24
    override fun setColor(color: Int) {
        super.setColor(color or alphaMask)
    }
}
