/*
 * Network and sync calls the startup flow uses: sending or enqueuing Branch parameters, project,
 * activity and survey requests for a server user id, fetching hooks, and a full sync.
 */
package com.zallavia.android.base.activities.initial.interfaces

import com.zallavia.network.v3.handler.ResponseHandlerResult

interface StartupAPis {
    suspend fun sendBranchParameters(param: String): ResponseHandlerResult?
    fun runFullSyncAsynchronically()
    suspend fun syncProject(userServerId: Long)
    suspend fun sendActivityRequest(userServerId: Long)
    fun enqueueBranchParameters(param: String)
    suspend fun getAllHooks(userId: Int): ResponseHandlerResult?
    suspend fun sendSearchSurvey(userServerId: Long)
}
