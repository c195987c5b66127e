/*
 * Turns an InnerScreenData snapshot into observable values the screen binds to: the header, bottom
 * CTA, sticky and inner lists, ISI model, a card key to scroll to, and a scroll-to-top signal.
 * Before anything is published, list items are changed in place with state from
 * RoomSessionHandler. Collapsible video cards get session params, and to-do steps take saved
 * states matched by button key. On reload, an empty snapshot fires screenEmptyEvent instead. The
 * scroll-to-top signal depends on comparing timestamps with currentScreenData from the base class.
 */
package com.zallavia.room.ui.screens.inner

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.zallavia.common.SingleLiveEvent
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.RoomSessionHandler
import com.zallavia.room.domain.ScreenDataManager
import com.zallavia.room.model.CollapsibleVideoCardModel
import com.zallavia.room.model.CtaButtonAndTitleModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.InnerScreenData
import com.zallavia.room.model.IsiModel
import com.zallavia.room.model.Model
import com.zallavia.room.model.ScrollData
import com.zallavia.room.model.ToDoCardModel
import com.zallavia.room.ui.screens.base.BaseRoomViewModel

class RoomInnerViewModel(
    dataManager: ScreenDataManager,
    analyticService: AnalyticService,
    sessionHandler: RoomSessionHandler
) : BaseRoomViewModel<InnerScreenData>(dataManager, analyticService, sessionHandler) {

    val headerModel = ObservableField<HeaderModel>()
    val bottomCtaModel = MutableLiveData<CtaButtonAndTitleModel?>()
    val stickyListModel = SingleLiveEvent<List<Model>?>()
    val innerListModel = SingleLiveEvent<List<Model>?>()
    val isiLiveData = SingleLiveEvent<IsiModel?>()
    val scrollToCardKey = SingleLiveEvent<String?>()
    /**
     * The value is a fresh Any on each signal, so observers see a new object every time; its
     * content means nothing.
     */
    val scrollUpContent = MutableLiveData<Any?>()

    val screenEmptyEvent = SingleLiveEvent<Any?>()

    override fun updateObservableFieldsOnReload(screenData: InnerScreenData) {
        // Empty reload data leaves every published value as it was and only fires the event.
        if (screenData.isEmpty) {
            screenEmptyEvent.call()
        } else {
            updateObservableFields(screenData)
        }
    }

    @Suppress("CascadeIf")
    override fun updateObservableFields(screenData: InnerScreenData) {
        // Runs first so the lists published below already carry session state; items are mutated
        // in place, so screenData.list itself changes.
        manipulateItemsState(screenData.list)

        bottomCtaModel.value = screenData.bottomCta
        stickyListModel.value = screenData.stickyContent
        innerListModel.value = screenData.list
        headerModel.set(screenData.header)
        isiLiveData.value = screenData.isiModel
        scrollToCardKey.value = screenData.scrollData?.cardKey

        // Example: previous timestamp 100 and new 150 scrolls up; new 100 does not.
        if (isScrollUpNeeded(screenData)) {
            // newer content than the current one -> scroll up to top
            scrollUpContent.value = Any()
        }
    }

    //will send signal to scroll to provided key
    fun updateScrollData(scrollData: ScrollData) {
        // Sets only the key; no other field is touched.
        scrollToCardKey.value = scrollData.cardKey

    }

    private fun manipulateItemsState(models: List<Model>) {
        //first need to apply any session changes
        models.filterIsInstance<CollapsibleVideoCardModel>().toList()
            .let { sessionHandler.applySessionParamsTo(it) }

        val todoStepMap = sessionHandler.getTodoStepMap()
        if (todoStepMap.isNotEmpty()) {
            // Skipped when the map is empty. A step keeps its state if its button data or key is
            // null, or if the key is not in the map.
            models.filterIsInstance<ToDoCardModel>().forEach { todoCard ->
                todoCard.list.forEach { step ->
                    step.source.btnData?.key?.let { key ->
                        todoStepMap[key]?.let { state ->
                            step.state = state
                        }
                    }
                }
            }
        }
    }

    private fun isScrollUpNeeded(data: InnerScreenData): Boolean {
        //if it's new content -> scroll
        return data.timestamp > ((currentScreenData as InnerScreenData?)?.timestamp ?: 0L)
    }

}
