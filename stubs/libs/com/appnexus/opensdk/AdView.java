/*
 * Stand-in for com.appnexus.opensdk.AdView (appnexus-sdk 7.x/8.x, not served). An ad service is not
 * rebuilt: this is a plain container whose ad requests load nothing and fail as with no network.
 */
package com.appnexus.opensdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
