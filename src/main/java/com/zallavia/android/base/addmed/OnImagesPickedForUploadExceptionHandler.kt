/*
 * Logs a failed image-upload coroutine and signals the generic error code 2 through the view
 * model's networkError.
 */
package com.zallavia.android.base.addmed

import com.zallavia.common.Mlog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OnImagesPickedForUploadExceptionHandler(
    private val viewModel: TemplateFlowViewModel
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Mlog.e("AddMedViewModel", "onImagesPickedForUpload error", exception)

        // postValue is used because this handler may run off the main thread. Unlike the
        // viewModelScope handlers, it does not clear isLoading.
        viewModel.networkError.postValue(2)
    }
}
