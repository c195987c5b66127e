/*
 * Turns each SelectionScreenData into observable values for the selection screen: the bottom CTA,
 * the item list, the header and a card key to scroll to. It also signals a scroll to top when the
 * incoming data is newer than the current screen data. A reload goes through the same path as a
 * first load, so both refresh the same fields. updateScrollData lets a card be scrolled to without
 * new screen data.
 */
package com.zallavia.room.ui.screens.comparison

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.zallavia.common.SingleLiveEvent
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.RoomSessionHandler
import com.zallavia.room.domain.ScreenDataManager
import com.zallavia.room.model.CtaButtonAndTitleModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.Model
import com.zallavia.room.model.ScrollData
import com.zallavia.room.model.SelectableThumbModel
import com.zallavia.room.model.SelectionScreenData
import com.zallavia.room.ui.screens.base.BaseRoomViewModel

internal class RoomSelectionViewModel(
    dataManager: ScreenDataManager,
    analyticService: AnalyticService,
    sessionHandler: RoomSessionHandler
) : BaseRoomViewModel<SelectionScreenData>(dataManager, analyticService, sessionHandler) {

    val headerModel = ObservableField<HeaderModel>()
    val bottomCtaModel = MutableLiveData<CtaButtonAndTitleModel>()

    val stickyListModel = SingleLiveEvent<List<Model>>()
    val itemsModel = SingleLiveEvent<List<SelectableThumbModel>>()

    // Trigger view to scroll to this item
    val scrollToCardKey = SingleLiveEvent<String>()

    // Trigger view to scroll view to top
    val scrollUpContent = MutableLiveData<Any>()

    override fun updateObservableFields(screenData: SelectionScreenData) {
        bottomCtaModel.value = screenData.selectionCta
        itemsModel.value = screenData.items
        headerModel.set(screenData.header)
        // When scrollData is null, null is posted here, so observers must handle a missing key.
        scrollToCardKey.value = screenData.scrollData?.cardKey

        if (isScrollUpNeeded(screenData))
            // The posted object carries no data; only the emission tells the view to scroll up.
            scrollUpContent.value = Any()
    }

    override fun updateObservableFieldsOnReload(screenData: SelectionScreenData) {
        updateObservableFields(screenData)
    }

    /**
     * @param scrollData - data about item that needs to be represented on screen
     * */
    fun updateScrollData(scrollData: ScrollData) {
        scrollToCardKey.value = scrollData.cardKey
    }

    /**
     * The elvis operator binds tighter than the comparison, so a missing current timestamp counts
     * as 0L: with no current data, a timestamp of 5 scrolls up; with current 10, a new 10 does
     * not.
     */
    private fun isScrollUpNeeded(data: SelectionScreenData) = data.timestamp > currentScreenData?.timestamp ?: 0L
}
