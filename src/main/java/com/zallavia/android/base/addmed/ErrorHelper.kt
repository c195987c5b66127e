/*
 * Decides offline state for TemplateFlowViewModel from connectivity plus its networkError code,
 * and keeps a bounded retry counter.
 */
package com.zallavia.android.base.addmed

class ErrorHelper(val viewModel: TemplateFlowViewModel) {

    /**
     * Clamped to 0..2. For example, setting 5 stores 2 and setting -1 stores 0.
     */
    private var networkErrorCounter = 0
        set(value) {
            field = if (value > 2) {
                2
            } else if (value < 0) {
                0
            } else {
                value
            }
        }

    fun isOffline(): Boolean {
        // Reports offline when there is no connection, or when the counter is positive and the
        // error code is 1.
        return !viewModel.appDataProvider.isOnline() || (networkErrorCounter > 0 && viewModel.networkError.value == 1)
    }

    fun onScreenLoadingError(code: Int) {
        viewModel.networkError.value = code
    }

    fun resetRetryCounterOnNetworkUnavailable() {
        if ((viewModel.networkError.value == 1) && (networkErrorCounter > 0)) {
            networkErrorCounter = 0
        }
    }

    fun resetNetworkErrorCounter() {
        networkErrorCounter = 0
    }

}
