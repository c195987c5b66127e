/*
 * Hosts a survey page in a WebView that initWebview builds and starts loading, and initWebview
 * must be called before the view is created because onCreateView adds that WebView to its layout.
 * When a page finishes loading, a flag is set, the spinner is hidden and a mask view is faded out;
 * if loading finished before the view existed, onViewCreated does this instead. Link navigation
 * goes through handleOverrideUrlLoading: cancel, finish and error URLs report a result to the
 * host's OnSurveyListener and remove the fragment. Survey URLs load in place, and any other link
 * opens an activity and finishes the host.
 */
package com.zallavia.android.base.client.fragments;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zallavia.android.base.activities.ScreenLaunchDispatchActivity;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Common;
import com.zallavia.model.dataobject.User;

import java.util.Locale;

/**
 * Show survey webview fragment
 */

public class SurveyWebViewFragment extends Fragment {
    /**
     * Result codes passed to OnSurveyListener.onSurveyResult by finishSurvey.
     */
    public static final int SURVEY_RESULT_CANCEL = 0;
    public static final int SURVEY_RESULT_COMPLETED = 1;
    public static final int SURVEY_RESULT_ERROR = 2;

    private WebView mWebView;
    private OnSurveyListener mListener;
    private ProgressBar mProgressBar;
    /**
     * Set by either WebView client when a page finishes, so a view created later can still reveal
     * the page.
     */
    private boolean mIsPageLoadingFinished;
    private View mView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement OnSurveyListener, otherwise attaching fails with
            // this exception.
            mListener = (OnSurveyListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSurveyListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that a redirect arriving after detach skips the callback in finishSurvey.
        mListener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.survey_webview_layout, container, false);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.survey_webview_layout_progressBar);

        Drawable drawable = mProgressBar.getIndeterminateDrawable();
        drawable.setColorFilter(StyleHelper.getAppPrimaryColor(getActivity()), PorterDuff.Mode.SRC_ATOP);

        RelativeLayout containerLayout = (RelativeLayout) mView.findViewById(R.id.survey_webview_layout_container);
        // Relies on initWebview having created mWebView before this point.
        containerLayout.addView(mWebView);

        return mView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Covers a page that finished loading before this view existed, when showWebView returned
        // early.
        if (mIsPageLoadingFinished)
        {
            showWebView();
        }
    }

    public void initWebview(Context context ,String surveyId, String attempId){
        mWebView   = new WebView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        // From API 24 the client overrides the request-based callback and below it the
        // String-based one; both call the same handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mWebView.setWebViewClient(new WebViewClientListenerApi24());
        }else{
            mWebView.setWebViewClient(new WebViewClientListener());
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch the survey from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = getUrl(context, surveyId, attempId);
        mWebView.loadUrl(url);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private class WebViewClientListenerApi24 extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mIsPageLoadingFinished = true;
            showWebView();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return handleOverrideUrlLoading(view, url);
        }
    }

    private class WebViewClientListener extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mIsPageLoadingFinished = true;
            showWebView();
        }
    }

    private boolean handleOverrideUrlLoading(WebView view, String url) {
        // Result URLs are checked first, so a URL containing both "/survey" and "/finish" ends the
        // survey instead of loading.
        if (isWebRedirect(url)) {
            return true;
        }

        // Survey pages load in the same WebView, and returning true stops the default handling.
        if (url.contains("/survey")) {
            view.loadUrl(url);
            return true;
        }

        // Without a host activity no intent can be started, so the link is dropped.
        if (!isAdded()) {
            return true;
        }

        Intent webIntent;
        // Links with the app's own scheme go to the dispatch activity, and any other link goes to
        // an external viewer in a new task.
        if (url.contains("zallavia://")) {
            webIntent = new Intent(getActivity(), ScreenLaunchDispatchActivity.class);
        } else {
            webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        webIntent.setData(Uri.parse(url));
        startActivity(webIntent);
        // The host is finished after any external or in-app link, ending the survey screen.
        getActivity().finish();
        return true;
    }

    private void showWebView() {
        // mView is null until onCreateView runs; onViewCreated calls this again later if needed.
        if (mView == null) return;

        mProgressBar.setVisibility(View.GONE);

        // After a 200 ms delay, the mask fades from opaque to transparent over 500 ms, revealing
        // the WebView underneath.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            View maskView = mView.findViewById(R.id.survey_webview_layout_mask_view);
            ObjectAnimator anim = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f);
            anim.setDuration(500);
            anim.start();
        }, 200);
    }

    private boolean isWebRedirect(String url){
        // Checks run in this order (cancel, then finish, then error), so a URL containing several
        // of these paths reports the first match.
        if (url.contains("/cancel")) {
            finishSurvey( SURVEY_RESULT_CANCEL);
            return true;
        }

        if (url.contains("/finish")) {
            finishSurvey( SURVEY_RESULT_COMPLETED);
            return true;
        }

        if (url.contains("/error")) {
            finishSurvey( SURVEY_RESULT_ERROR);
            return true;
        }
        return false;
    }

    private void finishSurvey(
            int result) {
        // The listener is null after detach, and then only the removal below can run.
        if (mListener != null) {
            mListener.onSurveyResult(result);
        }

        // The fragment is removed with fade animations only while it still has a host activity.
        if (getActivity() != null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.fade_in,
                    R.animator.fade_out);
            fragmentTransaction.remove(this).commit();
        }
    }

    private String getUrl(Context context, String surveyId, String attemptId) {
        // The application context must be MyApplication; its default user supplies the auth token
        // and server id for the query.
        User user = ((MyApplication)context.getApplicationContext()).getDefaultUser();

        String domain = "https://survey-host.example";
        // Builds that are not production use the second host.
        if (!Common.isProduction()) {
            domain = "https://staging-host.example";
        }

        // Values are appended to the query as they are, and the language is the lower-case code of
        // the default locale, e.g. "en".
        String apiStr = domain + "/survey?" +
                "authtoken=" + user.getAuthToken() +
                "&survey_id=" + surveyId +
                "&attempt_id=" + attemptId +
                "&user_id=" + user.getServerId() +
                "&lang=" + Locale.getDefault().getLanguage().toLowerCase();
        return apiStr;
    }

    public interface OnSurveyListener {
        public void onSurveyResult(int result);
    }
}
