/*
 * Base contract for deep-link launchers: handleParameters reads the incoming intent into subclass
 * fields, getDestinationIntent builds the target intent or returns null, and getStackIntents
 * defaults to null.
 */
package com.zallavia.android.base.activities.lauchers

import android.content.Intent
import androidx.activity.ComponentActivity
import com.fasterxml.jackson.core.JsonProcessingException

abstract class ScreenLauncher {
    open fun handleParameters(intent : Intent) {
    }

    @Throws(JsonProcessingException::class)
    abstract fun getDestinationIntent(ctx: ComponentActivity): Intent?

    open fun getStackIntents(ctx: ComponentActivity) :List<Intent>? {
        return null
    }
}
