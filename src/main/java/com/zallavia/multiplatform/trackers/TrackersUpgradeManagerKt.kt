@file:JvmName("TrackersUpgradeManagerKt")

package com.zallavia.multiplatform.trackers

/**
 * The trackers data version this code targets.
 */
internal const val TRACKERS_VERSION = 1
