/*
 * Hosts a feed card: setItem lets the card build its content into the item view, which must be a
 * ViewGroup, and clean clears the content image's drawable when that view exists.
 */
package com.zallavia.android.base.client.adapters.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.feed.cards.BaseFeedCard;
import com.zallavia.android.maestrolink.R;

public class ViewHolderFeedCard extends RecyclerView.ViewHolder {

	public ViewHolderFeedCard(View itemView) {
		super(itemView);
	}

	public void setItem(BaseFeedCard feed, ImageLoader imageLoader){
		feed.setCardView(itemView.getContext(), (ViewGroup) itemView, imageLoader);
	}

	public void clean() {
		ImageView iv = (ImageView) itemView.findViewById(R.id.feed_templ_content_image);
		// Card layouts without a content image return null here.
		if(iv != null) {
			iv.setImageDrawable(null);
		}
	}


}
