/*
 * Group states, each paired with its numeric server code from 0 to 3.
 */
package com.zallavia.common.entities_helper;

public enum GroupStatus {

    PENDING(0),
    ACTIVE(1),
    SUSPENDED(2),
    DELETED(3);

    public final int serverCode;

    GroupStatus(int code) {
        serverCode = code;
    }
}
