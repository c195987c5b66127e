/*
 * A Volley NetworkImageView that shows every BitmapDrawable it receives clipped to a circle. It
 * overrides setImageDrawable, so any bitmap drawable set through that method is rounded. Other
 * drawables are shown unchanged.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.volley.toolbox.NetworkImageView;

public class RoundedNetworkImage extends NetworkImageView {
    public RoundedNetworkImage(Context context) {
        super(context);
    }

    public RoundedNetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedNetworkImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // only bitmaps can be rounded; anything else (including null) is passed through
        if (!(drawable instanceof BitmapDrawable)) {
            super.setImageDrawable(drawable);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The wrapper uses the same bitmap, so no pixels are copied here.
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        // A circular drawable takes half of the bitmap's shorter side as its corner radius. An
        // 80x60 bitmap therefore gets radius 30 and shows as a circle.
        roundedBitmapDrawable.setCircular(true);
        super.setImageDrawable(roundedBitmapDrawable);
    }
}
