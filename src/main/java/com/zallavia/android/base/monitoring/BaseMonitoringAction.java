/*
 * Base for health checks: start runs isSystemHealthy and drops its boolean result.
 */
package com.zallavia.android.base.monitoring;

import android.content.Context;

abstract class BaseMonitoringAction {

    abstract boolean isSystemHealthy(Context context);

    public void start(Context context) {
        isSystemHealthy(context);
    }
}
