/*
 * Supplies the popup page view model to a ViewModelProvider, passing it the three services this
 * factory holds.
 */
package com.zallavia.room.ui.screens.popup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.RoomSessionHandler
import com.zallavia.room.domain.ScreenDataManager

class PopupPageViewModelFactory(private val dataManager: ScreenDataManager,
                                private val analyticService: AnalyticService,
                                private val sessionHandler: RoomSessionHandler
                                ) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so every request builds a new RoomPopupPageViewModel and returns
        // it through an unchecked cast to T.
        return RoomPopupPageViewModel(dataManager, analyticService, sessionHandler) as T
    }
}
