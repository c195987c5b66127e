package com.zallavia.android.base.interfaces;

import androidx.annotation.NonNull;

import com.zallavia.common.ui.Screen;

/**
 * Supplies the screen name attached to tracked events.
 */
public interface ScreenNameCallback {

    @NonNull
    Screen getScreenName();


    // should change screen name or skip it for this event
    boolean isEventShouldSend();
}
