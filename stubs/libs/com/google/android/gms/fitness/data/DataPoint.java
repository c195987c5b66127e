/*
 * Stand-in for com.google.android.gms.fitness.data.DataPoint (play-services-fitness 20.x, not served).
 */
package com.google.android.gms.fitness.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataType dataType;
    private final DataSource dataSource;
    private final long endTimeNanos;
    private final Map<Field, Value> values;

    public DataPoint(DataType dataType, DataSource dataSource, long endTimeNanos, Map<Field, Value> values) {
        this.dataType = dataType;
        this.dataSource = dataSource;
        this.endTimeNanos = endTimeNanos;
        this.values = values;
    }

    /**
     * A field with no entry in the map gives null in this stub. For a field of its type, the
     * library's point returns a Value object.
     */
    public Value getValue(Field field) {
        return values.get(field);
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endTimeNanos, TimeUnit.NANOSECONDS);
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}
