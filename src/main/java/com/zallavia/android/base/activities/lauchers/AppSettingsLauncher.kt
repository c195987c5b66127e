package com.zallavia.android.base.activities.lauchers

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity

/**
 * Opens the system settings page of this app.
 */
class AppSettingsLauncher : ScreenLauncher() {

    override fun handleParameters(intent: Intent) {
    }

    override fun getDestinationIntent(ctx: ComponentActivity): Intent? {
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null))
    }
}
