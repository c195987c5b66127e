package com.zallavia.android.base.main.timeline.models

/**
 * Enums representing supported item types for timeline
 */
enum class TlType {
    SCHEDULE_ITEM,
    APPOINTMENT,
    TRACKERS
}
