/*
 * Supplies RoomInnerViewModel instances to ViewModelProvider, handing over the three injected
 * dependencies.
 */
package com.zallavia.room.ui.screens.inner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.RoomSessionHandler
import com.zallavia.room.domain.ScreenDataManager

class RoomInnerViewModelFactory(
    private val dataManager: ScreenDataManager,
    private val analyticService: AnalyticService,
    private val sessionHandler: RoomSessionHandler
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted; every request gets a new RoomInnerViewModel.
        return RoomInnerViewModel(dataManager, analyticService, sessionHandler) as T
    }
}
