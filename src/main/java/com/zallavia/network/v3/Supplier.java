/*
 * Declares a generic no-argument factory that returns a value each time get is called.
 */
package com.zallavia.network.v3;

@FunctionalInterface
public interface Supplier<T> {
    T get();
}
