package com.zallavia.room.domain

import androidx.lifecycle.MutableLiveData
import com.zallavia.common.dto.roomprojectdata.enums.StepState
import com.zallavia.room.model.CollapsibleVideoCardModel
import java.util.concurrent.ConcurrentHashMap

interface RoomSessionHandler : CollapsibleCardSessionHandler {
    fun updateTodoState(key: String, state: StepState)
    fun getTodoStepMap(): Map<String, StepState>

    class Impl(private val collapsibleCardSessionHandler: CollapsibleCardSessionHandler) :
        RoomSessionHandler {

        // ConcurrentHashMap allows updates from several threads without outside locking. Entries
        // live only as long as this Impl instance and are not persisted, and writing an existing
        // key overwrites its state.
        private val todoStepSessionMap = ConcurrentHashMap<String, StepState>()
        override fun getTodoStepMap(): Map<String, StepState> {
            // Returns the live map, not a copy, so holders of the result also see later
            // updateTodoState calls.
            return todoStepSessionMap
        }

        override fun updateTodoState(key: String, state: StepState) {
            todoStepSessionMap[key] = state
        }

        override fun markCardShown(cardKey: String) {
            collapsibleCardSessionHandler.markCardShown(cardKey)
        }

        override fun updateCollapsibleCardState(cardKey: String, collapsed: Boolean) {
            collapsibleCardSessionHandler.updateCollapsibleCardState(cardKey, collapsed)
        }

        override fun applySessionParamsTo(cards: List<CollapsibleVideoCardModel>): List<CollapsibleVideoCardModel> {
            return collapsibleCardSessionHandler.applySessionParamsTo(cards)
        }

        override fun updateCardStateLiveData(): MutableLiveData<Pair<String, Boolean>> {
            return collapsibleCardSessionHandler.updateCardStateLiveData()
        }
    }
}
