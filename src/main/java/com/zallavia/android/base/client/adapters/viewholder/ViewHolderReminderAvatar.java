/*
 * Caches the avatar image and badge count text of one reminder avatar row; either is null if the
 * layout lacks its id.
 */
package com.zallavia.android.base.client.adapters.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.maestrolink.R;

public class ViewHolderReminderAvatar extends RecyclerView.ViewHolder {

    public ImageView mAvatar;
    public TextView mBadgeCount;

	public ViewHolderReminderAvatar(View v) {
		super(v);
        mAvatar = (ImageView) v.findViewById(R.id.avatar_img);
        mBadgeCount = (TextView) v.findViewById(R.id.avatar_badge_count);
	}
}
