/*
 * Holds one app-wide current route in a companion field and, as activity lifecycle callbacks,
 * drops it when it finishes. startRoute sets the route, merging a low priority route under a
 * running high one. complete or completeSilently end it directly. On each activity start, the
 * route counts as done when the activity's simple class name equals destination() and its segment
 * queue is empty. Then doOnComplete runs and the route is cleared.
 */
package com.zallavia.common.router

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zallavia.common.Mlog
import com.zallavia.common.model.TransparentActivity
import java.io.Serializable

class RouteNavigator : Application.ActivityLifecycleCallbacks {

	companion object {
		const val TAG = "RouteController"
		private var currentRoute: Route? = null

		/**
		 * Stores [route] as the current route. A normal priority route started while a high priority
		 * route is running is merged into it.
		 *
		 * @return the route that is now current
		 */
		@JvmStatic
		fun startRoute(route: Route): Route {
			setUpCurrentRoute(route)
			return currentRoute!!
		}

		private fun setUpCurrentRoute(newRoute: Route) {
			val hasNewRouteNormalPriority = !isHighPriority(newRoute)
			// For example, a LOW route started while a HIGH route is current becomes a MergedRoute
			// with HIGH priority. A HIGH route, or any route started with none current, simply
			// replaces the old one.
			val hasOldRouteHighPriority = currentRoute != null && isHighPriority(currentRoute!!)
			val prepareRoute = when {
				currentRoute != null && hasNewRouteNormalPriority && hasOldRouteHighPriority ->
					MergedRoute(currentRoute!!, newRoute)
				else -> newRoute
			}
			currentRoute = prepareRoute
		}

		private fun isHighPriority(route: Route) = route.priority() == Route.Priority.HIGH

		@JvmStatic
		fun getRoute(): Route? {
			return currentRoute
		}

		val route: Route? @JvmName("route") get() = currentRoute

		@JvmStatic
		fun completeSilently(activity: Activity) {
			if (currentRoute == null) {
				Mlog.e(TAG, "trying to call completeSilently() on not existing Route")
				return
			}
			Mlog.d(TAG, "${currentRoute!!.javaClass.simpleName} completeSilently")
			// The route is cleared without calling complete, then the activity closes.
			currentRoute = null
			activity.finish()
		}

		@JvmStatic
		fun complete(activity: Activity, extras: List<Serializable>) {
			if (currentRoute == null)
				Mlog.e(TAG, "trying call complete() on not existing Route")
			// Ends the route through its complete, which reaches its current segment, not
			// doOnComplete. The route is cleared either way.
			currentRoute?.complete(activity, extras)
			currentRoute = null
		}
	}

	/**
	 * Set when a transparent activity started without completing the route, so the next resume
	 * retries the check once.
	 */
	private var shouldCheckCompletedOnResume = false

	override fun onActivityResumed(activity: Activity) {
		if (shouldCheckCompletedOnResume) {
			shouldCheckCompletedOnResume = false
			checkRouteCompleted(activity)
		}
	}

	override fun onActivityStarted(activity: Activity) {
		checkRouteCompleted(activity)
	}

	private fun checkRouteCompleted(activity: Activity) {
		if (currentRoute == null) return
		when {
			isRouteCompleted(activity) -> {
				currentRoute!!.doOnComplete(activity)
				Mlog.d(TAG, "completed route: $currentRoute")
				currentRoute = null
			}
			activity is TransparentActivity -> shouldCheckCompletedOnResume = true
		}
	}

	private fun isRouteCompleted(activity: Activity): Boolean {
		if (isRouteDestinationReached(activity)) {
			if (currentRoute!!.isCompleted()) {
				return true
			}
		}
		return false
	}

	private fun isRouteDestinationReached(activity: Activity): Boolean {
		return currentRoute!!.destination().equals(activity.javaClass.simpleName)
	}

	override fun onActivityPaused(activity: Activity) {
	}

	override fun onActivityStopped(activity: Activity) {
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
	}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
	}

	override fun onActivityDestroyed(activity: Activity) {
	}

}
