/*
 * Checked exception that carries only the message the caller passes in.
 */
package com.zallavia.android.base.exceptions;

public class QueueServiceAuthErrorException extends Exception {

    public QueueServiceAuthErrorException(String msg) {
        super(msg);
    }
}
