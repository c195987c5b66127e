/*
 * Routes an incoming deep-link Intent. mailto and tel URLs are handled directly. Other URLs yield
 * an action and an optional next path segment, which ScreenLauncherFactory turns into a
 * ScreenLauncher. That launcher gets the Intent through handleParameters before its destination
 * intent is requested inside the caller's lifecycle coroutine scope. Errors are logged, and a
 * ScreenLaunchDispatchActivity caller is finished, except after an AsyncScreenLauncher has run.
 */
package com.zallavia.android.base.activities.lauchers

import android.app.TaskStackBuilder
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.zallavia.android.base.activities.ScreenLaunchDispatchActivity
import com.zallavia.android.base.routes.RoomDeepLinkRoute
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.router.RouteNavigator
import kotlinx.coroutines.launch

class DeepLinkLauncher(private val callerActivity: ComponentActivity) {

    fun launch(intent: Intent) {
        val url = intent.data
        if (url == null) {
            Mlog.e(TAG, "URL is null")
            closeActivityIfNeeded()
            return
        } else {
            Mlog.v(TAG, "handle URL: $url")
        }

        when {
            // contains searches the whole URL string, so these checks come before any path
            // parsing. mailto is tested first, so a URL containing both is treated as mail.
            url.toString().contains("mailto:") -> {
                handleMail(url)
                closeActivityIfNeeded()
                return
            }
            url.toString().contains("tel:") -> {
                handlePhone(url)
                closeActivityIfNeeded()
                return
            }
        }

        val pathSegments = url.pathSegments
        // A URL with no path, such as one of only scheme and host, stops here as invalid.
        if (pathSegments == null || pathSegments.isEmpty()) {
            errorFound("invalid URL: $url")
            closeActivityIfNeeded()
            return
        }

        // The segment after the "inapp" prefix names the action, e.g. a path of "/inapp/x/3" gives action "x".
        val action: String? = pathSegments.getOrNull(1)
        if (action.isNullOrEmpty()) {
            errorFound("No deeplink action was found in: ${url.path}")
            closeActivityIfNeeded()
            return
        }

        // The third path segment, if any, is passed as the second argument. A null from the
        // factory means no launcher matched and is reported through errorFound.
        ScreenLauncherFactory().get(action, pathSegments.getOrNull(2), false)
            ?.let { launcher ->
                launcher.handleParameters(intent)
                invokeLauncher(launcher)
            }
            ?: errorFound("deeplink not found, action: $action")
    }

    private fun invokeLauncher(launcher: ScreenLauncher) {
        // Launching and closing run in order in one coroutine, so the caller is finished only
        // after the launch attempt.
        callerActivity.lifecycleScope.launch {
            launchActivity(launcher)
            closeActivityIfNeeded(launcher)
        }
    }

    private fun closeActivityIfNeeded(launcher: ScreenLauncher? = null) {
        // With no launcher, the default, a dispatch activity is finished. An AsyncScreenLauncher
        // leaves it open.
        if (launcher !is AsyncScreenLauncher && callerActivity is ScreenLaunchDispatchActivity) {
            callerActivity.finish()
        }
    }

    private fun handleMail(url: Uri) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = url
        // With no app able to take ACTION_SENDTO for this mailto URI, the failure is only logged.
        try {
            callerActivity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Mlog.e(TAG, "No app found to handle mail URL: $url")
        }
    }

    private fun handlePhone(url: Uri) {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val phone: Phonenumber.PhoneNumber = try {
            // The whole URL string is parsed with US as the default region, which libphonenumber
            // uses only when the number carries no country code.
            phoneUtil.parse(url.toString(), "US")
        } catch (e: NumberParseException) {
            Mlog.e(TAG, "invalid phone number in URL: $url")
            return
        }
        val formattedPhone = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164)
        Mlog.i(TAG, "formattedPhone: $formattedPhone")

        val roomDialogManager = MyApplication.sInstance.appComponent.roomDialogManager
        // The dialer opens only after the user accepts the charges dialog; ACTION_DIAL shows the
        // number without placing the call, and declining does nothing.
        roomDialogManager.showPhoneChargesDialog(
            activity = callerActivity,
            onPositiveClick = {
                val callIntent =
                    Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", formattedPhone, null))
                callerActivity.startActivity(callIntent)
            },
            onNegativeClick = {}
        )
    }

    private fun launchActivity(launcher: ScreenLauncher) {
        try {
            // A null destination, as from launchers that act on their own, means nothing is
            // started.
            val intent = launcher.getDestinationIntent(callerActivity) ?: return
            val stackIntents = launcher.getStackIntents(callerActivity)
            mutableListOf<Intent>().apply {
                stackIntents?.let { addAll(it) }

                // Stack intents become the back stack beneath the destination. For example, two
                // stack intents plus the destination start three activities at once; with none,
                // only the destination starts.
                if (isNotEmpty()) {
                    val stackBuilder = TaskStackBuilder.create(callerActivity).apply {
                        forEach { itent -> addNextIntent(itent) }
                        addNextIntent(intent)
                    }
                    stackBuilder.startActivities()
                } else {
                    callerActivity.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            val screenClassName = launcher.javaClass.simpleName
            Mlog.e(TAG, String.format("%s failed to launch screen. Reason: ", screenClassName), e, true)
        }
    }

    private fun errorFound(errorMessage: String) {
        // Only a pending RoomDeepLinkRoute is completed with the invalid-link error; any other
        // route is left untouched.
        val route = RouteNavigator.getRoute()
        if (route is RoomDeepLinkRoute) {
            RouteNavigator.complete(callerActivity, listOf("ERROR_INVALID_LINK"))
        }
        Mlog.e(TAG, errorMessage)
        // This ignores the launcher type, so every error path finishes a dispatch activity.
        if (callerActivity is ScreenLaunchDispatchActivity) callerActivity.finish()
    }

    companion object {
        private val TAG = DeepLinkLauncher::class.simpleName
    }

}
