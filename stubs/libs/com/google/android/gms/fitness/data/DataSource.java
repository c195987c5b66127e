/*
 * Stand-in for com.google.android.gms.fitness.data.DataSource (play-services-fitness 20.x, not served).
 */
package com.google.android.gms.fitness.data;

public final class DataSource {
    private final String appPackageName;

    public DataSource(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }
}
