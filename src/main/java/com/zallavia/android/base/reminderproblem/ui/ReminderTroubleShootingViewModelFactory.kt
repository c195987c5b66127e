/*
 * Builds a ReminderTroubleshootingViewModel from the given mode and DeviceProblemManager, so a
 * ViewModelProvider can create that ViewModel with constructor arguments. It returns that type
 * whatever modelClass is requested.
 */
package com.zallavia.android.base.reminderproblem.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.reminderproblem.detection.DeviceProblemManager
import com.zallavia.android.base.reminderproblem.model.Mode

class ReminderTroubleShootingViewModelFactory(
    private val mode: Mode,
    private val deviceProblemManager: DeviceProblemManager
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReminderTroubleshootingViewModel(mode, deviceProblemManager) as T
    }
}
