/*
 * Callback that receives loaded feed cards with a total count, and separately a list of
 * FeedCardState.
 */
package com.zallavia.android.base.interfaces;

import com.zallavia.android.base.feed.cards.BaseFeedCard;
import com.zallavia.model.dataobject.FeedCardState;

import java.util.List;

public interface CardsLoaderListener {
    void onCardsLoaded(List<BaseFeedCard> cards, int totalCount);

    void onStatesLoaded(List<FeedCardState> cardStates);
}
