/*
 * Logs in with a partner token through the template flow's network caller and routes the screen
 * flow by the outcome. On success it publishes a silent-login event and loads the screen under the
 * option's key. Any other result loads the screen under errorKey.
 */
package com.zallavia.android.base.addmed.screenprovider

import com.zallavia.android.base.managerobjects.LoginController
import com.zallavia.common.domain.CommonLiveEvents
import com.zallavia.network.v3.dt.screen.ScreenOption

internal suspend fun ScreenProvider.Impl.handleSilentLogin(
    loginToken: String,
    action: ScreenAction.PartnerSilentLogin,
    actionMap: ScreenOption,
    vmListener: ScreenProvider.VmListener,
    modelId: Int?,
    result: Map<String, Any>,
    mustacheContext: Map<String, Any>,
    errorKey: String
): ScreenAction {
    val dto =
        LoginController.createLoginDto(null, null, loginToken, context)
    return when (templateFlowNetworkCaller.login(dto)) {
        LoginController.LoginResult.SUCCESS -> {
            //Let the flow know that login was successful
            CommonLiveEvents.silentLoginEvent.onNext(Any())
            // The option key must be set on success, since a null key throws here.
            loadNextScreen(action.screen, actionMap.key!!, vmListener, modelId, result, mustacheContext)
        }
        else -> loadNextScreen(action.screen, errorKey, vmListener, modelId, result, mustacheContext)
    }
}
