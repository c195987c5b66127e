/*
 * Tells apart the kinds of content a web delegate shows; each carries its URL or file, except
 * Error.
 */
package com.zallavia.common.ui.webview.delegates

import java.io.File

sealed class WebDelegateType {
    class WebView(val resolvedUrl: String) : WebDelegateType()
    class SurveyView(val resolvedUrl: String) : WebDelegateType()
    class PDF(val file: File, val resolvedUrl: String?) : WebDelegateType()
    object Error : WebDelegateType()
}
