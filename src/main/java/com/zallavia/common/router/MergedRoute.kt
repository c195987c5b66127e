package com.zallavia.common.router

import android.app.Activity
import com.zallavia.common.Mlog

/**
 * Runs the segments and destination of a newly started low priority route while keeping the priority
 * of the high priority route that was already running. On completion both routes' completion actions run.
 */
class MergedRoute(
    private val highPriorityRoute: Route,
    private val lowPriorityRoute: Route
) : Route() {

	/**
	 * Segments are copied when this is made; later changes to the low priority route's list are
	 * not seen.
	 */
	init {
		segments.addAll(lowPriorityRoute.segments)
	}

	override fun destination(): String {
		return lowPriorityRoute.destination()
	}

	override fun priority(): Priority {
		return highPriorityRoute.priority()
	}

	/**
	 * Runs this route's completion and then the low and high priority ones'; a failure there is
	 * logged and not thrown.
	 */
	override fun doOnComplete(activity: Activity) {
		super.doOnComplete(activity)
		try {
			lowPriorityRoute.doOnComplete(activity)
		} catch (e: Exception) {
			Mlog.e(TAG, "doOnComplete Failed. Reason: ", e)
		}
		try {
			highPriorityRoute.doOnComplete(activity)
		} catch (e: Exception) {
			Mlog.e(TAG, "doOnComplete Failed. Reason: ", e)
		}
	}
}
