/*
 * Handles failures of the partner-connect request that the verification view model starts. It
 * turns off the loading flag and logs the error. If the connect attempt limit has been reached, it
 * routes to the connect action's error key; otherwise it posts the exception for the UI.
 */
package com.zallavia.android.base.addmed.templates.verification

import com.zallavia.common.Mlog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ConnectExceptionHandler(private val viewModel: VerificationViewModel): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.isLoadingLiveData.value = false
        Mlog.e(VerificationViewModel.TAG, "Error connect partner request", exception)

        // The view model increments the counter before launching each attempt, so with
        // connectMaxAttempt 3 the third failure leaves the screen instead of showing the error.
        if(viewModel.isConnectReachedMaxAttempts()) {
            viewModel.onErrorLimitReached(viewModel.screenModel.partnerConnectAction?.properties?.get("error_key")?.toString())
        } else {
            // Report the error to the UI
            viewModel.errorLiveData.value = exception
        }
    }
}
