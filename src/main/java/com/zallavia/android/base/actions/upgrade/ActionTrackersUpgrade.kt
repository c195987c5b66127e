/*
 * Runs tracker data upgrades starting from a given version, with at most one upgrade pending at a
 * time. create refuses to build a new action while a companion field holds a version. start clears
 * that field when trackers are disabled, after the steps finish, or after a failure. Each step
 * gets a result from TrackersUpgradeManager and saves its items and groups through
 * trackerDataManager.
 */
package com.zallavia.android.base.actions.upgrade

import android.content.Context

import com.zallavia.android.base.actions.BaseAction
import com.zallavia.android.base.helpers.FeatureFlagManager
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.multiplatform.trackers.TrackersUpgradeManager

import java.io.Serializable

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class ActionTrackersUpgrade private constructor(private val fromVersion: Int): BaseAction(), Serializable {
    companion object {
        private val TAG = ActionTrackersUpgrade::class.simpleName

        // Non-null while an upgrade is in progress, so only one runs at a time
        private var upgradeStartedFromVersion: Int? = null

        /**
         * Returns null while another action from create has not yet cleared the marker, so callers
         * must handle null.
         */
        fun create(fromVersion: Int): ActionTrackersUpgrade? {
            if (upgradeStartedFromVersion != null) {
                return null
            }
            upgradeStartedFromVersion = fromVersion
            return ActionTrackersUpgrade(fromVersion)
        }
    }

    override fun start(context: Context) {
        // Clearing the marker here as well lets a later create succeed even though no upgrade ran.
        if (!FeatureFlagManager.isTrackersEnabled) {
            upgradeStartedFromVersion = null
            return
        }
        // Blocks the calling thread until both steps finish; on failure the error is logged and
        // the in-progress marker is cleared so a later create can succeed.
        runBlocking(Dispatchers.IO + CoroutineExceptionHandler { _, ex ->
            Mlog.e(
                "ActionTrackersUpgrade",
                ex.message.toString(),
                ex,
                true
            )
            upgradeStartedFromVersion = null
        }) {
            try {
                // The steps are cumulative: fromVersion -1 runs beta2 and then V1, fromVersion 0
                // runs only V1, and 1 or higher runs neither.
                if (fromVersion < 0) {
                    Mlog.i(TAG, "Upgrading to version beta2")
                    val result = TrackersUpgradeManager(ClientInteropInstance).upgradeToBeta2()
                    result.saveResult()
                }

                if (fromVersion < 1) {
                    Mlog.i(TAG, "Upgrading to version 1")
                    val result = TrackersUpgradeManager(ClientInteropInstance).upgradeToV1()
                    result.saveResult()
                }
            } catch (ex: Exception) {
                Mlog.e(
                    "ActionTrackersUpgrade",
                    ex.message.toString(),
                    ex,
                    true
                )
            }
            // Reached both after success and after a caught exception, so the marker is reset
            // either way.
            upgradeStartedFromVersion = null
        }
    }

    /**
     * Saves each item and each group in its own call, always passing true as the first argument.
     */
    private suspend fun TrackersUpgradeManager.Result.saveResult() {
        this.items?.forEach { trackerItem ->
            MyApplication.sInstance.appComponent.trackerDataManager.saveItem(true, trackerItem as Map<String, Any>)
        }

        this.groups?.forEach { trackerGroup ->
            MyApplication.sInstance.appComponent.trackerDataManager
                .saveTrackerGroup(true, trackerGroup as Map<String, Any>)
        }
    }
}
