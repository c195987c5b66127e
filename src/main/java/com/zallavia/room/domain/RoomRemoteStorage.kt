package com.zallavia.room.domain

/**
 * Remote counterpart for project status; the Async variant returns immediately instead of
 * suspending.
 */
interface RoomRemoteStorage {
    suspend fun updateProjectData(status: Map<String, Any>)
    fun updateProjectDataAsync(status: Map<String, Any>)
    suspend fun getProjectData()
}
