/*
 * Turns popup screen data into observable state for the popup page. When updateObservableFields
 * receives PopupScreenData, it first flags the content cards, then publishes the header and
 * sub-header through data-binding fields. The combined list, the card flag, the ISI model and the
 * bottom call-to-action go out through LiveData.
 */
package com.zallavia.room.ui.screens.popup

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.RoomSessionHandler
import com.zallavia.room.domain.ScreenDataManager
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.CtaButtonAndTitleModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.IsiModel
import com.zallavia.room.model.Model
import com.zallavia.room.model.PopupScreenData
import com.zallavia.room.model.SubHeaderModel
import com.zallavia.room.ui.screens.base.BaseRoomViewModel

class RoomPopupPageViewModel(
        dataManager: ScreenDataManager,
        analyticService: AnalyticService,
        sessionHandler: RoomSessionHandler
) : BaseRoomViewModel<PopupScreenData>(dataManager, analyticService, sessionHandler) {
    /**
     * Data-binding fields, updated with set, unlike the LiveData fields below.
     */
    val headerModel = ObservableField<HeaderModel>()
    val subHeaderModel = ObservableField<SubHeaderModel>()
    val innerListModel = MutableLiveData<List<Model>>()
    val hasCards = MutableLiveData<Boolean>()
    val isiLiveData = MutableLiveData<IsiModel>()
    val bottomCtaModel = MutableLiveData<CtaButtonAndTitleModel>()

    override fun updateObservableFields(screenData: PopupScreenData) {
        // mark content cards of the list as shown on a popup page
        screenData.list.filterIsInstance<ContentCardModel>()
                .forEach { it.isPopupPageScreen = true }

        headerModel.set(screenData.header)
        subHeaderModel.set(screenData.subHeaderModel)
        // List items come first, then cards, so the view gets one combined list; for example, two
        // list items and three cards give five models in that order.
        innerListModel.value = screenData.list + screenData.cards
        // Depends only on cards, so a screen with list items but no cards sets false.
        hasCards.value = screenData.cards.isNotEmpty()
        isiLiveData.value = screenData.isiModel
        bottomCtaModel.value = screenData.bottomCta
    }
}
