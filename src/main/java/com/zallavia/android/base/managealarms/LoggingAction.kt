/*
 * Selects the snapshot shape DeviceStateLogger builds; SEND_LOGS yields the extended one.
 */
package com.zallavia.android.base.managealarms

enum class LoggingAction {
    SEND_LOGS, RESCHEDULE_ALARMS
}
