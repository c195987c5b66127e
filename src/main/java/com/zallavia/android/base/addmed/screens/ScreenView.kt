/*
 * Contract a screen exposes for advancing with an option or skipping the current screen.
 */
package com.zallavia.android.base.addmed.screens

import com.zallavia.network.v3.dt.screen.ScreenOption

interface ScreenView {
    fun onNextScreenClick(screenOption: ScreenOption?)
    fun nextScreenForOptions(key: String?, result: Map<String, Any>?, mustacheContext: Map<String, Any>?)
    fun skipScreen()
}
