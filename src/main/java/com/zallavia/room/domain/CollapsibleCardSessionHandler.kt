package com.zallavia.room.domain

import androidx.lifecycle.MutableLiveData

import com.zallavia.room.model.CollapsibleVideoCardModel

interface CollapsibleCardSessionHandler {

    /**
     * Load collapse/expand states from the prefs/current session for the given list of card models
     */
    fun applySessionParamsTo(cards: List<CollapsibleVideoCardModel>): List<CollapsibleVideoCardModel>

    /**
     * Update the collapse/expand states for the given card
     */
    fun updateCollapsibleCardState(cardKey: String, collapsed: Boolean)

    /**
     * Call to mark that the card has been shown/"read" for the first time
     * Updates the prefs
     */
    fun markCardShown(cardKey: String)

    fun updateCardStateLiveData(): MutableLiveData<Pair<String, Boolean>>

    /**
     * One instance is meant to span the session across screens; the session map is never
     * persisted, only the shown-card key set is.
     */
    class Impl(private val roomPreferences: RoomPreferences) : CollapsibleCardSessionHandler {

        // the shared state for the holder to get updates on
        private val updateCardStateLiveDAta: MutableLiveData<Pair<String, Boolean>> = MutableLiveData()

        // holds temporary collapse states for the whole session within multiple screens
        private val collapsibleCardStateSessionMap: MutableMap<String, Boolean> = mutableMapOf()

        // keys of the cards stored in the prefs as already shown
        private val collapsedCards = roomPreferences.collapsedCardKeySet.toMutableSet()


        // Mutates the given models in place and returns the same list. Models without a cardkey
        // are left unchanged. The session state wins over the stored set, so a card the user
        // expanded this session stays expanded even if it is stored as shown.
        override fun applySessionParamsTo(cards: List<CollapsibleVideoCardModel>): List<CollapsibleVideoCardModel> {
            cards.forEach { model ->
                model.cardkey?.let {
                    // the logic:

                    // card is in session state?
                    //      return the state from the session

                    // card is in the stored set?
                    //      return collapsed

                    // place the card in the session map.
                    // return the state from the entity (i.e. shows expanded for the first time)

                    if (collapsibleCardStateSessionMap.containsKey(it)) {
                        model.isStartsCollapsed = collapsibleCardStateSessionMap[it]!!
                    } else if (collapsedCards.contains(it)) {
                        model.isStartsCollapsed = true
                    } else {
                        // The first sighting records the model's own default, so later screens
                        // keep the same state unless the user changes it.
                        collapsibleCardStateSessionMap[it] = model.isStartsCollapsed
                    }
                }
            }

            return cards
        }

        override fun markCardShown(cardKey: String) {
            // The whole set is saved each time, so the prefs always hold every key added so far,
            // plus those loaded at construction.
            collapsedCards.add(cardKey)
            roomPreferences.saveCollapsedCardKeySet(collapsedCards)
        }

        override fun updateCollapsibleCardState(
            cardKey: String,
            collapsed: Boolean
        ) {
            collapsibleCardStateSessionMap.put(cardKey, collapsed)
            // Set with .value, so this must be called on the main thread.
            updateCardStateLiveDAta.value = cardKey to collapsed
        }

        override fun updateCardStateLiveData() = updateCardStateLiveDAta
    }
}
