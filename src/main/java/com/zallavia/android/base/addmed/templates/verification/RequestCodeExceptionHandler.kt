/*
 * Handles failures of the verification-code request. It turns off the loading flag and re-enables
 * the resend button so the user can ask again. Once the resend limit is reached it routes to the
 * request action's error key; otherwise it posts the exception for the UI.
 */
package com.zallavia.android.base.addmed.templates.verification

import com.zallavia.common.Mlog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class RequestCodeExceptionHandler(private val viewModel: VerificationViewModel): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.isLoadingLiveData.value = false
        viewModel.resendEnabled.set(true)
        Mlog.e(VerificationViewModel.TAG, "Error on verification code request", exception)

        if (viewModel.isResendReachedMaxAttempts()) {
            viewModel.onErrorLimitReached(viewModel.screenModel.requestCodeAction?.properties?.get("error_key")?.toString())
        } else {
            viewModel.errorLiveData.value = exception
        }
    }
}
