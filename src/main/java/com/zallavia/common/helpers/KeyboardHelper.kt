package com.zallavia.common.helpers

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zallavia.common.Mlog

/**
 * Shows or hides the soft keyboard for a view; failures are only logged.
 */
object KeyboardHelper {

    private const val TAG = "KeyboardHelper"

    @JvmStatic
    fun hideKeyboard(view: View) {
        try {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            Mlog.w(TAG, "failed to hide keyboard: " + e.message)
        }
    }

    /**
     * Focuses the view first, so the keyboard types into it.
     */
    @JvmStatic
    fun showKeyboard(view: View) {
        try {
            view.requestFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } catch (e: Exception) {
            Mlog.w(TAG, "failed to show keyboard: " + e.message)
        }
    }
}
