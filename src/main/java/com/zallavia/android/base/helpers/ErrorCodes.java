package com.zallavia.android.base.helpers;

/**
 *  "errorCode":41, //general error
 "errorCode":42, //email verification session expired
 */

public class ErrorCodes
{
    public static final int EMAIL_VERIFICATION_GENERIC_ERROR = 41;
    public static final int EMAIL_VERIFICATION_SESSION_EXPIRED = 42;
}
