package com.zallavia.android.base.callbacks;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lifecycle callbacks of one screen, which DefaultAppCompatActivity forwards to the object
 * registered with registerActivityCallbacks (typically its presenter).
 */
public interface ActivityCallbacks {

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onUserInteraction();
}
