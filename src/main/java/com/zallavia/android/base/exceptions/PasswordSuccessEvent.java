/*
 * Checked exception that carries only the message the caller passes in.
 */
package com.zallavia.android.base.exceptions;

public class PasswordSuccessEvent extends Exception{
    public PasswordSuccessEvent(String msg){
        super(msg);
    }
}
