/*
 * Contract for fragments that receive text to share through onShared.
 */
package com.zallavia.room.ui.screens.base

interface ContentShareFragment {
    fun onShared(text: String)
}
