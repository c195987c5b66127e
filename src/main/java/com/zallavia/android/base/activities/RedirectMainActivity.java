/*
 * Forwards to MainActivity and removes itself. It copies EXTRA_FRAGMENT and the timeline date
 * extra only when they are present, starts MainActivity with no transition and finishes at once,
 * so it never stays on the back stack.
 */
package com.zallavia.android.base.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.db.base.dao.UserDao;

import javax.inject.Inject;

public class RedirectMainActivity extends Activity {

    public static final String EXTRA_FRAGMENT = "EXTRA_FRAGMENT";

    @Inject
    UserDao userDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getAppComponent().inject(this);

        setContentView(R.layout.redirect_theme);
        Intent intent = new Intent(this, MainActivity.class);

        if(getIntent().hasExtra(EXTRA_FRAGMENT))
            intent.putExtra(EXTRA_FRAGMENT, getIntent().getStringExtra(EXTRA_FRAGMENT));
        if (getIntent().hasExtra("EXTRA_DATE_FOR_TIMELINE_DEEPLINK")){
            // The cast requires the extra to be stored as a long; any other type throws
            // ClassCastException.
            intent.putExtra("EXTRA_DATE_FOR_TIMELINE_DEEPLINK", (Long) getIntent().getExtras().get("EXTRA_DATE_FOR_TIMELINE_DEEPLINK"));
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
