/*
 * Shows a disclaimer text page under a toolbar with a back icon, and swaps both the text and the
 * title for users whose country code is "PE" or "CL". Any menu item, including the back icon,
 * closes the screen.
 */
package com.zallavia.android.base.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;

public class TermsAndConditionsActivity extends DefaultAppCompatActivity {

    private static final String TAG = TermsAndConditionsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);

        setContentView(R.layout.terms_and_conditions_activity);
        // The toolbar id comes from the onboarding module's resources, not this app's.
        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.disclaimer));
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        String userCountry = CountryPropertiesHelper.getUserCountry(this);
        TextView terms = (TextView) findViewById(R.id.terms);
        // The two checks are independent, but a single country code can match at most one, so the
        // default text and title stay otherwise.
        if ("PE".equalsIgnoreCase(userCountry)) {
            terms.setText(R.string.pfizer_disclaimer_peru);
            getSupportActionBar().setTitle(getString(R.string.disclaimer_peru));
        }
        if ("CL".equalsIgnoreCase(userCountry)) {
            terms.setText(R.string.pfizer_disclaimer_chile);
            getSupportActionBar().setTitle(getString(R.string.disclaimer_chile));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the toolbar as the action bar, the back icon arrives here as a menu item, and every
        // item just closes the screen.
        finish();
        return true;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.TERMS_AND_CONDITIONS;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
