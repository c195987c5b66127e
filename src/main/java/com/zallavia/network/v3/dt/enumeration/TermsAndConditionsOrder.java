package com.zallavia.network.v3.dt.enumeration;

/**
 * Indicator for project and network terms and conditions order.
 */
public enum TermsAndConditionsOrder {
    /**
     * The trailing comma is legal Java and adds no constant.
     */
    FIRST,
    LAST,
}
