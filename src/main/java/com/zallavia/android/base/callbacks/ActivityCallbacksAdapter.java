/*
 * All eight callbacks have empty bodies, so a plain instance ignores every one of them. A subclass
 * that overrides only, say, onActivityResumed still satisfies the whole interface. Overrides need
 * not call super, because the base methods do nothing.
 */
package com.zallavia.android.base.callbacks;

import android.app.Activity;
import android.os.Bundle;

/**
 * ActivityCallbacks whose callbacks do nothing, so a subclass overrides only the ones it needs.
 */
public class ActivityCallbacksAdapter implements ActivityCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onUserInteraction() {
    }
}
