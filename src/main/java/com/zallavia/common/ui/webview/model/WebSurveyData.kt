/*
 * A web page built from a survey URL, always with a null MIME type.
 */
package com.zallavia.common.ui.webview.model

class WebSurveyData(url: String) : WebPageData(url, null)
