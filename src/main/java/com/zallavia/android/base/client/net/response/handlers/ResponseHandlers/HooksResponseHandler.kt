/*
 * Turns hook DTOs from a server sync response into HookEntity rows and merges them into storage
 * through HookDao. The Retrofit callback pulls the hook list from the response body and hands it
 * to the list overload, which maps and saves it. Errors raised during mapping or saving are logged
 * rather than propagated, so the callback's result does not reflect them.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers

import android.content.Context
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.model.room_db.dao.HookDao
import com.zallavia.model.room_db.entity.HookEntity
import com.zallavia.network.v3.dt.HookDto
import com.zallavia.network.v3.dt.HookSyncDto
import com.zallavia.network.v3.handler.ResponseHandler
import com.zallavia.network.v3.handler.ResponseHandlerResult
import retrofit2.Response

/**
 * Saves hooks received from the server in the DB.
 */
open class HooksResponseHandler : ResponseHandler<HookSyncDto> {

    fun onResponse(hooks: List<HookDto>?) {
        Mlog.v(TAG, "onResponse")

        try {
            // A null body, a null list or an empty list leaves stored hooks untouched.
            val hookEntities = hooks?.mapTo(ArrayList(hooks.size)) { toEntity(it) }

            if (!hookEntities.isNullOrEmpty()) {
                hookDao.mergeWith(hookEntities)
                Mlog.d(TAG, "Hooks have been saved")
            }
        } catch (e: Exception) {
            Mlog.e(TAG, "Failed to save hooks", e)
        }
    }

    /**
     * Returns SUCCESS even when the body is missing or saving threw, because the list overload
     * catches its own errors.
     */
    override fun onResponse(response: Response<HookSyncDto>?, context: Context?): ResponseHandlerResult {
        onResponse(response?.body()?.hooks)
        return ResponseHandlerResult.SUCCESS
    }

    override fun onFailure(throwable: Throwable?, context: Context?): ResponseHandlerResult {
        Mlog.e(TAG, "Failed to get hooks")
        // A failed call is reported as RECOVERABLE_ERROR, unlike the response path, which always
        // reports SUCCESS.
        return ResponseHandlerResult.RECOVERABLE_ERROR
    }

    private fun toEntity(dto: HookDto) = HookEntity(
        id = dto.id,
        intervention = dto.intervention,
        trigger = dto.trigger,
        action = dto.action,
        actionPayload = dto.actionPayload,
        persistence = dto.persistence,
        priority = dto.priority,
        active = dto.active,
        serverEntityCreatedOn = dto.serverEntityCreatedOn,
        serverEntityVersion = dto.serverEntityVersion,
    )

    /**
     * Looked up from the application component on every access instead of being held in a field.
     */
    private val hookDao: HookDao
        get() = MyApplication.sInstance.appComponent.hookDao

    companion object {
        private val TAG = HooksResponseHandler::class.simpleName
    }
}
