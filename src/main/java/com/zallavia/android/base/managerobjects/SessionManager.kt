/*
 * Tracks user sessions from process foreground and background events and keeps a stack of live
 * activity class names. Going to the foreground creates a fresh session id, bumps a persisted
 * session counter, stores session-scoped attributes in the events recorder and sends a user
 * activity ping. Going to the background posts a session-end event, leaves the session scope and
 * flushes recorded events. Activity callbacks push and remove class names and send screen events
 * for resumed activities that report a screen name.
 */
package com.zallavia.android.base.managerobjects

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.DarkModeHelper
import com.zallavia.android.base.helpers.LocalyticsWrapper
import com.zallavia.android.base.interfaces.ScreenNameCallback
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.events.dt.UserEvent
import java.util.Stack
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A session is the period of time that a user spends in an app or site, from the point they open the screen or page to the point they leave
 */
object SessionManager : LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private val eventsRecorder = ZallaviaResources.getInstance().eventsRecorder

    private var sessionId: String? = null
    val activitiesStack = Stack<String>()

    fun init(app: Application) {
        // Registration is posted to the main dispatcher because a lifecycle observer must be added
        // on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@SessionManager)
            app.registerActivityLifecycleCallbacks(this@SessionManager)
        }
    }

    /**
     * The process lifecycle delivers ON_START when the first activity starts and ON_STOP after the
     * last one stops, so rotations do not split a session.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() = startSession()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() = endSession()

    private fun startSession() {
        sessionId = UUID.randomUUID().toString()
        val time = System.currentTimeMillis()
        val sessionCounter = incrementSessionsCounter(MyApplication.sInstance).toLong()
        // Each start replaces `sessionId` with a new random UUID, so a session lasts from one
        // foreground event to the next background event.
        Mlog.monitor("start session, sId: $sessionId ,counter: $sessionCounter")

        eventsRecorder.setAttributes(
            EventScope.Session,
            EventParams.SessionStart to time,
            EventParams.SessionStartTrue to TrueTime.timeOrNull(),
            EventParams.SessionId to sessionId,
            EventParams.SessionCount to sessionCounter,
            EventParams.DarkMode to DarkModeHelper().isDarkMode())

        UserActivityRequestComponent.send(MyApplication.sContext)
    }

    /**
     * Public and guarded by the null id, so a second call without a new start posts no duplicate
     * SESSION_END.
     */
    fun endSession() {
        if (sessionId == null) return
        Mlog.monitor("end session")
        sessionId = null
        eventsRecorder.let {
            it.postEvent(UserEvent.SESSION_END)
            it.exitScope(EventScope.Session)
            it.flush(MyApplication.sInstance, MyApplication.sInstance.defaultUser)
        }
    }

    /**
     * Persisted counter starting at 0, so the first session reports 1 and each later start adds
     * one.
     */
    private fun incrementSessionsCounter(context: Context): Int {
        var counter = Config.loadIntPref("PREF_KEY_SESSION_COUNTER", context, 0)
        Config.saveIntPref("PREF_KEY_SESSION_COUNTER", ++counter, context)
        return counter
    }

    fun getSessionCounter(context: Context): Int {
        return Config.loadIntPref("PREF_KEY_SESSION_COUNTER", context, 0)
    }

    //Used to send Screen events to Localytics
    private fun sendScreenEvent(activity: Activity?) {
        // Activities that do not implement ScreenNameCallback, or that opt out through
        // `isEventShouldSend`, send nothing.
        if (activity is ScreenNameCallback) {
            if (!activity.isEventShouldSend) return
            val nav = activity.screenName
            LocalyticsWrapper.sendScreenEvent(activity, nav.readableScreenName)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Entries are class simple names, so several live instances of one activity share the same
        // string.
        activitiesStack.push(activity.javaClass.simpleName)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        sendScreenEvent(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (activitiesStack.isEmpty().not()) {
            // `Stack.remove` drops the first matching name from the bottom, so with duplicate
            // names the entry removed may not belong to this instance.
            activitiesStack.remove(activity.javaClass.simpleName)
        }
    }
}
