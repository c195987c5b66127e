/*
 * Pairs each reminder kind with a fixed integer value, 0 or 1.
 */
package com.zallavia.android.base.enums

enum class ReminderTypes(val value : Int) {
    FREQUENCY(0),
    INTERVAL(1)
}
