package com.zallavia.network.v3.persistence;

import androidx.room.TypeConverter;

/**
 * Request statuses.
 */
public enum RequestQueueEntityStatus {
    /**
     * Initial request status
     */
    UNPROCESSED,
    /**
     * Successful response handling status. Old requests with this status are deleted from database
     */
    SUCCESS,
    /**
     * Recoverable error
     */
    RECOVERABLE_ERROR,
    /**
     * Blocking error
     */
    BLOCKING_ERROR,
    /**
     * Fatal error means that request is skipped when choosing the next request to send.
     * Old requests with this status are deleted from database
     */
    FATAL;

    @TypeConverter
    public static String statusToString(RequestQueueEntityStatus status) {
        return status.name();
    }

    @TypeConverter
    public static RequestQueueEntityStatus stringToStatus(String statusStr) {
        // valueOf throws on null or unknown names, so every stored status must be one of these
        // constant names.
        return valueOf(statusStr);
    }
}
