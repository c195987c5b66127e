package com.zallavia.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

/**
 * WebViewWithNestedScroll that also reports the back key pressed while the soft keyboard is up,
 * before the keyboard consumes it.
 */
class NestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebViewWithNestedScroll(context, attrs, defStyle) {

    var onKeyboardBackKeyPressedListener: (() -> Unit)? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        val listener = onKeyboardBackKeyPressedListener
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP && listener != null) {
            listener()
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
