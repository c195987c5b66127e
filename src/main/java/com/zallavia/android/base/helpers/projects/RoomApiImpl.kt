/*
 * Fetches the default user's project room data from the server and fails with an exception on a
 * non-200 code or an empty body. On success it hands the body to ProjectPageDataResponseHandler
 * and then returns it. The Rx variant runs the suspend call under runBlocking inside fromCallable,
 * so it blocks whichever thread subscribes.
 */
package com.zallavia.android.base.helpers.projects

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticConnectProjectUserResponseHandler
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.ProjectRoomDataDto
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.Response

class RoomApiImpl: RoomApi {

    override fun getProjectDataRx(): Single<ProjectRoomDataDto> =
        Single.fromCallable {
            // Exceptions thrown by getProjectData leave the callable and reach subscribers as
            // onError.
            runBlocking {
                getProjectData()
            }
        }


    override suspend fun getProjectData(): ProjectRoomDataDto? {
        val user = MyApplication.sInstance.defaultUser
        //network
        val response: Response<ProjectRoomDataDto?> = withContext(Dispatchers.IO) {
            // execute() is a blocking Retrofit call, which is why it runs on Dispatchers.IO.
            ZallaviaResources.getInstance().projectResource()
                .getProjectData(user.serverId.toLong())
                .execute()
        }
        // Any other code, such as 404, stops here with that code in the message, and the body is
        // never read.
        if (!NetworkUtils.isCode200(response))
            throw Exception("Error fetching project data: getProjectData response code: ${response.code()}")

        val body: ProjectRoomDataDto? = response.body()
        if (body == null)
            throw Exception("Error fetching project data: ProjectRoomDataDto is null")

        Mlog.d(StaticConnectProjectUserResponseHandler.TAG, "successfully recieved project data")
        // The handler runs only after both checks pass, so it never gets a null body.
        ProjectPageDataResponseHandler().handleResponse(body)
        return body
    }
}
