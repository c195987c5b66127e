/*
 * Builds an in-app deep link to a tracker template flow and opens it from the given activity.
 */
package com.zallavia.android.base.helpers

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.zallavia.android.base.activities.lauchers.DeepLinkLauncher

class TrackersHelper {

    fun openAddTrackerScreen(activity: ComponentActivity, hasTrackers: Boolean) {
        val uri = getScreenUri(hasTrackers)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

        DeepLinkLauncher(activity).launch(intent)
    }

    fun getScreenUri(hasTrackers: Boolean): String {
        val templateId = if (!hasTrackers) "tracker_welcome" else "create_tracker_plus"
        return "zallavia://zallavia.com/inapp/templateFlow/$templateId?show_loading=false"
    }
}
