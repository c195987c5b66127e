/*
 * Package-private result constants: error is 0 and OK derives to 1.
 */
package com.zallavia.network.v3.dt;

class ResultCodes {
    public static final int RESULTCODE_ERROR = 0;
    public static final int RESULTCODE_OK = RESULTCODE_ERROR + 1;
}
