/*
 * Defines a high-priority route whose destination is the simple name of the activity class passed
 * in. Its single segment wraps the first two extras, the screen deep link and the initial template
 * action, in a SUCCESS MesHookResult and hands it to LocalHookManager.openDeepLink. On completion,
 * the route finishes the given activity only when it is a TakeDialogActivity.
 */
package com.zallavia.android.base.routes

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import com.zallavia.android.base.activities.TakeDialogActivity
import com.zallavia.android.base.managerobjects.LocalHookManager
import com.zallavia.common.Mlog
import com.zallavia.common.router.AbstractSegment
import com.zallavia.common.router.Route
import com.zallavia.multiplatform.local_hooks.MesHookResult
import java.io.Serializable

class RouteToTemplateFlowFromHook(private val destination: Class<out AppCompatActivity>) : Route() {
    override fun priority(): Priority {
        return Priority.HIGH
    }

    override fun destination(): String {
        return destination.simpleName
    }

    init {
        segments.add(DeepLinkSegment())
    }

    override fun doOnComplete(activity: Activity) {
        super.doOnComplete(activity)
        Mlog.i("RouteToTemplateFlowFromHook", "doOnComplete")
        // Any other activity type is left open.
        if (activity is TakeDialogActivity) {
            Mlog.i("RouteToTemplateFlowFromHook", "finish take dialog activity")
            activity.finish()
        }
    }

    class DeepLinkSegment : AbstractSegment() {
        override fun forward(
            activity: Activity,
            extras: List<Serializable>,
        ) {
            super.forward(activity, extras)
            // Both values are nullable, so absent or non-String extras are passed on as null.
            val screenDeepLink = extras.getOrNull(0) as? String
            val initialTemplateAction = extras.getOrNull(1) as? String
            LocalHookManager.openDeepLink(
                MesHookResult(
                    MesHookResult.Result.SUCCESS,
                    screenDeepLink,
                    initialTemplateAction,
                ),
                activity as ComponentActivity,
            )
        }
    }
}
