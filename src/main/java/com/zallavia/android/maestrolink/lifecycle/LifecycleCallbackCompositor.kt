/*
 * Forwards each Activity lifecycle callback to every observer registered on this instance, in
 * registration order, passing the same arguments on unchanged. Observers are kept in a plain
 * linked list: registering adds an observer to the end, and unregistering removes one entry. Each
 * override is a loop over that list.
 */
package com.zallavia.android.maestrolink.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

/**
 * An implement of [Application.ActivityLifecycleCallbacks], that forwards all calls
 * from the [Application.ActivityLifecycleCallbacks] to the registered callbacks
 * ([LifecycleCallbackCompositor.registerObserver]).
 */
class LifecycleCallbackCompositor : Application.ActivityLifecycleCallbacks {
    /**
     * LinkedList keeps insertion order and allows duplicates, so an observer registered twice
     * receives every event twice.
     */
    private val observers: MutableList<Application.ActivityLifecycleCallbacks> = LinkedList()

    fun registerObserver(observer: Application.ActivityLifecycleCallbacks) {
        observers.add(observer)
    }

    /**
     * Removes only the first entry equal to the observer and does nothing if none is found.
     */
    fun unRegisterObserver(observer: Application.ActivityLifecycleCallbacks) {
        observers.remove(observer)
    }

    override fun onActivityPaused(activity: Activity) {
        for (cb in observers) {
            cb.onActivityPaused(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        for (cb in observers) {
            cb.onActivityResumed(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        for (cb in observers) {
            cb.onActivityStarted(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        for (cb in observers) {
            cb.onActivityDestroyed(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        for (cb in observers) {
            cb.onActivitySaveInstanceState(activity, outState)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        for (cb in observers) {
            cb.onActivityStopped(activity)
        }
    }

    /**
     * savedInstanceState is passed through as given, null when the activity is created fresh.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        for (cb in observers) {
            cb.onActivityCreated(activity, savedInstanceState)
        }
    }
}
