/*
 * Sends an add-med deep link to one of three screens: the wizard when AddMedHelper.showNewAddMed
 * returns false, the template flow with a preset name, or the default template flow.
 * handleParameters must run before getDestinationIntent, because it fills medName. Every path
 * starts its own activity and returns null. The dispatch activity is finished on the wizard and
 * default paths, and on the named path only when an error reaches the handler.
 */
package com.zallavia.android.base.activities.lauchers

import android.content.Intent
import androidx.activity.ComponentActivity
import com.zallavia.android.base.activities.ScreenLaunchDispatchActivity
import com.zallavia.android.base.activities.WizardActivity
import com.zallavia.android.base.addmed.AddMedFlowSource
import com.zallavia.android.base.addmed.AddMedHelper
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.managerobjects.SessionManager
import com.zallavia.android.base.routes.RouteToRoomFromOnboarding
import com.zallavia.common.Mlog
import com.zallavia.common.domain.CommonLiveEvents
import com.zallavia.common.router.RouteNavigator
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AddMedScreenLauncher : ScreenLauncher(), AsyncScreenLauncher {
    var medName: String? = null

    override fun handleParameters(intent: Intent) {
        // Takes the third path segment, so a URI path /a/b/Name gives Name and /a/b gives null.
        medName = intent.data?.pathSegments?.getOrNull(2)
        if (medName == null) {
            Mlog.d(AddMedScreenLauncher::class.simpleName ?: "AddMedScreenLauncher", "Launch AddMedScreen without preset med name")
        }
    }

    override fun getDestinationIntent(ctx: ComponentActivity): Intent? {
        // MainActivity is started first whenever its simple name is missing from
        // SessionManager.activitiesStack.
        if (!SessionManager.activitiesStack.contains(MainActivity::class.java.simpleName)) {
            ctx.startActivity(Intent(ctx, MainActivity::class.java))
        }

        if (!AddMedHelper.showNewAddMed(ctx)) {
            val intent = Intent(ctx, WizardActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses a WizardActivity already on the back stack and
            // removes the activities above it, instead of stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            ctx.startActivity(intent)
            if (ctx is ScreenLaunchDispatchActivity) {
                ctx.finish()
            }
            return null
        }

        // The co-branding flow source is passed only when the current route is
        // RouteToRoomFromOnboarding; otherwise it is null.
        val flowSource = if (RouteNavigator.getRoute() is RouteToRoomFromOnboarding) {
            AddMedFlowSource.CoBranding.eventAttr
        } else null

        // a preset med name opens the add med screen with that name filled in
        with(medName) {
            if (!isNullOrBlank()) {
                // The trim predicate strips leading and trailing spaces and control characters, so
                // a name padded with spaces or tabs opens trimmed.
                openDefaultAddMedScreenWithName(ctx, this.trim { it <= ' ' }, flowSource)
                return null
            }
        }

        TemplateFlowActivity.openDefaultAddMedScreen(ctx, flowSource)
        if (ctx is ScreenLaunchDispatchActivity) {
            ctx.finish()
        }
        return null
    }

    private fun openDefaultAddMedScreenWithName(
        activity: ComponentActivity,
        medName: String,
        flowSource: String? = null
    ) {
        // Exceptions from the coroutine below end up here. The handler switches to Main, posts the
        // throwable to deepLinkErrorEvent only when something observes it, and finishes a dispatch
        // activity.
        val handler = CoroutineExceptionHandler { _, throwable ->
            GlobalScope.launch(Dispatchers.Main) {
                CommonLiveEvents.deepLinkErrorEvent.let {
                    if (it.hasObservers()) {
                        it.value = throwable
                    }
                }

                if (activity is ScreenLaunchDispatchActivity) {
                    activity.finish()
                }
            }
        }
        GlobalScope.launch(handler) {
            TemplateFlowActivity.openDefaultAddMedScreenWithName(activity, medName, flowSource)
        }
    }
}
