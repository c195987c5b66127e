/*
 * Checked exception that wraps a cause together with a message from the caller.
 */
package com.zallavia.android.base.exceptions;

public class PasswordUpgradeError extends Exception{
    public PasswordUpgradeError(String msg, Throwable e){
        super(msg, e);
    }
}
