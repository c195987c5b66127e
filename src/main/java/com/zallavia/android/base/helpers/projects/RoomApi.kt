/*
 * Offers the project room data fetch as an RxJava Single or a suspend call.
 */
package com.zallavia.android.base.helpers.projects

import com.zallavia.network.v3.dt.ProjectRoomDataDto
import io.reactivex.Single

interface RoomApi {
    fun getProjectDataRx(): Single<ProjectRoomDataDto>
    suspend fun getProjectData(): ProjectRoomDataDto?
}
