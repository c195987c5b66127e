/*
 * Contract for a route step, moved on by forward and ended by complete.
 */
package com.zallavia.common.router

import android.app.Activity
import java.io.Serializable

interface Segment {
	fun forward(activity: Activity, extras: List<Serializable>)

	fun complete(activity: Activity, extras: List<Serializable>)
}
