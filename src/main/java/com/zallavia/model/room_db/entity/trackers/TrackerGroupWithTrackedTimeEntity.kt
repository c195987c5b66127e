/*
 * Pairs a stored tracker group row with a tracked time value.
 */
package com.zallavia.model.room_db.entity.trackers

class TrackerGroupWithTrackedTimeEntity(
    val trackerGroup: TrackerGroupEntity,
    val trackedTime: Long
)
