/*
 * Wraps a SyncPostLoginActivity so that calling call() runs its resetAppInBackground method and
 * returns null, wherever a Callable is expected.
 */
package com.zallavia.android.base.activities;

import java.util.concurrent.Callable;

public final class SyncPostLoginResetCallable implements Callable {

    public SyncPostLoginResetCallable(SyncPostLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() {
        activity.resetAppInBackground();
        return null;
    }

    public final SyncPostLoginActivity activity;
}
