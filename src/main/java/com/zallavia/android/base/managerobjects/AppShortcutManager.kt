/*
 * Offers a static loadShortcuts entry point for API 25 and above, which adds no shortcuts.
 */
package com.zallavia.android.base.managerobjects

import android.annotation.TargetApi
import android.content.Context
import android.os.Build

@TargetApi(Build.VERSION_CODES.N_MR1)
object AppShortcutManager {
    @JvmStatic
    fun loadShortcuts(context: Context) {
        // No shortcuts are loaded.
    }

}
