/*
 * Handles a failed next-screen load by logging it with an extra true flag, then, on the view
 * model's scope, clearing loading and passing code 2 to the helper.
 */
package com.zallavia.android.base.addmed

import androidx.lifecycle.viewModelScope
import com.zallavia.common.Mlog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ShowNextScreenExceptionHandler(
    private val viewModel: TemplateFlowViewModel
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Mlog.e("AddMedViewModel", "showNextScreen - error", exception, true)

        viewModel.viewModelScope.launch {
            viewModel.isLoading.value = false
            // The error goes through the helper's onScreenLoadingError instead of setting
            // networkError directly.
            viewModel.helper.onScreenLoadingError(2)
        }
    }
}
