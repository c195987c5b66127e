/*
 * Stand-in for com.github.bosphere.android-fadingedgelayout (FadingEdgeLayout, not served). The app
 * uses it only as a container in its template layouts; the library fades only the edges a layout
 * asks for with its own attributes, which these layouts do not set, so it is a plain FrameLayout.
 */
package com.bosphere.fadingedgelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FadingEdgeLayout extends FrameLayout {

    public FadingEdgeLayout(Context context) {
        super(context);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
