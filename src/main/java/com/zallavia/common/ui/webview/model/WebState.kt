/*
 * Closed set of web loading states; all are singletons except the HTTP error, which is a class so
 * each instance carries its own nullable status code.
 */
package com.zallavia.common.ui.webview.model

sealed class WebState {
    public object StateLoadPage : WebState()    // load web page
    public object StateReloadPage : WebState()  // reload web page
    public object StateSuccess : WebState()     // completed without error
    public object StateNetworkError : WebState() // network error
    public class StateHttpError : WebState() {
        var statusCode: Int? = null
    } // HTTP error with optional status code
}
