/*
 * Checked exception that carries only the message the caller passes in.
 */
package com.zallavia.android.base.exceptions;

public class PossibleClearPasswordException extends Exception{
    public PossibleClearPasswordException(String msg){
        super(msg);
    }
}
