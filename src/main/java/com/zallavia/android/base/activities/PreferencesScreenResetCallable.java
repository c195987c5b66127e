/*
 * Wraps a PreferencesScreenActivity so that calling call() runs its resetTheAppInBackground method
 * and returns null, wherever a Callable is expected.
 */
package com.zallavia.android.base.activities;

import java.util.concurrent.Callable;

public final class PreferencesScreenResetCallable implements Callable {

    public PreferencesScreenResetCallable(PreferencesScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() {
        activity.resetTheAppInBackground();
        return null;
    }

    public final PreferencesScreenActivity activity;
}
