/*
 * Stand-in for com.google.android.gms.fitness.data.DataSet (play-services-fitness 20.x, not served).
 */
package com.google.android.gms.fitness.data;

import java.util.List;

public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints;

    public DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        this.dataSource = dataSource;
        this.dataPoints = dataPoints;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * The list is returned exactly as passed, so it can be changed. The library's list cannot be
     * modified.
     */
    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}
