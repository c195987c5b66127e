/*
 * Shows the translators' credits screen with an untitled toolbar that has no background and whose
 * navigation icon goes back. A click handler opens a join link, taken from a string resource, in
 * whatever app handles ACTION_VIEW. On devices below API 21 it also zeroes the top margins of the
 * toolbar and the thanks title.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;

public class TranslationCreditsActivity extends DefaultAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.translators_credit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(null);

        removeStatusBarMargins();
    }

    /**
     * Removes the top margins of the toolbar and the title on devices below API 21.
     */
    private void removeStatusBarMargins() {
        // The casts require both views to sit directly inside a RelativeLayout; on API 21 and
        // above the layout margins are left as they are.
        if (Build.VERSION.SDK_INT < 21) {
            View toolBar = findViewById(R.id.toolbar);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();
            layoutParams.topMargin = 0;
            toolBar.setLayoutParams(layoutParams);

            View thanks = findViewById(R.id.translators_credit_title_thanks);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) thanks.getLayoutParams();
            layoutParams1.topMargin = 0;
            thanks.setLayoutParams(layoutParams1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
        }

        // Returns true for every item, so items other than home are also reported as handled.
        return true;
    }

    /**
     * Public with a single View parameter, which is the form a click handler named in a layout
     * needs; if no app can open the link, startActivity throws.
     */
    public void openJoinCrowdinScreen(View view) {
        String url = getString(R.string.crowdin_join_link);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.TRANSLATIONS_CREDITS;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
