/*
 * Three pillbox kinds, declared as plain constants without fields or methods.
 */
package com.zallavia.network.v3.dt.enumeration;

public enum PillboxType {
    CIRCLE,
    SQUARE,
    TIMELINE
}
