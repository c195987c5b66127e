/*
 * Stand-in for com.google.android.gms.fitness.data.Value (play-services-fitness 20.x, not served).
 */
package com.google.android.gms.fitness.data;

public final class Value {
    private final float value;

    public Value(float value) {
        this.value = value;
    }

    public float asFloat() {
        return value;
    }

    public int asInt() {
        // This stub truncates the stored float. The library throws when the value is not in int
        // format.
        return (int) value;
    }
}
