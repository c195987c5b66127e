/*
 * Puts the trackers upgrade steps behind one class. Each step builds its upgrader with the shared
 * ClientInterop and returns a Result of rewritten groups and items.
 */
@file:JvmName("TrackersUpgradeManagerKt")

package com.zallavia.multiplatform.trackers

import com.zallavia.multiplatform.scheduler.ClientInterop

internal const val TRACKERS_VERSION = 1

class TrackersUpgradeManager(private val clientInterop: ClientInterop) {
    fun upgradeToBeta2(): Result {
        return TrackersUpgradeBeta2(clientInterop).execute()
    }

    fun upgradeToV1(): Result {
        return TrackersUpgradeV1(clientInterop).execute()
    }

    data class Result(val groups: List<Map<String, Any?>>?, val items: List<Map<String, Any?>>?)
}
