/*
 * Connects the user to a partner project over the network and, when alsoJoin is set, wraps that
 * call in pre-join and post-join steps on the shared Impl. In that case preJoinProject runs first,
 * and its room settings, response and theme handler are held until the connect call returns. The
 * request payload carries the optional fields that are non-null, plus the project code, the join
 * flag and a TrueTime timestamp. A Verified result triggers the post-join work and project page
 * handling, and the result is returned to the caller in every case.
 */
package com.zallavia.android.base.addmed

import com.zallavia.android.base.addmed.dataclasses.ConnectPartnerResult
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.RoomSettingsDto
import com.zallavia.network.v3.resource.RetryPolicy

internal class TemplateFlowConnectPartnerResult(
    private val alsoJoin: Boolean,
    private val impl: TemplateFlowNetworkCaller.Impl,
    private val projectCode: String,
    private val patientId: String?,
    private val verificationCode: String?,
    private val enrollType: String?,
    private val user: Map<String, Any?>?,
    private val enrollmentPayload: Map<String, Any?>?
) {
    suspend operator fun invoke() : ConnectPartnerResult {
        var roomSettings: RoomSettingsDto? = null
        var connectProjectResponse: String? = null
        var connectProjectResponseHandler: ThemesResponseHandler? = null
        // Pre-join must run before connectPartner so its handler exists for postProjectJoin;
        // without alsoJoin these three values stay null.
        if (alsoJoin) {
            val preJoinProjectResult = impl.preJoinProject(projectCode)
            roomSettings = preJoinProjectResult.first
            connectProjectResponse = preJoinProjectResult.second
            connectProjectResponseHandler = preJoinProjectResult.third
        }

        // Optional fields are added only when non-null, so absent values are left out of the
        // request rather than sent as null.
        val payload = hashMapOf<String, Any>()
        patientId?.let { payload.put("patient_id", it) }
        verificationCode?.let { payload.put("verification_code", it) }
        enrollType?.let { payload.put("enroll_type", it) }
        user?.let { payload.put("user", it) }
        enrollmentPayload?.let { payload.put("enrollment_payload", it) }
        payload.put("project_code", projectCode)
        payload.put("also_join", alsoJoin)
        payload.put("client_entity_version", TrueTime.time())

        val response = ZallaviaResources.getInstance().projectResource().connectPartner(
            impl.userId,
            payload,
            RetryPolicy(35000, 500)
        ).execute()

        // The response is mapped to a ConnectPartnerResult; only the Verified case is used below
        // to reach project data.
        val connectPartnerResult = ConnectPartnerResult.fromResponseCode(response)
        if (connectPartnerResult is ConnectPartnerResult.Verified) {
            val projectData = connectPartnerResult.projectDataDto
            val project = projectData?.userProjectDto

            // Joining is skipped when the verified data has no user project, even if alsoJoin was
            // requested.
            if (alsoJoin && project != null) {
                // The !! relies on alsoJoin being true, which means preJoinProject ran above and
                // assigned the handler.
                impl.postProjectJoin(project, connectProjectResponse, connectProjectResponseHandler!!, roomSettings)
            }

            // Project page data is handled whenever it is present, even when alsoJoin is false or
            // no user project came back.
            projectData?.let { ProjectPageDataResponseHandler().handleResponse(it) }

        }
        return connectPartnerResult
    }
}
