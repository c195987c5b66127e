/*
 * Header names and authorization strings defined once for shared use.
 */
package com.zallavia.network.v3;

public class Constants {
    public static final String HEADER_TIME_STAMP = "X-Operation-Execution-Timestamp";
    public static final String HEADER_INSTALLATION_ID     = "Installation-Id";
    public static final String HEADER_REQUEST_ID          = "Request-Id";
    public static final String HEADER_USER_AGENT          = "User-Agent";

    public static final String AUTHORIZATION                = "Authorization";
    /**
     * Holds only the scheme word with no trailing space, so a token must be joined to it with a
     * separator.
     */
    public static final String BEARER                       = "Bearer";
}
