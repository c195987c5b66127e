package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.zallavia.android.base.client.fragments.SurveyWebViewFragment;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dto.SurveyResponseDto;

/**
 * Asks the user to take the stored survey (PREF_KEY_SURVEY_JSON) and, on approval, runs it in
 * SurveyWebViewFragment. A completed survey returns to the main screen with a thank-you message.
 */
public class SurveyActivity extends DefaultAppCompatActivity implements SurveyWebViewFragment.OnSurveyListener {

    private static final String TAG = SurveyActivity.class.getSimpleName();
    private SurveyResponseDto mSurvey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String json = Config.loadStringPref("PREF_KEY_SURVEY_JSON", this);
        try {
            mSurvey = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, SurveyResponseDto.class);
        } catch (Exception e) {
            Mlog.e(TAG, "error SurveyResponseDto parsing", e);
        }
        if (mSurvey == null || mSurvey.survey == null || mSurvey.survey.participationRequest == null) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("EXTRA_FROM_NOTIFICATION", false)) {
            new LocalyticsWrapper.Builder("surveyPushNotifTap").addParam("surveyId", mSurvey.survey.id).send();
        }

        SurveyResponseDto.ParticipationRequest request = mSurvey.survey.participationRequest;
        getSupportActionBar().setTitle(request.title);
        ((TextView) findViewById(R.id.survey_message)).setText(request.message);

        Button approve = (Button) findViewById(R.id.survey_approve_btn);
        if (!TextUtils.isEmpty(request.approveText)) approve.setText(request.approveText);
        approve.setOnClickListener(v -> startSurvey());

        Button decline = (Button) findViewById(R.id.survey_decline_btn);
        if (!TextUtils.isEmpty(request.declineText)) decline.setText(request.declineText);
        decline.setOnClickListener(v -> finish());
    }

    private void startSurvey() {
        findViewById(R.id.survey_request_layout).setVisibility(View.GONE);
        SurveyWebViewFragment fragment = new SurveyWebViewFragment();
        fragment.initWebview(this, mSurvey.survey.id, mSurvey.attemptId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.survey_container, fragment)
                .commit();
    }

    @Override
    public void onSurveyResult(int result) {
        if (result == SurveyWebViewFragment.SURVEY_RESULT_COMPLETED) {
            Config.deletePref("PREF_KEY_SURVEY_JSON", this);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_SHOW_SNACK_BAR_SURVEY_SUCCESS", true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SURVEY_WEB;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
