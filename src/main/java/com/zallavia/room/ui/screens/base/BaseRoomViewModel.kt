package com.zallavia.room.ui.screens.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.RoomSessionHandler
import com.zallavia.room.domain.ScreenDataManager
import com.zallavia.room.event.RoomEvent
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.ScrollData
import com.zallavia.room.ui.custom_views.CollapsibleVideoCardView
import com.zallavia.room.ui.custom_views.RoomFeedCardView
import com.zallavia.room.ui.custom_views.TodoBulletsContainerView
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnCardLikedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnSharedListener

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

abstract class BaseRoomViewModel<T : ScreenData>(
    val dataManager: ScreenDataManager,
    private val analyticService: AnalyticService,
    val sessionHandler: RoomSessionHandler
) : ViewModel() {

    val TAG = javaClass.simpleName
    /**
     * Stays null until setInitialScreenData or a successful reload. On reload it is reassigned
     * only after updateObservableFieldsOnReload returns, so subclasses can still read the previous
     * data during that call.
     */
    var currentScreenData: T? = null
    val errorLiveData = SingleLiveEvent<Throwable>()
    var selectedItemLiveData = SingleLiveEvent<ActionButtonDto?>()
    val shareTextLiveData = SingleLiveEvent<String?>()

    val expandController = object : CollapsibleVideoCardView.ExpandStateListener {
        override fun shown(cardKey: String) {
            sessionHandler.markCardShown(cardKey)
        }

        override fun onExpand(cardKey: String, collapsed: Boolean) {
            sessionHandler.updateCollapsibleCardState(cardKey, collapsed)
            if (collapsed) {
                analyticService.postEvent(RoomEvent.RoomCollapse(cardKey))
            } else {
                analyticService.postEvent(RoomEvent.RoomExpand(cardKey))
            }
        }
    }

    /**
     * A null button is ignored. A button without a key skips the session update but is still
     * forwarded as a selection.
     */
    val todoStateChangedListener = TodoBulletsContainerView.TodoStateChangedListener { btnData, state ->
        btnData?.let {
            btnData.key?.let { key ->
                sessionHandler.updateTodoState(key, state)
            }
            // The property referenced here is declared further down. It is initialized by the time
            // the view invokes this lambda.
            this.onItemSelectedListener.onItemSelected(btnData)
        }
    }

    fun onComponentSelected(dto: ActionButtonDto?) {
        dto?.let {
            Mlog.i(TAG, "onComponentSelected: $dto")
        }
        // A null dto is still posted, which clears the selection, but only non-null values are
        // logged.
        selectedItemLiveData.value = dto
    }

    open fun updateObservableFieldsOnReload(screenData: T) {
        updateObservableFields(screenData)
    }

    fun setInitialScreenData(data: T) {
        Mlog.i(TAG, "setInitialScreenData: jsonKey ${data.jsonKey}")
        currentScreenData = data
        updateObservableFields(data)
    }

    fun reloadScreenData(
        jsonKey: String,
        payload: Map<String, Any>? = null,
        scrollData: ScrollData? = null
    ) {
        Mlog.i(TAG, "reloadScreenData for jsonKey: $jsonKey")
        // A failure in the fetch or in the subclass update is reported and posted to
        // errorLiveData. Because the assignment to currentScreenData comes last, a failure leaves
        // the old data in place.
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            analyticService.reportIssue(exception)
            errorLiveData.postValue(exception)
        }) {
            val data = dataManager.getRoomScreenDataForReload(jsonKey, payload)
            // Overwritten even with null, so a reload without scroll data drops any scroll
            // position the fetched data carried.
            data.scrollData = scrollData
            updateObservableFieldsOnReload(data as T)
            currentScreenData = data
        }
    }

    public override fun onCleared() {
        Mlog.i(TAG, "onCleared()")
        super.onCleared()
    }

    val onItemSelectedListener = OnItemSelectedListener { dto ->
        onComponentSelected(dto)
    }

    val onSharedListener = OnSharedListener { text, model ->
        shareTextLiveData.value = text
        val shareEvent = RoomEvent.Share(model.key, model.category, model.title)
        analyticService.postEvent(shareEvent)
    }

    val onCardLikedListener = object : OnCardLikedListener {
        override fun onCardLiked(cardView: RoomFeedCardView, model: ContentCardModel) {
            // Failures here are only reported, not shown to the user. The card keeps its old state
            // because updateLikeSate runs only after setCardLiked succeeds.
            viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
                analyticService.reportIssue(exception)
            }) {
                val updatedValue = dataManager.setCardLiked(model)
                // The card shows the value returned by the data manager, not an assumed liked
                // state.
                cardView.updateLikeSate(updatedValue)
                val likeEvent = RoomEvent.Like(model.key, model.category, model.title)
                analyticService.postEvent(likeEvent)
            }
        }

        override fun onCardUnliked(cardView: RoomFeedCardView, model: ContentCardModel) {
            viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
                analyticService.reportIssue(exception)
            }) {
                val updatedValue = dataManager.setCardUnliked(model)
                cardView.updateLikeSate(updatedValue)
                val unlikeEvent = RoomEvent.Unlike(model.key, model.category, model.title)
                analyticService.postEvent(unlikeEvent)
            }
        }
    }

    abstract fun updateObservableFields(screenData: T)

}
