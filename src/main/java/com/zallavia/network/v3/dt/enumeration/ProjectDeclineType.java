package com.zallavia.network.v3.dt.enumeration;

/**
 * This enum will contain at least 2 values [TAC, TRIGGER]
 */

public enum ProjectDeclineType {
    /**
     * Plain constants; renaming one changes its name() string.
     */
    TAC,
    TRIGGER
}
