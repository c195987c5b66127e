/*
 * Checked exception whose message is fixed and states that REGISTER_GUEST came back where
 * GENERATE_TOKEN was expected.
 */
package com.zallavia.android.base.exceptions;

public class GenerateTokenFIxedEvent extends Exception {
    public GenerateTokenFIxedEvent() {
        super("returned REGISTER_GUEST instead of GENERATE_TOKEN");
    }
}
