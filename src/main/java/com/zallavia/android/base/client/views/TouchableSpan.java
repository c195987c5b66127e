package com.zallavia.android.base.client.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span that LinkTouchMovementMethod marks as pressed while a finger is on it; a pressed
 * span draws with a highlighted background.
 */
public abstract class TouchableSpan extends ClickableSpan {

    private static final int PRESSED_BACKGROUND = 0x33000000;
    private boolean mIsPressed;

    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.bgColor = mIsPressed ? PRESSED_BACKGROUND : 0;
    }
}
