/*
 * Base segment whose forward and complete only log the segment's and the calling activity's class
 * names under Route.TAG, for subclasses to reach through super.
 */
package com.zallavia.common.router

import android.app.Activity
import com.zallavia.common.Mlog
import java.io.Serializable

abstract class AbstractSegment : Segment {

	override fun forward(activity: Activity, extras: List<Serializable>) {
		Mlog.d(Route.TAG, "${javaClass.simpleName} forward from ${activity.javaClass.simpleName}")
	}

	override fun complete(activity: Activity, extras: List<Serializable>) {
		Mlog.d(Route.TAG, "${javaClass.simpleName} complete from ${activity.javaClass.simpleName}")
	}

}
