/*
 * Shows an avatar image with an optional status badge on top, both taken from the
 * avatar_status_view layout. Every constructor inflates that layout and caches the two image
 * views. setView then sets both images and hides the badge when there is no status image.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallavia.android.maestrolink.R;

public class AvatarStatusView extends RelativeLayout{
    private static final String TAG = AvatarStatusView.class.getSimpleName();

    private ImageView mAvatarImg;
    private ImageView mStatusImg;

    public AvatarStatusView(Context context) {
        super(context);
        init(context);
    }

    public AvatarStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors call this, so both image fields are set before any setter can run.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.avatar_status_view, this);
        mAvatarImg = view.findViewById(R.id.avatar_view_img);
        mStatusImg = view.findViewById(R.id.avatar_view_status);

    }

    /**
     * A null status hides the badge with GONE; a non-null one sets it and makes the badge visible
     * again.
     */
    public void setView(Drawable avatarImg, Drawable statusImg) {
        mAvatarImg.setImageDrawable(avatarImg);
        if(statusImg != null){
            mStatusImg.setImageDrawable(statusImg);
            mStatusImg.setVisibility(VISIBLE);
        } else {
            mStatusImg.setVisibility(GONE);
        }
    }

    public void updateStatus(Drawable statusImg) {
        // Visibility is left unchanged, so a badge hidden by setView(..., null) stays hidden after
        // this call.
        mStatusImg.setImageDrawable(statusImg);
    }

    public void updateAvatar(Drawable avatarImg) {
        mAvatarImg.setImageDrawable(avatarImg);
    }
}
