package com.zallavia.network.v3.dt.enumeration;

/**
 * This enum determine type of terms and conditions projects.
 */
public enum ProjectTermsTemplate {
    /**
     * Project with terms and conditions.
     */
    WITH_TERMS,
    /**
     * Project without terms and conditions.
     */
    WITHOUT_TERMS,
}
