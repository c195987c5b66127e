package com.zallavia.android.base.activities;

import java.util.concurrent.Callable;

/**
 * Callable that resets the app through the post-login sync activity; call always returns null.
 */
public final class SyncPostLoginResetCallable implements Callable {

    public SyncPostLoginResetCallable(SyncPostLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() {
        activity._lambda$resetApp$1$SyncPostLoginActivity();
        return null;
    }

    public final SyncPostLoginActivity activity;
}
