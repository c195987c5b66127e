package com.zallavia.android.base.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;

/**
 * Shows a web page ("url" extra) under a toolbar titled by EXTRA_TOOL_BAR_TITLE. When a share text
 * is given, the toolbar offers to share it.
 */
public class WebViewActivity extends DefaultAppCompatActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TOOL_BAR_TITLE = "EXTRA_TOOL_BAR_TITLE";
    public static final String EXTRA_SUBJECT = "EXTRA_SUBJECT";
    public static final String EXTRA_SHARE_TEXT = "EXTRA_SHARE_TEXT";
    private static final int MENU_SHARE = 1;

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static void openWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TOOL_BAR_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra(EXTRA_TOOL_BAR_TITLE);
        getSupportActionBar().setTitle(title != null ? title : "");

        mProgressBar = (ProgressBar) findViewById(R.id.web_view_progress_bar);
        mWebView = (WebView) findViewById(R.id.web_view_id);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_SHARE_TEXT))) {
            menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.button_share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == MENU_SHARE) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra(EXTRA_SUBJECT));
            share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(EXTRA_SHARE_TEXT));
            startActivity(Intent.createChooser(share, getString(R.string.button_share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.WEB_VIEW;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
