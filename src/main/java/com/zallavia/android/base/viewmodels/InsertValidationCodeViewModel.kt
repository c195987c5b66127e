/*
 * Runs a link-code connection flow on an IO coroutine and reports its outcome through one
 * single-fire event. connect sends the code with the default user's server id, uploads the
 * returned map as a branch link record, refreshes hooks, then runs the startup hook queue. Each
 * failed step, and any exception caught by the handler, posts null. Only a hook popup with an
 * action is posted as non-null.
 */
package com.zallavia.android.base.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.android.base.activities.initial.interfaces.StartupApiImpl
import com.zallavia.android.base.addmed.templates.linkcode.LinkCodeNetworkCaller
import com.zallavia.android.base.popup_managing.popups.hook.HookPopup
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.BranchLinkDto
import com.zallavia.network.v3.handler.ResponseHandlerResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class InsertValidationCodeViewModel : ViewModel() {

    /**
     * Observers get null for any failure or no-action outcome, or else the HookPopup to show;
     * postValue is used because the flow runs off the main thread.
     */
    val finishConnect = SingleLiveEvent<HookPopup?>()

    fun connect(code: String) {
        viewModelScope.launch(Dispatchers.IO + getExceptionHandler()) {
            val currentUser = MyApplication.sInstance.defaultUser
            val result = LinkCodeNetworkCaller.Impl().sendLinkParams(null, code, currentUser.serverId.toLong())
            if (result == null || !result.isSuccessful) {
                finishConnect.postValue(null)
                return@launch
            }

            val body = result.body()
            // A null or empty response map is treated as failure rather than uploaded.
            if (body.isNullOrEmpty()) {
                finishConnect.postValue(null)
                return@launch
            }

            val resultMap = result.body()!!

            // Each upload gets a fresh random uuid and the current epoch milliseconds as
            // client_entity_version. The whole response map is serialized as parameters, so url
            // appears both on its own and inside parameters.
            val branchLinkDto = BranchLinkDto().apply {
                url = resultMap["url"] as? String
                uuid = UUID.randomUUID().toString()
                parameters = ObjectMapper().writeValueAsString(resultMap)
                client_entity_version = System.currentTimeMillis()
            }

            // execute() blocks this IO coroutine until the upload responds.
            val dtoResponse = ZallaviaResources.getInstance().userResource().uploadBranchLinkParams(
                    MyApplication.sInstance.defaultUser.serverId.toLong(),
                    branchLinkDto,
                    null).execute()

            if (dtoResponse == null || !dtoResponse.isSuccessful) {
                finishConnect.postValue(null)
                return@launch
            }

            val hookResultCode = StartupApiImpl().getAllHooks(
                    currentUser.serverId)
            // A failed hook fetch ends the flow with a null event.
            if (hookResultCode != ResponseHandlerResult.SUCCESS) {
                finishConnect.postValue(null)
                return@launch
            }

            val hookPopup = HookPopup("startup")
            hookPopup.runHookQueue(currentUser)
            // Posts the popup when the startup hook queue produced an action; otherwise posts null.
            if (hookPopup.hasAction) {
                finishConnect.postValue(hookPopup)
            } else {
                finishConnect.postValue(null)
            }
        }
    }

    /**
     * Catches exceptions thrown anywhere in connect's coroutine, logs them and posts null, so
     * observers still get an outcome.
     */
    private fun getExceptionHandler(): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, e ->
            Mlog.e(
                TAG,
                "Error in ActionRunner", e,
                true
            )
            finishConnect.postValue(null)
        }
    }

    companion object {
        private const val TAG = "InsertValidationCodeViewModel"
    }
}
