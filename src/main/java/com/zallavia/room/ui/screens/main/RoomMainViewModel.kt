/*
 * Turns each MainScreenData delivered through the base view model into the LiveData streams that
 * the main room screen observes. updateObservableFields first records the visit time and refreshes
 * the badge count. It then fills the bottom sheet, the feed pages, the header, the scroll target,
 * the ISI and the tab buttons from that same data. Feed pages and isiVisibilityList share one
 * numbering: the card page comes first, then one entry per tab, and scroll targets are mapped to
 * that numbering before they are posted.
 */
package com.zallavia.room.ui.screens.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import com.zallavia.common.SingleLiveEvent
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.RoomBadgeCounter
import com.zallavia.room.domain.RoomPreferences
import com.zallavia.room.domain.RoomSessionHandler
import com.zallavia.room.domain.ScreenDataManager
import com.zallavia.room.model.ButtonContainerModel
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.IsiModel
import com.zallavia.room.model.MainBottomSheetModel
import com.zallavia.room.model.MainScreenData
import com.zallavia.room.model.Model
import com.zallavia.room.model.ScrollData
import com.zallavia.room.ui.screens.base.BaseRoomViewModel
import io.reactivex.processors.PublishProcessor

class RoomMainViewModel(
    dataManager: ScreenDataManager,
    analyticService: AnalyticService,
    sessionHandler: RoomSessionHandler,
    private val roomPrefs: RoomPreferences,
    private val badgeCounter: RoomBadgeCounter
): BaseRoomViewModel<MainScreenData>(dataManager, analyticService, sessionHandler) {

    /**
     * Page 0 holds the main cards, and page n+1 holds the model list of tab n.
     */
    val feedDataScreenList = MutableLiveData<List<List<Model>>>()
    val tabButtons = MutableLiveData<ButtonContainerModel>()
    val headerData = MutableLiveData<HeaderModel>()
    val mainBottomSheetLiveData = MutableLiveData<MainBottomSheetModel>()
    val scrollEvent = MutableLiveData<ScrollData>()
    private val scrollUpContentPublisher = PublishProcessor.create<Any>()
    /**
     * Each read builds a new LiveData over the same processor, and a PublishProcessor hands a
     * subscriber only the items sent after it attaches.
     */
    val scrollUpContent: LiveData<Any> get() = LiveDataReactiveStreams.fromPublisher(scrollUpContentPublisher)
    val isiLiveData = SingleLiveEvent<IsiModel>()
    /**
     * Runs parallel to feedDataScreenList: entry 0 is true when the screen data has an ISI model,
     * and entry n+1 is tab n's isIsiVisible.
     */
    var isiVisibilityList = listOf<Boolean>()


    override fun updateObservableFields(screenData: MainScreenData) {
        // Stored as the decimal string of the epoch milliseconds.
        roomPrefs.setLastRoomAppearanceTime(System.currentTimeMillis().toString())
        badgeCounter.updateBadgeCount(screenData)

        //region Main bottom sheet
        val footerModel = screenData.footerModel

        val actions = screenData.actions
        // A missing actions list, or one shorter than four, leaves the later slots null instead of
        // throwing.
        val firstRoundButton = actions?.getOrNull(0)
        val secondRoundButton = actions?.getOrNull(1)
        val thirdRoundButton = actions?.getOrNull(2)
        val fourthRoundButton = actions?.getOrNull(3)

        // The action-button slots are the btnData of the same four actions used for the
        // round-button slots.
        val firstActionButton = actions?.getOrNull(0)?.btnData
        val secondActionButton = actions?.getOrNull(1)?.btnData
        val thirdActionButton = actions?.getOrNull(2)?.btnData
        val fourthActionButton = actions?.getOrNull(3)?.btnData

        val buttons = screenData.content
        val linkButton = screenData.more
        val type = screenData.type
        val key = screenData.key
        val bottomSheetModel = MainBottomSheetModel(firstRoundButton, secondRoundButton, thirdRoundButton, fourthRoundButton,
            firstActionButton, secondActionButton, thirdActionButton, fourthActionButton,
            buttons, linkButton, footerModel, type, key)
        mainBottomSheetLiveData.value = if (!bottomSheetModel.isEmpty()) bottomSheetModel else null
        //endregion

        val cards = mutableListOf<Model>()
        // Cards go in this order: content cards, then the more card, then the footer, each skipped
        // when null.
        screenData.contentCards?.let { cards.addAll(it) }
        screenData.mainMore?.let { cards.add(it) }
        screenData.mainFooter?.let { cards.add(it) }
        val tabs = screenData.tabs?.map { it.modelList } ?: emptyList()
        isiVisibilityList = mutableListOf<Boolean>().apply {
            add(screenData.isiModel != null)
            screenData.tabs?.forEach { add(it.isIsiVisible) }
        }
        feedDataScreenList.value = mutableListOf<List<Model>>().apply {
            add(cards)
            addAll(tabs)
        }

        headerData.value = screenData.header

        // The page index is written into the ScrollData object itself before that object is
        // posted.
        screenData.scrollData?.let { updateScrollDataTabIndex(it) }
        scrollEvent.value = screenData.scrollData
        isiLiveData.value = screenData.isiModel
        tabButtons.value = screenData.tabButtons
    }

    /**
     * Applies the same tab-to-page mapping as a screen update, so callers pass only tabKey and the
     * view receives a page index.
     */
    fun updateScrollData(scrollData: ScrollData) {
        updateScrollDataTabIndex(scrollData)
        scrollEvent.value = scrollData
    }

    //region TabLayout
    private fun updateScrollDataTabIndex(scrollData: ScrollData) {
        // Yields -1 when no screen data is loaded yet, when there are no tabs, or when no tab's
        // jsonKey equals tabKey.
        val tabIndex = currentScreenData?.tabs?.indexOfFirst { scrollData.tabKey == it.jsonKey } ?: -1
        // A match on the second tab (index 1) gives page 2, and no match gives page 0, the card
        // page.
        scrollData.tabIndex = tabIndex + 1 // we need to increase index by 1, because of its position at the beginning of tabs
    }
    //endregion

    private val mutateCardPublisher = PublishProcessor.create<CardModel>()
    /**
     * Each read returns a fresh LiveData, the same as scrollUpContent, and postMutateCardEvent
     * feeds its processor.
     */
    val mutateCardEvent: LiveData<CardModel> get() = LiveDataReactiveStreams.fromPublisher(mutateCardPublisher)
    fun postMutateCardEvent(cardModel: CardModel) {
        mutateCardPublisher.onNext(cardModel)
    }
}
