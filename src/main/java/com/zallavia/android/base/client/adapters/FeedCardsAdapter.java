/*
 * Shows feed cards in a RecyclerView, with the layout for each card chosen by CardViewFactory from
 * its view type. Each bind fills the holder with the card and a shared image loader. It then
 * reports the card as shown to the feed controller, tagged with the source given at construction.
 * It also hides the share button when co-branding turns share buttons off.
 */
package com.zallavia.android.base.client.adapters;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.client.adapters.viewholder.ViewHolderFeedCard;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.feed.FeedHelper;
import com.zallavia.android.base.feed.cards.BaseFeedCard;
import com.zallavia.android.base.feed.cards.CardViewFactory;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.onboarding.R;

import java.util.List;

public class FeedCardsAdapter extends RecyclerView.Adapter<ViewHolderFeedCard> {

    private List<BaseFeedCard> mFeedCards;
    private ImageLoader mImageLoader;
    private String mSource;

    public FeedCardsAdapter(Application application, List<BaseFeedCard> feedCards, String source) {
        mFeedCards = feedCards;
        mImageLoader = FeedHelper.getImageLoader(application);
        mSource = source;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the card, so onCreateViewHolder receives it and builds the
        // matching layout.
        return CardViewFactory.getCardViewType(mFeedCards.get(position));
    }

    @NonNull
    @Override
    public ViewHolderFeedCard onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create the card layout matching the view type
        ViewGroup view = CardViewFactory.createCardViewLayout(parent, viewType);
        return new ViewHolderFeedCard(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderFeedCard holder, int position) {
        final BaseFeedCard feedCard = mFeedCards.get(position);
        holder.setItem(feedCard, mImageLoader);

        // Report the card as shown
        Core.getFeedController().onShown(feedCard, mSource);

        View shareButton = holder.itemView.findViewById(R.id.share_button);
        // This only hides the button. A recycled view whose button was hidden is not made visible
        // again here.
        if (shareButton != null && !ProjectCoBrandingManager.getInstance().isFeedShareButtonsShown()) {
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mFeedCards.size();
    }

    public List<BaseFeedCard> getFeedCards() {
        return mFeedCards;
    }

    /**
     * Does not notify the adapter, so the caller must refresh the view after swapping the list.
     */
    public void setData(List<BaseFeedCard> feedCards) {
        this.mFeedCards = feedCards;
    }
}
