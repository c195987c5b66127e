/*
 * Warns the user before a login step, offering cancel, proceed and a toggle that expands or
 * collapses an explanation view. Proceed returns RESULT_OK with the launching intent, cancel
 * finishes without setting a result, and both log a named event. The expanded state is kept in the
 * saved bundle and reapplied as plain visibility on recreation, with animation only on taps.
 */
package com.zallavia.android.base.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;

public class SadLoginExplanationActivity extends DefaultAppCompatActivity {
    private static final String SATE_SHOW_EXPLANATION = "SATE_SHOW_EXPLANATION";

    /**
     * Toggled by the why button before animate runs, so it always holds the target state.
     */
    private boolean mShowExplanation;
    private View mExpandView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.sad_login_explanation_layout);

        Button cancelButton = (Button) findViewById(R.id.sad_login_explanation_button_cancel);
        Button loginBButton = (Button) findViewById(R.id.sad_login_explanation_button_login);
        TextView whyButton = (TextView) findViewById(R.id.sad_login_explanation_button_why);
        mExpandView = findViewById(R.id.sad_login_explanation_button_explanation);

        if (savedInstanceState != null) {
            mShowExplanation = savedInstanceState.getBoolean(SATE_SHOW_EXPLANATION, false);
            // Only on recreation is visibility set directly; a fresh launch keeps the layout's own
            // visibility with the flag false.
            mExpandView.setVisibility(!mShowExplanation ? View.GONE : View.VISIBLE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsWrapper.sendEvent("Login warning - tap cancel");
                finish();
            }
        });

        loginBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsWrapper.sendEvent("Login warning - tap proceed");
                // Echoes back the launching intent, so the caller receives its own extras with the
                // OK result.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });

        whyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowExplanation = !mShowExplanation;
                animate();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SATE_SHOW_EXPLANATION, mShowExplanation);
        super.onSaveInstanceState(outState);
    }

    /**
     * Picks expand or collapse from the just-toggled flag and starts that animation at once.
     */
    private void animate() {
        if (mShowExplanation) {
            AnimationHelper.getExpandViewAnimation(mExpandView, null).start();
        } else {
            AnimationHelper.getCollapseViewAnimation(mExpandView, null).start();
        }
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SAD_LOGIN_EXPLANATION;
    }
}
