/*
 * Builds a RoomHostViewModel from the six dependencies it holds, for use with ViewModelProvider.
 * It passes them to the constructor in the order they are declared here, with dataProvider first.
 */
package com.zallavia.room.ui.screens.host

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zallavia.common.helpers.FileHelper
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.ContactBookVerifier
import com.zallavia.room.domain.ForceUiUpdater
import com.zallavia.room.domain.RoomActionResolver
import com.zallavia.room.domain.ScreenDataManager

class RoomHostViewModelFactory(
    private val dataProvider: ScreenDataManager,
    private val roomActionResolver: RoomActionResolver,
    private val analyticService: AnalyticService,
    private val fileHelper: FileHelper,
    private val forceUiUpdater: ForceUiUpdater,
    private val contactBookVerifier: ContactBookVerifier
) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked, so every request returns a RoomHostViewModel cast unchecked to
     * T; this factory should be used only where that view model is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return RoomHostViewModel(dataProvider, roomActionResolver, analyticService, fileHelper, forceUiUpdater, contactBookVerifier) as T
    }
}
