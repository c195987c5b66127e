/*
 * Sends project status for the default user to the server and loads project data. It offers a
 * fire-and-forget call and suspend calls that throw typed exceptions. The async variant enqueues
 * the request and leaves the result to ProjectPageDataResponseHandler. The suspend variant runs
 * the request on the IO dispatcher, turns failures into NoNetworkException or
 * NetworkCallException, and then hands the body to the same handler. getProjectData checks
 * connectivity before it delegates to roomApi.
 */
package com.zallavia.android.maestrolink.di.implementaions

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler
import com.zallavia.android.base.helpers.NetworkHelper
import com.zallavia.android.base.helpers.projects.RoomApi
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.room.domain.RoomRemoteStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoomRemoteStorageImpl(
    private val app: MyApplication,
    private val roomApi: RoomApi,
    ): RoomRemoteStorage {

    /**
     * Returns at once: success or failure is handled only by the enqueued handler class, so the
     * caller gets no error signal.
     */
    override fun updateProjectDataAsync(status: Map<String, Any>) {
        ZallaviaResources
            .getInstance()
            .projectResource()
            .updateProjectData(app.defaultUser.serverId.toLong(), status)
            .enqueue(ProjectPageDataResponseHandler::class.java)
    }

    override suspend fun updateProjectData(status: Map<String, Any>) {
        val response = try {
            withContext(Dispatchers.IO) {
                ZallaviaResources
                    .getInstance()
                    .projectResource()
                    .updateProjectData(app.defaultUser.serverId.toLong(), status)
                    .execute()
            }
        } catch (e: Exception) {
            // A missing connection becomes NoNetworkException so callers can tell it apart from
            // other failures. Every other exception becomes NetworkCallException, with a fixed
            // message when the exception has none.
            if (e is NetworkUtils.NoInternetConnectionException) throw NoNetworkException(e)
            else throw NetworkCallException(e.message ?: "Failed to updateProjectData")
        }
        // A non-OK status or an empty body counts as failure, so the handler below is reached only
        // with a non-null body, which keeps the !! from throwing.
        if (!NetworkUtils.isOk(response) || response.body() == null)
            throw NetworkCallException("${response.errorBody()}")
        ProjectPageDataResponseHandler().handleResponse(response.body()!!)
    }

    override suspend fun getProjectData() {
        // Throws NoNetworkException before any request is made when the device has no connection.
        checkInternetConnection()
        roomApi.getProjectData()
    }

    private fun checkInternetConnection() {
        if (!NetworkHelper.hasNetworkConnection()) throw NoNetworkException("No internet")
    }
}
