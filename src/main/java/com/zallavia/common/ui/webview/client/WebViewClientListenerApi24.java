/*
 * Variant of the page-load tracker built on the WebResourceRequest overload of
 * shouldOverrideUrlLoading, added in API 24. It records main-frame HTTP and network errors, and
 * onPageFinished reports either success or the recorded error to
 * CompatWebViewClient.OnUpdateListener, clearing an error back to StateLoadPage once it has been
 * reported.
 */
package com.zallavia.common.ui.webview.client;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.zallavia.common.Mlog;
import com.zallavia.common.ui.webview.model.WebState;

public class WebViewClientListenerApi24 extends WebViewClient {

    private static final String TAG = WebViewClientListenerApi24.class.getSimpleName();
    private final CompatWebViewClient.OnUpdateListener mListener;
    private WebState webState;

    WebViewClientListenerApi24(CompatWebViewClient.OnUpdateListener listener) {
        super();
        webState = WebState.StateLoadPage.INSTANCE;
        mListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (!(webState instanceof WebState.StateHttpError || webState instanceof WebState.StateNetworkError)) {
            webState = WebState.StateSuccess.INSTANCE;
            mListener.onUpdateWebViewState(webState);
        } else {
            // Reported before the reset, so the listener sees the error once and the next finish
            // without new errors reports success.
            mListener.onUpdateWebViewState(webState);
            webState = WebState.StateLoadPage.INSTANCE;
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request's Uri is turned into a string so the listener gets the same kind of input as
        // the string overload in WebViewClientListener.
        return mListener.onUrlChange(request.getUrl().toString());
    }

    @Override
    @RequiresApi(api = 23)
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        final String mFailingUrl = view.getUrl();

        if (request.isForMainFrame()) {
            if (view.canGoBack()) {
                view.goBack();
            } else {
                webState = WebState.StateNetworkError.INSTANCE;
            }
        }
        // Logged for every failure, main frame or not, with the page URL, the failing request URL,
        // and the error's description and code.
        Mlog.e(TAG, "error loading webpage url: " + mFailingUrl + " request url: " + request.getUrl() + " " + error.getDescription().toString() + " code: " + error.getErrorCode());

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only the page's own response sets the error; its status code is kept for the listener.
        if (request.isForMainFrame()) {
            WebState.StateHttpError stateHttpError = new WebState.StateHttpError();
            stateHttpError.setStatusCode(errorResponse.getStatusCode());
            webState = stateHttpError;
        }
    }

}
