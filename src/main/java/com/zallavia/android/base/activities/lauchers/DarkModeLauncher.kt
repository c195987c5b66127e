/*
 * Applies a dark-mode choice taken from a deep link's state query parameter. handleParameters must
 * run first to fill state; getDestinationIntent then stores and applies the mode and decides
 * whether to restart MainActivity.
 */
package com.zallavia.android.base.activities.lauchers

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.DarkModeHelper
import com.zallavia.android.base.main.MainActivity
import com.zallavia.common.helpers.isNightMode

class DarkModeLauncher : ScreenLauncher() {

    var state: String? = null

    override fun handleParameters(intent: Intent) {
        val parsedUrl = intent.data
        state = parsedUrl?.getQueryParameter("state")
    }

    override fun getDestinationIntent(ctx: ComponentActivity): Intent? {
        // An unknown state toggles the current mode
        val stateValue = when {
            // Only "system", "dark" or "light" pass this check, so state is non-null here and the
            // !! cannot throw.
            isValidNewState() -> state!!
            // With no or an unknown state and dark mode currently off, this gives "dark"; when it
            // is on, the else gives "light".
            !isDarkModeEnabled(ctx) -> "dark"
            else -> "light"
        }
        Config.setDarkModeStateSetting(ctx, stateValue)
        DarkModeHelper().setMode(stateValue)
        // Inside MainActivity, returning null starts nothing. Elsewhere, MainActivity is started
        // in a new task that clears the existing one.
        return if (ctx is MainActivity) {
            null
        } else {
            Intent(ctx, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
    }

    private fun isValidNewState(): Boolean {
        return state == "system" || state == "dark" || state == "light"
    }

    private fun isDarkModeEnabled(ctx: Context): Boolean {
        // A stored "system" or any other value falls back to the device's current night-mode
        // resources.
        return when (Config.getDarkModeStateSetting(ctx)) {
            "light" -> false
            "dark" -> true
            else -> ctx.resources.isNightMode()
        }
    }

}
