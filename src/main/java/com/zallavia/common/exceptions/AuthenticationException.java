/*
 * A checked exception, so callers must catch or declare it.
 */
package com.zallavia.common.exceptions;

public class AuthenticationException extends Exception {
    public AuthenticationException(String description) {
        super(description);
    }
}
