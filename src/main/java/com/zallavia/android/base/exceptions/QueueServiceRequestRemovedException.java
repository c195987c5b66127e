/*
 * Checked exception that carries only the message the caller passes in.
 */
package com.zallavia.android.base.exceptions;

public class QueueServiceRequestRemovedException extends Exception {

    public QueueServiceRequestRemovedException(String msg) {
        super(msg);
    }
}
