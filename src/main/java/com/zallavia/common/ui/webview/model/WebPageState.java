/*
 * Names the load, reload, success, network-error and HTTP-error phases of a web page.
 */
package com.zallavia.common.ui.webview.model;

public enum WebPageState {
    STATE_LOAD_PAGE,
    STATE_RELOAD_PAGE,
    STATE_SUCCESS,
    STATE_NETWORK_ERROR,
    STATE_HTTP_ERROR
}
