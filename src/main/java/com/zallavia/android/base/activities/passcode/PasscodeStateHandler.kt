/*
 * Decides, as each activity starts, whether to put the passcode entry screen in front of it, based
 * on how long the app has been in the background. Activities are counted up on start and down on
 * stop; when the count reaches zero, the current time is stored as the background time. Passcode
 * screens report their last successful check time when paused. A guarded start requires the
 * passcode if no success has been recorded yet, or if both the last success and the background
 * time are older than the validation period.
 */
package com.zallavia.android.base.activities.passcode

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.zallavia.android.base.activities.MedDetailsActivity
import com.zallavia.android.base.activities.initial.InitialActivity
import com.zallavia.android.base.activities.passcode.common.PasscodeActivity
import com.zallavia.android.base.activities.passcode.enter.EnterPasscodeActivity
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.debug.DebugHelper
import com.zallavia.android.base.main.MainActivity

class PasscodeStateHandler : Application.ActivityLifecycleCallbacks {

    /**
     * Activities started but not yet stopped; zero means no activity is visible.
     */
    private var startedActivities = 0
    /**
     * Null while in the foreground; set when the last activity stops.
     */
    private var appInBackgroudTime : Long? = null
    private val fiveSeconds = 5 * 1000
    private val fiveMinutes = 5 * 60 * 1000

    /**
     * -1 means no successful check has been recorded yet.
     */
    private var lastSuccessfulCheckTime: Long = -1

    private var needPasscodeCheck = false

    private fun getPasscodeValidationPeriod(): Int {
        return if(DebugHelper.fiveSecondPasscodeCheckPeriod())
            fiveSeconds
        else
            fiveMinutes
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is PasscodeActivity) {
            // A null time keeps the previously recorded success.
            activity.getSuccessfulCheckTime()?.let {
                lastSuccessfulCheckTime = it
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (activity is InitialActivity || activity is EnterPasscodeActivity || !Config.isAppProtectedByPasscode(activity)) {
            return
        }

        // The main screen is guarded only when it is opened as a deep link destination.
        if(activity is MainActivity && !activity.isDeepLinkDestination) {
            return
        }

        if(activity is MedDetailsActivity && !activity.isDeepLinkDestination()) {
            return
        }

        // No successful check yet: always ask for the passcode
        needPasscodeCheck = if(lastSuccessfulCheckTime == -1L) {
            true
        } else {
            // Both must be expired, and a null background time counts as not expired. Example:
            // success 6 minutes ago and background 2 minutes ago gives false, so no prompt.
            timeExpired(lastSuccessfulCheckTime) && timeExpired(appInBackgroudTime)
        }

        if(needPasscodeCheck) {
            startCheckPasscodeActivity(activity)
        }

        // Reached only by starts that passed the guards above.
        appInBackgroudTime = null
    }

    private fun startCheckPasscodeActivity(activity: Activity) {
        appInBackgroudTime = null
        val intent = Intent(activity, EnterPasscodeActivity::class.java)
        activity.startActivity(intent)
        // Zero animations make the passcode screen appear without a visible transition.
        activity.overridePendingTransition(0, 0)
    }

    private fun timeExpired(time: Long?) =
        time?.let {
            // Strictly greater, so exactly 5 minutes is still within the period.
            System.currentTimeMillis() - it > getPasscodeValidationPeriod()
        } ?: false

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        if (startedActivities == 0) {
            appInBackgroudTime = System.currentTimeMillis()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
