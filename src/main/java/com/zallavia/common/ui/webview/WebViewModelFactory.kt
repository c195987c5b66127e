/*
 * Builds the web screen's view model from four injected dependencies. Every call ignores the
 * requested class and returns a new WebViewModel.
 */
package com.zallavia.common.ui.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zallavia.common.domain.NetworkConnectivityProvider
import com.zallavia.common.domain.RoomResourceProvider
import com.zallavia.common.domain.UrlResolver
import com.zallavia.common.helpers.FileHelper

class WebViewModelFactory(
    private val urlResolver: UrlResolver,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val resourceProvider: RoomResourceProvider,
    private val fileHelper: FileHelper
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The modelClass argument is never checked, so a WebViewModel is cast to T even if another
        // ViewModel type is requested.
        return WebViewModel(
            urlResolver,
            networkConnectivityProvider,
            resourceProvider,
            fileHelper
        ) as T
    }
}
