/*
 * Tracks a project termination: runTermination acts only for the current project code, stores the
 * message in memory and in prefs, and starts termination, and onProjectTerminated then clears the
 * running flag and posts the stored message.
 */
package com.zallavia.android.base.helpers

import android.content.Context
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.common.SingleLiveEvent

object FullSyncTerminationManager {
    val terminateLiveData = SingleLiveEvent<String>()
    var isTerminationRunning: Boolean = false

    private var terminationMessage: String? = null

    fun runTermination(context: Context, projectCode: String?, terminationMessage: String?) {
        if (projectCode == ProjectCoBrandingManager.getInstance().projectCode) {
            isTerminationRunning = true
            this.terminationMessage = terminationMessage
            Config.saveStringPref("PREF_KEY_PROJECT_TERMINATION_MSG", terminationMessage, context)
            ProjectCoBrandingManager.getInstance().performProjectTermination(context)
        }
    }

    fun onProjectTerminated() {
        isTerminationRunning = false
        // With no observers nothing is posted, and the message is not delivered.
        if (terminateLiveData.hasObservers()) {
            terminateLiveData.postValue(terminationMessage)
        }
    }
}
