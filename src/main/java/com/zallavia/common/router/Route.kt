/*
 * Drives a route as a queue of segments. Each forward pops the next segment and forwards to it.
 * Once the queue is empty, forward and complete act on the last popped segment. Errors from
 * segments are logged, not thrown.
 */
package com.zallavia.common.router

import android.app.Activity
import com.zallavia.common.Mlog
import java.io.Serializable
import java.util.LinkedList

/**
 * Base for routes made of a queue of [Segment]s, such as [MergedRoute]
 */
abstract class Route : AbstractSegment() {

	companion object {
		const val TAG = "RouteTAG"
	}

	val segments = LinkedList<Segment>()
	abstract fun destination(): String
	abstract fun priority(): Priority
	/**
	 * Set only when forward pops a segment, so complete or an empty-queue forward before that
	 * throws, and the catch logs it.
	 */
	private lateinit var currentSegment: Segment

	open fun doOnComplete(activity: Activity) {
		Mlog.d(TAG, "${javaClass.simpleName} doOnComplete")
	}

	override fun forward(activity: Activity, extras: List<Serializable>) {
		super.forward(activity, extras)
		try {
			if (segments.size > 0) {
				currentSegment = segments.pop()
				currentSegment.forward(activity, extras)
			} else {
				currentSegment.complete(activity, extras)
			}
		} catch (e: Exception) {
			Mlog.e(TAG, "${javaClass.simpleName} Failed to move forward", e)
		}
	}

	fun isCompleted() = segments.size == 0

	override fun complete(activity: Activity, extras: List<Serializable>) {
		super.complete(activity, extras)
		try {
			currentSegment.complete(activity, extras)
		} catch (e: Exception) {
			Mlog.e(TAG, "${javaClass.simpleName} Failed to complete", e)
		}
	}

	enum class Priority {
		LOW, HIGH
	}
}
