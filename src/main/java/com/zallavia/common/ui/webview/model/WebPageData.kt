/*
 * Holds a page URL and an optional MIME type; open so it can be subclassed.
 */
package com.zallavia.common.ui.webview.model

open class WebPageData(val url: String, val mimeType: String?)
