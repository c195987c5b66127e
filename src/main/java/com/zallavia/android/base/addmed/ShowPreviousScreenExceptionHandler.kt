/*
 * Logs a failed previous-screen step and posts networkError 2. postValue lets this run from any
 * thread, and loading is not reset.
 */
package com.zallavia.android.base.addmed

import com.zallavia.common.Mlog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ShowPreviousScreenExceptionHandler(
    private val viewModel: TemplateFlowViewModel
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Mlog.e("AddMedViewModel", "Show previous screen error", exception)

        viewModel.networkError.postValue(2)
    }
}
