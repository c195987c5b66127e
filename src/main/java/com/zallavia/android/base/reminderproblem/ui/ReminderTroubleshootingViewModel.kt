/*
 * Builds the problem list once, when the view model is created, and sends one shown event per
 * item. TROUBLESHOOTING mode lists all problems and ON_BOARDING mode lists only critical ones.
 * updateReminderProblemList flags items done and republishes the list, and wasAllProblemsResolved
 * reads those same flags.
 */
package com.zallavia.android.base.reminderproblem.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.reminderproblem.detection.DeviceProblemManager
import com.zallavia.android.base.reminderproblem.events.shownEventsMap
import com.zallavia.android.base.reminderproblem.model.Mode
import com.zallavia.android.base.reminderproblem.model.ReminderProblem
import com.zallavia.android.base.reminderproblem.model.ReminderProblem.ProblemType

class ReminderTroubleshootingViewModel(val mode: Mode, deviceProblemManager: DeviceProblemManager) : ViewModel() {
    val liveData = MutableLiveData<List<ReminderProblem>>()

    init {
        val problemList = when (mode) {
            Mode.TROUBLESHOOTING -> deviceProblemManager.getAllProblemList()
            Mode.ON_BOARDING -> deviceProblemManager.getCriticalProblemList()
        }

        liveData.value = problemList

        // Each listed type needs a shownEventsMap entry, or construction throws.
        liveData.value!!.forEach {
            val shownEvent = shownEventsMap[it.type]
            shownEvent!!.send(mode)
        }
    }

    fun updateReminderProblemList(resolvedProblem: ProblemType) {
        // The copy holds the same item objects, so setting isDone changes the shared item. An
        // unknown type sends no update.
        val newList = ArrayList(liveData.value!!)
        val doneItem = newList.find { it.type == resolvedProblem }

        if (doneItem != null) {
            doneItem.isDone = true
            liveData.value = newList
        }
    }

    /**
     * An empty list counts as all resolved.
     */
    fun wasAllProblemsResolved(): Boolean =
        liveData.value!!.all { it.isDone }
}
