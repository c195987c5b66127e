/*
 * Plain holder for one timeline entry: text, tracked flag, mutable time, action, group.
 */
package com.zallavia.multiplatform.trackers.timeline

public class TrackerLine(public val title: String, public val body: String, public val isTracked: Boolean, public var time: Long, public val action: String, public val actionPayload: String? = null, public val groupUuid: String)
