package com.zallavia.android.base.activities.lauchers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.zallavia.common.Mlog

class StoreLauncher : ScreenLauncher() {

    override fun handleParameters(intent: Intent) {
    }

    override fun getDestinationIntent(ctx: ComponentActivity): Intent? {
        // Building the intent does not start an activity, so the catch is reached only if
        // construction itself throws.
        return try {
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.packageName))
        } catch (exception: ActivityNotFoundException) {
            Mlog.e("WebViewDelegate", "Google play app not found", exception, true)
            Toast.makeText(ctx, "Google play app not found", Toast.LENGTH_SHORT).show()
            null
        }
    }
}
