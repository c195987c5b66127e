/*
 * Plays a medicine video in landscape. It shows a thumbnail while a background task asks the
 * server for the video page address for the extid passed in the intent, then loads that page in a
 * web view. When a page whose address contains "Video" finishes loading, injected script hides
 * parts of the page, the web view is revealed and the thumbnail fades out. A failed or empty
 * lookup shows a toast and closes the screen. onDestroy cancels the lookup and destroys the web
 * view.
 */
package com.zallavia.android.base.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zallavia.android.base.feed.FeedHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.VideoUrlDto;
import com.zallavia.network.v3.queue.QueueCall;

import java.io.IOException;

import retrofit2.Response;

public class VucaVideoActivity extends DefaultAppCompatActivity {

    private static final String TAG = VucaVideoActivity.class.getSimpleName();

    public static final String EXTRA_EXTID = "EXTRA_EXTID";
    public static final String EXTRA_MED_NAME = "EXTRA_MED_NAME";
    public static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";

    private WebView mWebView;
    private FrameLayout mVideoContainer;
    private NetworkImageView mThumbnailView;
    private ProgressBar mProgressBar;

    private AsyncTask<Void, Void, Response<VideoUrlDto>> mUrlLoaderTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, so it is in place before the window
        // is set up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_vuca);

        Intent intent = getIntent();
        String extid = intent.getStringExtra(EXTRA_EXTID);
        String imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);

        mThumbnailView = findViewById(R.id.image);
        ImageLoader imageLoader = FeedHelper.getImageLoader(getApplication());
        // The image extra is appended to a fixed base path; the default resource is shown until
        // the image arrives.
        mThumbnailView.setImageUrl("https://cdn.example/sharedimages/feed/" + imageUrl, imageLoader);
        mThumbnailView.setDefaultImageResId(R.drawable.img_loading);

        mVideoContainer = findViewById(R.id.video_container);
        mProgressBar = findViewById(R.id.progress_bar);

        // Built in code with the application context instead of from the layout, then added to the
        // container; it stays invisible until onPageFinished reveals it.
        mWebView = new WebView(getApplicationContext());
        mVideoContainer.addView(mWebView);

        mWebView.setVisibility(View.INVISIBLE);

        // JavaScript must be on for the injected script below to run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            // Once the video page has loaded, hide its legal, footer and title bars
            // and reveal the web view over the thumbnail.
            @Override
            public void onPageFinished(WebView view, String url) {

                // Pages whose address lacks "Video" leave the web view hidden and the progress bar
                // showing.
                if (url.contains("Video")) {
                    mWebView.loadUrl("javascript:(function() {document.getElementById(\"divLegal\").setAttribute(\"hidden\", true); " +
                            "document.getElementById(\"divFooterBar\").setAttribute(\"hidden\", true); " +
                            "document.getElementById(\"divTitleBar\").setAttribute(\"hidden\", true); })()");

                    mProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);

                    animateThumbnail();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        });

        // The call object is built on the UI thread and run synchronously inside the background
        // task.
        QueueCall queueCall = ZallaviaResources.getInstance().medicineResource().getVideoUrl(extid);

        mUrlLoaderTask = new AsyncTask<Void, Void, Response<VideoUrlDto>>() {
            @Override
            protected Response<VideoUrlDto> doInBackground(Void... voids) {
                Response<VideoUrlDto> response = null;
                try {
                    response = queueCall.execute();
                } catch (IOException e) {
                    // After an I/O error the response stays null, and any response that
                    // NetworkUtils.isOk rejects is also turned into null.
                    Mlog.e(TAG, "error on getVideoUrl execute", e);
                }
                if (NetworkUtils.isOk(response)) {
                    return response;
                } else {
                    return null;
                }
            }

            @Override
            @SuppressLint("JavascriptInterface")
            protected void onPostExecute(Response<VideoUrlDto> response) {
                // UI work is skipped once onDestroy has cancelled the task, because by then the
                // web view has been destroyed.
                if (isCancelled()) {
                    return;
                }

                // A null response, a missing body and an empty address are all handled the same
                // way: toast, then close.
                if (response == null || response.body() == null || TextUtils.isEmpty(response.body().getVideoUrl())) {
                    Toast.makeText(getApplicationContext(), R.string.user_action_not_allowed, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                String vucaUrl = response.body().getVideoUrl();

                mWebView.loadUrl(vucaUrl);
            }
        }.execute();
    }

    private void animateThumbnail() {
        // Fades alpha to 0 over 500 ms; the view keeps its place in the layout, and only its
        // opacity changes.
        ObjectAnimator fadeAnimation = ObjectAnimator.ofFloat(mThumbnailView, "alpha",
                0f);
        fadeAnimation.setDuration(500);
        fadeAnimation.start();
    }

    @Override
    protected void onDestroy() {
        if (mUrlLoaderTask != null && !mUrlLoaderTask.isCancelled()) {
            // cancel(true) also interrupts the background thread if it is running; the isCancelled
            // check in onPostExecute covers a result that arrives afterwards.
            mUrlLoaderTask.cancel(true);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        // Returns true for every item, including items other than home.
        return true;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.VUCA_VIDEO;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
