/*
 * Logs a failed coroutine through the view model, then clears the loading flag and sets
 * networkError to 1 for a NoNetworkError or to 2 for any other throwable.
 */
package com.zallavia.android.base.addmed

import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class FinishAddEditMedFlowExceptionHandler(
    private val viewModel: TemplateFlowViewModel
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.logError(exception)

        // These writes use .value, so they are launched on viewModelScope, which runs on the main
        // dispatcher, rather than on the failing coroutine's thread.
        viewModel.viewModelScope.launch {
            viewModel.isLoading.value = false

            // 1 = no network, 2 = any other failure
            if (exception is TemplateFlowNetworkCaller.Error.NoNetworkError) {
                viewModel.networkError.value = 1
            } else {
                viewModel.networkError.value = 2
            }
        }
    }
}
