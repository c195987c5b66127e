/*
 * Lists four schedule group states, each a plain constant with no data.
 */
package com.zallavia.android.base.enums

enum class ScheduleGroupStatus {
    Active,
    Suspended,
    Deleted,
    Pending
}
