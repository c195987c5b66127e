/*
 * Logs a failure under the AddMedViewModel tag, then on the view model's scope clears the loading
 * flag and sets networkError to 2, whatever the exception type.
 */
package com.zallavia.android.base.addmed

import androidx.lifecycle.viewModelScope
import com.zallavia.common.Mlog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class HandleFallbackExceptionHandler(
    private val viewModel: TemplateFlowViewModel
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Mlog.e("AddMedViewModel", "Handle fallback error", exception)

        // Direct .value writes need the main thread, so they go through viewModelScope; no
        // exception type yields code 1 here.
        viewModel.viewModelScope.launch {
            viewModel.isLoading.value = false
            viewModel.networkError.value = 2
        }
    }
}
