/*
 * Stores project room data from a network response in the local Room database, then asks the UI
 * and the badge counter to refresh. onResponse only acts on HTTP 200. It blocks the calling thread
 * while handleResponse runs on the Default dispatcher. That method serializes the static and
 * dynamic page maps to JSON rows, stores card likes, deletes removed keys for the request id, and
 * then triggers the updates. Dependencies are field-injected in init, so they are set before any
 * response is handled. A 200 reply returns SUCCESS even when its body is null.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.dto.roomprojectdata.component.LikeDto
import com.zallavia.common.dto.roomprojectdata.page.BasePageDto
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.dt.ProjectRoomDataDto
import com.zallavia.network.v3.handler.ResponseHandler
import com.zallavia.network.v3.handler.ResponseHandlerResult
import com.zallavia.room.database.CardLikesEntity
import com.zallavia.room.database.JsonContentEntity
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.di.room.RoomVariant
import com.zallavia.room.domain.ForceUiUpdater
import com.zallavia.room.domain.RoomBadgeCounter
import com.zallavia.room.domain.RoomContentSource

import io.reactivex.Single

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import retrofit2.Response

class ProjectPageDataResponseHandler : ResponseHandler<ProjectRoomDataDto> {

    companion object {
        private const val TAG = "ProjectPageDataResponseHandler"
    }

    @RoomVariant(RoomType.PROJECT)
    @Inject
    lateinit var roomContentSource: RoomContentSource

    @Inject
    lateinit var roomBadgeCounter: RoomBadgeCounter

    @RoomVariant(RoomType.PROJECT)
    @Inject
    lateinit var forceUiUpdater: ForceUiUpdater

    init {
        // Injection runs during construction, so the lateinit fields are filled before onResponse
        // or handleResponseRx can touch them.
        MyApplication.sInstance.appComponent.inject(this)
    }

    override fun onResponse(response: Response<ProjectRoomDataDto>?, context: Context?): ResponseHandlerResult {
        // A response that is not a 200 is passed on untouched, so other handlers can still act on
        // it.
        if (NetworkUtils.isCode200(response).not()) return ResponseHandlerResult.CONTINUE_PROCESSING

        if (response?.body() == null) {
            Mlog.w(TAG, "ProjectRoomDataDto is null")
        } else {
            // runBlocking makes onResponse synchronous: it returns only after every database write
            // and the UI and badge requests have finished.
            runBlocking {
                handleResponse(response.body()!!)
            }
        }

        return ResponseHandlerResult.SUCCESS
    }

    /**
     * Each step runs in a fixed order: contents and likes are saved first, then keys are removed
     * by request id, and only then are the UI and badge count refreshed, so they read the new
     * data. Any null section of the dto is skipped.
     */
    suspend fun handleResponse(dto: ProjectRoomDataDto) {
        withContext(Dispatchers.Default) {
            Mlog.i(TAG, "handling response")

            val objectMapper = ObjectMapper()

            //save the dynamic content on the database
            dto.dynamicContent?.let {
                saveOnRoomDb(objectMapper, it, "dynamic")
            }

            //save the static content on the database
            dto.staticContent?.let {
                saveOnRoomDb(objectMapper, it, "static")
            }

            //save the card likes on the database
            dto.likes?.let {
                saveLikesOnRoomDb(it as Map<String, LikeDto>)
            }

            // No deletion happens unless projectStatus holds a request_uuid entry.
            dto.projectStatus?.get("request_uuid")?.let {
                    roomContentSource.deleteRemovedKeyByRequestId(it as String)
            }

            forceUiUpdater.updateUi()

            roomBadgeCounter.requestCountUpdate()
        }
    }

    @Deprecated("Use coroutines", ReplaceWith("handleResponse(dataDto)"))
    fun handleResponseRx(
        dataDto: ProjectRoomDataDto
    ): Single<ProjectRoomDataDto> =
        Single.fromCallable {
            // Blocks the Rx worker until the coroutine finishes, then emits the same dto
            // unchanged.
            runBlocking { handleResponse(dataDto) }
            dataDto
        }

    /**
     * Function to save the content map on the database
     *
     * @param objectMapper to be used to serialize the content map in order to save it on Room
     * @param contentMap data from service to be saved
     * @param keyLevel whether it's static or dynamic content
     */
    private suspend fun saveOnRoomDb(objectMapper: ObjectMapper,
                             contentMap: Map<String, BasePageDto>,
                             keyLevel: String) {
        // The whole map becomes one JSON string, so each keyLevel is stored as a single row rather
        // than one row per page.
        val json = objectMapper.writeValueAsString(contentMap)

        //prepare object and save
        val resultEntity = JsonContentEntity(System.currentTimeMillis(),
            ProjectCoBrandingManager.getInstance().projectCode,
            keyLevel,
            json)

        roomContentSource.updateJsonContent(resultEntity)

        Mlog.i(TAG, "Room $keyLevel content saved")
    }

    /**
     * Function to save the card likes on the database
     *
     * @param likesMap data from service to be saved
     */
    private suspend fun saveLikesOnRoomDb(likesMap: Map<String, LikeDto>) {
        //prepare object and save
        val cardLikes = likesMap.entries.map {
            // Takes the later of the two timestamps, with null counted as 0. For example, client
            // 100 and server null gives 100, which the next lines store as 100000.
            val maxTime = Math.max(it.value.clientTimestamp ?: 0L, it.value.serverTimestamp ?: 0L)
            CardLikesEntity(projectKey = ProjectCoBrandingManager.getInstance().projectCode,
                key = it.key,
                timestamp = maxTime * 1000,
                isLiked = it.value.isLiked,
                count = it.value.count)
        }.toList()

        // All likes from this response are written in a single call.
        roomContentSource.updateCardLikes(cardLikes)

        Mlog.i(TAG, "Room card likes saved")
    }

    override fun onFailure(throwable: Throwable?, context: Context?): ResponseHandlerResult {
        // Failures are never handled here and are always left for later handlers.
        return ResponseHandlerResult.CONTINUE_PROCESSING
    }
}
