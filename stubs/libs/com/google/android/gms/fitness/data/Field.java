/*
 * Stand-in for com.google.android.gms.fitness.data.Field (play-services-fitness 20.x, not served).
 */
package com.google.android.gms.fitness.data;

public final class Field {
    private final String name;

    Field(String name) {
        this.name = name;
    }
}
