/*
 * Survey states, ACTIVE or ARCHIVED, declared as plain constants without fields or methods.
 */
package com.zallavia.network.v3.dt.enumeration;

public enum SurveyStatus {
    ACTIVE,
    ARCHIVED
}
