/*
 * Logs a failed coroutine under the AddMedViewModel tag and reports the generic error code 2 to
 * the view model.
 */
package com.zallavia.android.base.addmed

import com.zallavia.common.Mlog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OnDocScannedForUploadExceptionHandler(
    private val viewModel: TemplateFlowViewModel
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Mlog.e("AddMedViewModel", "onFilesPickedForUpload error", exception)

        // postValue can be called from whatever thread runs the handler. The loading flag is not
        // reset here.
        viewModel.networkError.postValue(2)
    }
}
