/*
 * Two location values, home and work, for snoozing an item.
 */
package com.zallavia.model.enums;

public enum ItemSnoozeLocation {
    HOME, WORK
}
