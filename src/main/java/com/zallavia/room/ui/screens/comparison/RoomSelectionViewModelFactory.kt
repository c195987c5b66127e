/*
 * Builds a RoomSelectionViewModel from the three dependencies it holds, for use with
 * ViewModelProvider.
 */
package com.zallavia.room.ui.screens.comparison

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.RoomSessionHandler
import com.zallavia.room.domain.ScreenDataManager

class RoomSelectionViewModelFactory(
    private val dataManager: ScreenDataManager,
    private val analyticService: AnalyticService,
    private val sessionHandler: RoomSessionHandler
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so any requested class gets this view model, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return RoomSelectionViewModel(dataManager, analyticService, sessionHandler) as T
    }
}
