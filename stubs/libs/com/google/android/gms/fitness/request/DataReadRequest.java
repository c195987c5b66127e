/*
 * Stand-in for com.google.android.gms.fitness.request.DataReadRequest (play-services-fitness 20.x,
 * not served): what to read from the fitness history, for which time range and in which buckets.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    private final List<DataType> dataTypes;
    private final List<DataType> aggregatedDataTypes;
    private final long startTimeMillis;
    private final long endTimeMillis;
    private final long bucketDurationMillis;
    private final boolean serverQueriesEnabled;

    private DataReadRequest(Builder builder) {
        dataTypes = new ArrayList<>(builder.dataTypes);
        aggregatedDataTypes = new ArrayList<>(builder.aggregatedDataTypes);
        startTimeMillis = builder.startTimeMillis;
        endTimeMillis = builder.endTimeMillis;
        bucketDurationMillis = builder.bucketDurationMillis;
        serverQueriesEnabled = builder.serverQueriesEnabled;
    }

    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private final List<DataType> aggregatedDataTypes = new ArrayList<>();
        private long startTimeMillis;
        private long endTimeMillis;
        private long bucketDurationMillis;
        private boolean serverQueriesEnabled;

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder aggregate(DataType inputType, DataType outputType) {
            dataTypes.add(inputType);
            aggregatedDataTypes.add(outputType);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketDurationMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startTimeMillis = unit.toMillis(start);
            endTimeMillis = unit.toMillis(end);
            return this;
        }

        public Builder enableServerQueries() {
            serverQueriesEnabled = true;
            return this;
        }

        /**
         * This stub checks only that at least one type was added and that the range is valid: a
         * start of zero or less, or an end before the start, throws. Unlike the library's builder,
         * it does not reject an aggregation with no bucketing strategy.
         */
        public DataReadRequest build() {
            if (dataTypes.isEmpty()) {
                throw new IllegalStateException("Must add at least one data type");
            }
            if (startTimeMillis <= 0 || endTimeMillis < startTimeMillis) {
                throw new IllegalStateException("Invalid time range");
            }
            return new DataReadRequest(this);
        }
    }
}
