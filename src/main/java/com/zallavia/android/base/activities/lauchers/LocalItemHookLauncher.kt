/*
 * Opens a local hook for one schedule item named by a deep link. handleParameters reads a group
 * UUID and a millisecond timestamp from the URL path. getDestinationIntent then looks up the item
 * off the main thread, generates a hook and opens it. It always returns null, so DeepLinkLauncher
 * starts nothing, and it finishes a dispatch activity itself: at once on an invalid date,
 * otherwise when its coroutine ends.
 */
package com.zallavia.android.base.activities.lauchers

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.zallavia.android.base.activities.ScreenLaunchDispatchActivity
import com.zallavia.android.base.managerobjects.LocalHookManager
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.router.RouteNavigator
import com.zallavia.multiplatform.local_hooks.MesHookResult
import com.zallavia.multiplatform.local_hooks.Source
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

class LocalItemHookLauncher : ScreenLauncher(), AsyncScreenLauncher {
    /**
     * Zero marks a missing or unparsable date and blocks the launch in getDestinationIntent.
     */
    private var date: Long = 0
    private var groupUUID: String? = null
    private val source = Source.DEEP_LINK

    override fun handleParameters(intent: Intent) {
        try {
            val parsedUrl: Uri = intent.data!!
            val pathSegments = parsedUrl.pathSegments
            // For a path like /inapp/x/uuid/millis, index 2 gives the UUID and index 3 the time.
            groupUUID = pathSegments.getOrNull(INDEX_GROUP_UUID)
            val dateString = pathSegments.getOrNull(INDEX_DATE)
            // A non-numeric segment makes toLong throw. The catch logs it, and date keeps its
            // previous value, zero on a new launcher.
            date = dateString?.toLong() ?: 0
        } catch (e: Exception) {
            Mlog.e(TAG, "Can't handle deep link parameters", e)
        }
    }

    override fun getDestinationIntent(ctx: ComponentActivity): Intent? {
        if (date == 0L) {
            Mlog.e(TAG, "Can't launch TakeDialogActivity. Invalid date")
            RouteNavigator.complete(
                ctx, listOf(
                    "ERROR_INVALID_LINK"
                )
            )
            if (ctx is ScreenLaunchDispatchActivity) ctx.finish()
        } else {
            // The hook is built in the activity's lifecycle coroutine, so this method returns null
            // before that work finishes.
            ctx.lifecycleScope.launch {
                val mesHookData = generateHook()
                // A null result, which comes from a missing schedule item, falls to else, and the
                // activity is simply finished.
                when (mesHookData?.result) {
                    MesHookResult.Result.SUCCESS -> {
                        LocalHookManager.openDeepLink(mesHookData, ctx)
                    }
                    MesHookResult.Result.NOT_SUPPORTED -> {
                        Mlog.e(TAG, "Hook generate result: NOT_SUPPORTED")
                    }
                    else -> {
                        // No default action
                    }
                }
                if (ctx is ScreenLaunchDispatchActivity) ctx.finish()
            }
        }
        return null
    }

    private suspend fun generateHook(): MesHookResult? {
        // The database reads run on the IO dispatcher. The result returns to the lifecycle scope's
        // dispatcher, where the hook is opened.
        return withContext(Dispatchers.IO) {
            val scheduleItem = MyApplication.sInstance.appComponent.scheduleItemDao
                .getByOriginalTime(groupUUID!!, Date(date))
            if (scheduleItem == null) {
                Mlog.e(TAG, "ScheduleItem not found")
                return@withContext null
            }
            LocalHookManager.generateHook(
                listOf(scheduleItem),
                source,
                ProjectCoBrandingManager.getInstance().projectCode,
                MyApplication.sInstance.appComponent.scheduleItemDao,
                MyApplication.sInstance.appComponent.scheduleGroupDao
            )
        }
    }

    companion object {
        private val TAG = LocalItemHookLauncher::class.simpleName
        private const val INDEX_GROUP_UUID = 2
        private const val INDEX_DATE = 3
    }
}
