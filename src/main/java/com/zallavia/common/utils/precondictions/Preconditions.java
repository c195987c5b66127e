/*
 * Static checks that return their argument unchanged when it passes, so a call can wrap a value
 * inline; a failing check throws an unchecked exception instead.
 */
package com.zallavia.common.utils.precondictions;

import androidx.annotation.Nullable;

public class Preconditions {

    //alternative to Objects.requireNonNull()
    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    //customizable exception message
    public static <T> T checkNotNull(final T reference, @Nullable final Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into the text "null", so the message may be
            // null.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static String checkNotEmpty(String string) {
        // Null is tested first, so a null string gets this RuntimeException rather than failing on
        // isEmpty; a string of spaces passes.
        if (string == null || string.isEmpty()) {
            throw new RuntimeException("Empty string");
        }
        return string;
    }

    //is able to customize error message
    public static String checkNotEmpty(String string, @Nullable final Object errorMessage) {
        if (string == null || string.isEmpty()) {
            throw new RuntimeException(String.valueOf(errorMessage));
        }
        return string;
    }

    //negative values are rejected with a NullPointerException
    public static int checkPositiveValue(int value) {
        // Zero passes, since only values below zero are rejected: -1 throws while 0 returns 0.
        if (value < 0) {
            throw new NullPointerException();
        }
        return value;
    }

    public static float checkPositiveValue(float value) {
        // NaN compares false here, so it is returned unchanged.
        if (value < 0.0F) {
            throw new NullPointerException();
        }
        return value;
    }

    public static long checkPositiveValue(long reference) {
        if (reference < 0L) {
            throw new NullPointerException();
        }
        return reference;
    }

    //only Integer and Float references are accepted
    public static <T> T checkPositiveValue(T reference) {
        // A null reference matches neither instanceof test and so reaches the final branch's
        // message; a Long or Double does too.
        if (reference instanceof Integer) {
            if ((Integer) reference < 0) {
                throw new NullPointerException();
            }
        } else if (reference instanceof Float) {
            if ((Float) reference < 0.0F) {
                throw new NullPointerException();
            }
        } else {
            throw new NullPointerException("Variable is not of instance Integer or Float");
        }
        return reference;
    }

}
