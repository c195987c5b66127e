/*
 * Stand-in for com.google.android.gms.fitness.data.DataType (play-services-fitness 20.x, not served):
 * the data types GoogleFitService reads, each with its fields.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "steps");
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", "steps");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "bpm");
    public static final DataType AGGREGATE_HEART_RATE_SUMMARY = new DataType("com.google.heart_rate.summary", "average", "max", "min");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "calories");
    public static final DataType TYPE_CALORIES_CONSUMED = new DataType("com.google.calories.consumed", "calories");
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "weight");
    public static final DataType AGGREGATE_WEIGHT_SUMMARY = new DataType("com.google.weight.summary", "average", "max", "min");

    private final String name;
    private final List<Field> fields;

    private DataType(String name, String... fieldNames) {
        this.name = name;
        Field[] f = new Field[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            // Each type makes its own Field objects, and Field does not override equals, so a
            // field only matches the very object in this type's list. The library shares Field
            // constants across types and compares them by content.
            f[i] = new Field(fieldNames[i]);
        }
        this.fields = Collections.unmodifiableList(Arrays.asList(f));
    }

    public List<Field> getFields() {
        return fields;
    }
}
