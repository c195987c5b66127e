/*
 * Shows an encouragement screen for an adherence percentage passed in the intent, and picks both a
 * colour theme and a message using the same thresholds. onCreate applies the theme before
 * setContentView, records the shown event, and wires a button that opens the report screen and
 * closes this one. The progress circle is filled in onStart, so it animates again each time the
 * activity starts.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.activities.report.ReportActivity;
import com.zallavia.android.base.client.views.ProgressCircle;
import com.zallavia.android.base.helpers.ApptimizeWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.ui.Screen;

public class PositiveFeedbackActivity extends DefaultAppCompatActivity {

    public static final String EXTRA_ADHERENCE_PERCENTAGE = "extra_adherence_percentage";
    /**
     * Scores of 80 and above form the top tier and 60 to 79 the middle tier. Anything lower,
     * including a missing extra read as 0, falls in the third tier.
     */
    public static final int VALUE_AMAZING = 80;
    public static final int VALUE_GOOD = 60;

    private ProgressCircle mAdherencePrc;
    private int mAdherencePercentage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);

        mAdherencePercentage = getIntent().getIntExtra(EXTRA_ADHERENCE_PERCENTAGE, 0);

        try {
            // setTheme runs before setContentView so the inflated layout uses the adherence
            // colour. If the theme lookup throws, the exception is only recorded and the theme
            // from applyAppTheme stays.
            setTheme(StyleHelper.getMedThemeStyle(this, getThemeIndexByAdherencePercentage(mAdherencePercentage)));
        } catch (StyleHelper.ThemeException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        setContentView(R.layout.activity_positive_feedback);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        getSupportActionBar().setTitle("");

        mAdherencePrc = (ProgressCircle) findViewById(R.id.progress_circle);
        mAdherencePrc.setMaxAnimationDuration(1500L);

        TextView positiveMsg = (TextView) findViewById(R.id.text_view_positive_message);

        // For example, 70 fails the first test and passes the second, so it gets the
        // positive_feedback_above_40 text together with the orange1 theme.
        if(mAdherencePercentage >= VALUE_AMAZING) {
            positiveMsg.setText(getString(R.string.positive_feedback_above_80));
        } else if (mAdherencePercentage < VALUE_AMAZING && mAdherencePercentage >= VALUE_GOOD) {
            positiveMsg.setText(getString(R.string.positive_feedback_above_40));
        } else {
            positiveMsg.setText(getString(R.string.positive_feedback_below_40));
        }

        Button openReportBtn = (Button) findViewById(R.id.button_open_report);
        openReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reportIntent = new Intent(PositiveFeedbackActivity.this, ReportActivity.class);
                startActivity(reportIntent);

                AloomaWrapper.trackUserEventWithDesc(
                        "positive feedback",
                        "click report screen");

                ApptimizeWrapper.track("positive feedback click report screen");

                // Finishes so that this screen is removed once the report screen has been opened.
                finish();
            }
        });

        AloomaWrapper.trackEvent(new AloomaWrapper.Builder("positive feedback")
                .setDesc("positive feedback shown")
                .setValue(String.valueOf(mAdherencePercentage)));

        ApptimizeWrapper.track("positive feedback activity shown");
    }

    private int getThemeIndexByAdherencePercentage(int adherencePercentage) throws StyleHelper.ThemeException {
        // Maps the percentage to a colour name and asks StyleHelper for that theme's index. A
        // lookup failure propagates to the catch in onCreate.
        if (adherencePercentage >= VALUE_AMAZING) {
            return StyleHelper.getMedThemeIndexByColor(this, "green2");
        } else if (adherencePercentage < VALUE_AMAZING && adherencePercentage >= VALUE_GOOD ) {
            return StyleHelper.getMedThemeIndexByColor(this, "orange1");
        }

        return StyleHelper.getMedThemeIndexByColor(this, "red1");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
        }


        // Every item is reported as handled, including items other than home.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the circle animates to the percentage again after the activity
        // returns to view.
        mAdherencePrc.setProgress(mAdherencePercentage, 500);
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.POSITIVE_FEEDBACK;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
