/*
 * Starts the safety-net template flow by building an Intent for ScreenLaunchDispatchActivity whose
 * data is an in-app deep link with loading-screen query parameters, then launching it through
 * DeepLinkLauncher when the activity allows.
 */
package com.zallavia.android.base.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.zallavia.android.base.activities.ScreenLaunchDispatchActivity
import com.zallavia.android.base.activities.lauchers.DeepLinkLauncher

class SafetyNetHelper {
    fun openSafetyNetFlow(activity: Activity, fromReminderScreen: Boolean = false) {
        val intent = Intent(activity, ScreenLaunchDispatchActivity::class.java)
        val safetyNetFlowName = "safety_net"
        val flowActionAddress =
            "exampleapp://app.example/inapp/templateFlow/" + safetyNetFlowName + "?loading_text=Loading&loading_animation=loader&loading_themes=whats_new"
        intent.data = Uri.parse(flowActionAddress)
        // DeepLinkLauncher takes a ComponentActivity; any other Activity falls back to a plain
        // startActivity.
        if (activity is ComponentActivity) {
            DeepLinkLauncher(activity).launch(intent)
        } else {
            activity.startActivity(intent)
        }
    }
}
