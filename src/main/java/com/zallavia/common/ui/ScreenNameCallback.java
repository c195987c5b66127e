package com.zallavia.common.ui;

import androidx.annotation.NonNull;

/**
 * Interface for tracking screen in fragments / activities
 */
public interface ScreenNameCallback {
    @NonNull
    Screen getScreenName();
    /**
     * Lets an implementer opt out of sending the tracking event.
     */
    boolean shouldSendEvent();
}
