/*
 * Supplies ViewModelProvider with RoomMainViewModel instances built from the five dependencies it
 * holds.
 */
package com.zallavia.room.ui.screens.main

import androidx.lifecycle.ViewModelProvider
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.RoomBadgeCounter
import com.zallavia.room.domain.RoomPreferences
import com.zallavia.room.domain.RoomSessionHandler
import com.zallavia.room.domain.ScreenDataManager

class RoomMainViewModelFactory(private val dataManager: ScreenDataManager,
                               private val analyticService: AnalyticService,
                               private val sessionHandler: RoomSessionHandler,
                               private val roomPrefs: RoomPreferences,
                               private val badgeCounter: RoomBadgeCounter): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked: each call builds a new RoomMainViewModel, and the unchecked
        // cast holds only when the caller asked for that class.
        return RoomMainViewModel(dataManager, analyticService, sessionHandler, roomPrefs, badgeCounter) as T
    }
}
