/*
 * Runs the startup network calls: uploading link parameters that arrive as JSON, fetching hooks,
 * searching surveys, syncing projects, and starting a full sync and an activity request. Most
 * calls take the user's server id as a parameter. The branch-parameter uploads and the full sync
 * read MyApplication.sInstance.defaultUser instead, so a default user must be set first. The
 * result-returning suspend methods run the request on the calling coroutine and map its outcome to
 * a ResponseHandlerResult. Exceptions are logged, and where a result is expected they become
 * BLOCKING_ERROR.
 */
package com.zallavia.android.base.activities.initial.interfaces

import com.fasterxml.jackson.core.type.TypeReference
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.GetSurveyByIdHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.HooksResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectSyncHandler
import com.zallavia.android.base.managerobjects.FullSyncManager
import com.zallavia.android.base.managerobjects.UserActivityRequestComponent
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.BranchLinkDto
import com.zallavia.network.v3.handler.ResponseHandlerResult
import com.zallavia.network.v3.resource.RetryPolicy
import com.zallavia.onboarding.helpers.JsonParser
import java.util.Locale

class StartupApiImpl : StartupAPis {

    override fun enqueueBranchParameters(param: String) {
        try {
            Mlog.i("StartupFlowManager", "enqueue send param request")
            val dto = JsonParser.objectMapper.readValue(param, object : TypeReference<BranchLinkDto>() {})
            // The queued upload is flagged as async; the synchronous variant below leaves the flag
            // as parsed from the JSON.
            dto.isAsync = true
            ZallaviaResources.getInstance().userResource()
                    .uploadBranchLinkParams(MyApplication.sInstance.defaultUser.serverId.toLong(), dto, RetryPolicy.DEFAULT)
                    .enqueue()
        } catch (e: Exception) {
            // When the exception has no message, toString on the null message logs the text
            // "null".
            Mlog.e("StartupApiImpl",  e.message.toString(), e)
        }
    }

    /**
     * Only a successful HTTP response yields SUCCESS; a failed response, a JSON parse error or a
     * network exception all fall through to BLOCKING_ERROR.
     */
    override suspend fun sendBranchParameters(param: String): ResponseHandlerResult {
        try {
            Mlog.i("StartupFlowManager", "call send param request")
            val dto = JsonParser.objectMapper.readValue(param, object : TypeReference<BranchLinkDto>() {})
            val response = ZallaviaResources.getInstance().userResource()
                    .uploadBranchLinkParams(MyApplication.sInstance.defaultUser.serverId.toLong(), dto, RetryPolicy(4_000))
                    .execute()
            if (response.isSuccessful) {
                return ResponseHandlerResult.SUCCESS
            }
        } catch (e: Exception) {
            Mlog.e("StartupApiImpl",  e.message.toString(), e)
        }
        return ResponseHandlerResult.BLOCKING_ERROR
    }

    override suspend fun getAllHooks(userServerId: Int): ResponseHandlerResult {
        try {
            Mlog.i("StartupFlowManager", "call hook request")
            val response = ZallaviaResources.getInstance().hookResource().getAllHooks(userServerId.toLong(), RetryPolicy(4_000)).execute()
            // The returned result is whatever HooksResponseHandler decides for this response, so
            // success and error mapping live there.
            return HooksResponseHandler().onResponse(response, MyApplication.sContext)
        } catch (e: Exception) {
            Mlog.e("StartupApiImpl",  e.message.toString(), e)
            return ResponseHandlerResult.BLOCKING_ERROR
        }
    }

    /**
     * There is no try/catch here, so any exception from FullSyncManager propagates to the caller.
     */
    override fun runFullSyncAsynchronically() {
        Mlog.d("StartupFlowManager", "* run fullSync async")
        FullSyncManager.doFullSync(MyApplication.sInstance.defaultUser, MyApplication.sContext)
    }

    /**
     * Exceptions from UserActivityRequestComponent are not caught here, unlike in the other
     * suspend calls.
     */
    override suspend fun sendActivityRequest(userServerId: Long) {
        UserActivityRequestComponent.send(MyApplication.sContext)
    }

    override suspend fun sendSearchSurvey(userServerId: Long) {
        try {
            // The language is the device locale's language code in lowercase, for example "de" for
            // a German locale. Results go to GetSurveyByIdHandler and nothing is returned.
            ZallaviaResources.getInstance().surveyResource().search(userServerId, Locale.getDefault().language.lowercase(),
                    "-survey.id", 1).execute(MyApplication.sContext, GetSurveyByIdHandler())
        } catch (e: Exception) {
            Mlog.e("StartupApiImpl",  e.message.toString(), e)
        }
    }

    override suspend fun syncProject(userServerId: Long) {
        try {
            // ProjectSyncHandler consumes the response, and failures are only logged.
            ZallaviaResources.getInstance().projectResource().syncProject(userServerId).execute(MyApplication.sContext, ProjectSyncHandler())
        } catch (e: Exception) {
            Mlog.e("StartupApiImpl",  e.message.toString(), e)

        }
    }



}
