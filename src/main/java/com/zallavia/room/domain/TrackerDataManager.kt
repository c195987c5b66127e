/*
 * Suspending saves for tracker items and groups given as maps, one at a time, in bulk or as remote
 * lists, plus an existence check by group UUID and time.
 */
package com.zallavia.room.domain

interface TrackerDataManager {
    class TrackerItemAlreadyExistException(msg: String) : Exception(msg)

    suspend fun saveItem(async: Boolean, data: Map<String, Any>)
    suspend fun saveTrackerGroup(async: Boolean, data: Map<String, Any>)
    suspend fun saveRemoteTrackerGroupList(groupList: List<Map<String, Any>>?)
    suspend fun saveRemoteTrackerItemList(trackerList: List<Map<String, Any>>?)
    suspend fun isTrackItemExist(groupUuid: String, actualTime: Long): Boolean
    suspend fun saveTrackerItemBulk(userId: Long, itemsList: List<Map<String, Any>>, isAsync: Boolean)
}
