/*
 * Shows a round button whose background is an oval GradientDrawable coloured through a
 * ColorStateList, so the pressed and normal states get their own colours with no touch handling in
 * code. Every constructor and each colour setter rebuild the whole background from the two colour
 * fields. popupAnimation and popOutAnimation scale the view through its ViewPropertyAnimator over
 * 200 ms.
 */
package com.zallavia.android.base.client.views.fab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Round floating action button drawn as a filled circle whose colour changes while pressed, with
 * pop-up and pop-out animations.
 */
public class FabButton extends ImageButton {

    private static final long ANIMATION_DURATION = 200;
    private int mColorNormal = 0xFF1E88E5;
    private int mColorPressed = 0xFF1565C0;

    public FabButton(Context context) {
        super(context);
        updateBackground();
    }

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
    }

    public FabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateBackground();
    }

    public void setColorNormal(int color) {
        mColorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        mColorPressed = color;
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // State sets are matched in order, and the empty set matches any state, so the pressed
        // entry has to come first.
        circle.setColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{mColorPressed, mColorNormal}));
        setBackground(circle);
    }

    /**
     * Grows the button from nothing to its full size.
     */
    public void popupAnimation() {
        // The scale is set to 0 before the view turns visible, so the first frame shown is not
        // full size.
        setScaleX(0f);
        setScaleY(0f);
        setVisibility(View.VISIBLE);
        animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Shrinks the button to nothing.
     */
    public void popOutAnimation() {
        // Visibility is not changed here, so the view stays VISIBLE at zero scale after the
        // animation ends.
        animate().scaleX(0f).scaleY(0f).setDuration(ANIMATION_DURATION).start();
    }
}
