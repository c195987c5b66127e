package com.zallavia.network.v3.dt.enumeration;

/**
 * This enum will contain at least 2 values [PROJECT, COBRANDING]
 */

public enum ProjectType {
    /**
     * Plain constants; renaming one changes its name() string.
     */
    PROJECT,
    COBRANDING
}
