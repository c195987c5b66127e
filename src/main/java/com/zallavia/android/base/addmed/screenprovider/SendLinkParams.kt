/*
 * Uploads the screen's data as link parameters for the default user, then continues the flow. If
 * the option has a key, it loads that next screen. If not, it loads the current user's hooks and
 * runs the hook named by the option's trigger property. Any failed call, missing value or
 * exception ends in errorAction.
 */
package com.zallavia.android.base.addmed.screenprovider

import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.android.base.activities.initial.interfaces.StartupApiImpl
import com.zallavia.android.base.popup_managing.popups.hook.HookPopup
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.BranchLinkDto
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.handler.ResponseHandlerResult
import java.util.UUID

internal suspend fun ScreenProvider.Impl.sendLinkParams(
    data: Map<*, *>,
    option: ScreenOption,
    action: ScreenAction.SendLinkParamAction,
    vmListener: ScreenProvider.VmListener,
    modelId: Int?,
    result: Map<String, Any>,
    mustacheContext: Map<String, Any>
): ScreenAction {
    val startupApi = StartupApiImpl()
    try {
        val dto = BranchLinkDto()
        dto.url = data["url"] as? String
        dto.uuid = UUID.randomUUID().toString()
        // The whole data map, url entry included, is sent as one JSON string.
        dto.parameters = ObjectMapper().writeValueAsString(data)
        // Current epoch milliseconds serve as the client entity version.
        dto.client_entity_version = System.currentTimeMillis()
        // The upload is keyed to the default user's server id, while hook loading below uses the
        // current user.
        val resp = ZallaviaResources.getInstance().userResource().uploadBranchLinkParams(
            MyApplication.sInstance.defaultUser.serverId.toLong(),
            dto,
            null
        ).execute()
        if (!resp.isSuccessful) {
            return errorAction
        }
        val key = option.key
        // A non-empty key takes priority, so hooks are skipped entirely.
        if (!key.isNullOrEmpty()) {
            return loadNextScreen(action.screenModel, key, vmListener, modelId, result, mustacheContext)
        }
        val user = MyApplication.sInstance.currentUser
        val hooksResult = startupApi.getAllHooks(user.serverId)
        if (hooksResult != ResponseHandlerResult.SUCCESS) {
            return errorAction
        }
        // Without properties or a trigger entry there is no hook to run.
        val properties = option.properties ?: return errorAction
        val name = properties["trigger"] ?: return errorAction
        val hook = HookPopup(name.toString())
        hook.runHookQueue(user)
        // A hook that ends with no action counts as a failure.
        return if (hook.hasAction) ScreenAction.HookAction(action.screenModel, hook) else errorAction
    } catch (e: Exception) {
        Mlog.e("ScreenProvider", e.message.toString(), e)
        return errorAction
    }
}
