/*
 * Seven server kinds, from synchronous and asynchronous to local development.
 */
package com.zallavia.model.enums;

public enum Server {
    SYNC,
    ASYNC,
    FEED,
    EXTERNAL,
    WEB,
    UNSTABLE,
    LOCAL_DEV
}
