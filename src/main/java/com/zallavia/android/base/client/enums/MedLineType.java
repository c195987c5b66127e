/*
 * Two-valued enum that tells timeline lines apart from reminder lines.
 */
package com.zallavia.android.base.client.enums;

public enum MedLineType {
    TIME_LINE, REMINDER
}
