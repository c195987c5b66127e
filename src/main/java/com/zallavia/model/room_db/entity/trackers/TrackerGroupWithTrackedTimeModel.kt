/*
 * Same pairing as the entity form, but holding the group model.
 */
package com.zallavia.model.room_db.entity.trackers

class TrackerGroupWithTrackedTimeModel(
    val trackerGroup: TrackerGroupModel,
    val trackedTime: Long
)
