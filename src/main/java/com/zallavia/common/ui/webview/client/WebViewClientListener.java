/*
 * Tracks the outcome of each WebView page load and reports it through
 * CompatWebViewClient.OnUpdateListener. Error callbacks record a state only for main-frame
 * requests; onPageFinished then reports success or the recorded error, and after an error resets
 * to loading so the next load starts clean.
 */
package com.zallavia.common.ui.webview.client;

import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallavia.common.Mlog;
import com.zallavia.common.ui.webview.model.WebState;

public class WebViewClientListener extends WebViewClient {

    private final CompatWebViewClient.OnUpdateListener mListener;

    private WebState webState = WebState.StateLoadPage.INSTANCE;

    WebViewClientListener(CompatWebViewClient.OnUpdateListener listener) {
        super();
        mListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // A recorded HTTP or network error wins over success: a main-frame 404 makes this finish
        // report StateHttpError with code 404, then the state returns to StateLoadPage.
        if (!(webState instanceof WebState.StateHttpError || webState instanceof WebState.StateNetworkError)) {
            webState = WebState.StateSuccess.INSTANCE;
            mListener.onUpdateWebViewState(webState);
        } else {
            mListener.onUpdateWebViewState(webState);
            webState = WebState.StateLoadPage.INSTANCE;
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true from the listener stops the WebView from loading url itself.
        return mListener.onUrlChange(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        final String mFailingUrl = view.getUrl();

        // Subresource failures are only logged; for the page itself the view goes back in history
        // when it can, and only otherwise is a network error recorded.
        if (request.isForMainFrame()) {
            if (view.canGoBack()) {
                view.goBack();
            } else {
                webState = WebState.StateNetworkError.INSTANCE;
            }
        }
        // WebResourceError's description and code are read only on M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Mlog.e("WebViewClientListener", "error loading webpage url: " + mFailingUrl + " request url: " + request.getUrl() + " " + error.getDescription().toString() + " code: " + error.getErrorCode());
        } else {
            Mlog.e("WebViewClientListener", "error loading webpage");
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (request.isForMainFrame()) {
            WebState.StateHttpError stateHttpError = new WebState.StateHttpError();
            stateHttpError.setStatusCode(errorResponse.getStatusCode());
            webState = stateHttpError;
        }
    }

}
