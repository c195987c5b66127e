/*
 * Shows the details of one drug interaction, reading everything from intent extras keyed by the
 * EXTRA_ constants. The severity extra drives the theme, the status bar color and the severity
 * label's text and color. The two medicine names form the title, and the note and optional
 * ingredients class fill the remaining text. All shown names and notes pass through
 * StringHelper.replaceRegisteredSign.
 */
package com.zallavia.android.base.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zallavia.android.base.ddi.DdiSeverity;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.ui.Screen;

public class InteractionDetailsActivity extends DefaultAppCompatActivity {

    public static final String EXTRA_SEVERITY = "EXTRA_SEVERITY";
    public static final String EXTRA_OTHER_MED_NAME = "EXTRA_OTHER_MED_NAME";
    public static final String EXTRA_MED_NAME = "EXTRA_MED_NAME";
    public static final String EXTRA_NOTE = "EXTRA_NOTE";
    public static final String EXTRA_INGREDIENTS_CLASS = "EXTRA_INGREDIENTS_CLASS";

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        Bundle bundle = getIntent().getExtras();
        // EXTRA_SEVERITY must hold the exact name of a DdiSeverity constant. valueOf throws
        // IllegalArgumentException for any other string and NullPointerException when it is
        // missing, and a missing extras bundle fails at the getString call.
        DdiSeverity severity = DdiSeverity.valueOf(bundle.getString(EXTRA_SEVERITY));

        // The theme is applied before setContentView so the layout is inflated with the severity's
        // style.
        setStyle(severity);

        setContentView(R.layout.interaction_details_layout);

        Toolbar toolbar = (Toolbar)findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.ddi_details_screen_title);

        TextView txvSeverity = (TextView) findViewById(R.id.interaction_details_layout_severity_txv);
        TextView txvTitle = (TextView) findViewById(R.id.interaction_details_layout_title_txv);
        TextView txvNote = (TextView) findViewById(R.id.interaction_details_layout_note_txv);

        txvSeverity.setText(severity.getPossibleInteractions());
        txvSeverity.setTextColor(ContextCompat.getColor(this, severity.getColor()));
        String otherMedName = bundle.getString(EXTRA_OTHER_MED_NAME);
        String medName = bundle.getString(EXTRA_MED_NAME);
        // Plain string concatenation turns a missing name into the text "null". For example, with
        // only EXTRA_MED_NAME "X" present, the title reads "null + X".
        txvTitle.setText(StringHelper.replaceRegisteredSign(otherMedName + " + " + medName));
        txvNote.setText(StringHelper.replaceRegisteredSign(bundle.getString(EXTRA_NOTE)));

        String ingredientsClass = bundle.getString(EXTRA_INGREDIENTS_CLASS);
        // The lifestyle line is made visible only when an ingredients class is given. The format
        // string receives the med name first and the class second.
        if (!TextUtils.isEmpty(ingredientsClass)) {
            TextView txvLifestyle = (TextView) findViewById(R.id.interaction_details_layout_lifestyle_txv);
            txvLifestyle.setVisibility(View.VISIBLE);
            String lifestyleStr = getString(R.string.ddi_details_screen_life_style_text, medName, ingredientsClass);
            txvLifestyle.setText(StringHelper.replaceRegisteredSign(lifestyleStr));
        }

    }

    private void setStyle(DdiSeverity severity) {

        // A severity with no case here keeps the current theme and status bar color.
        switch (severity) {
            case SEVERE:
                setTheme(R.style.MaterialTheme_Severe);
                setStatusBarColor(ContextCompat.getColor(this, R.color.ddi_severe_statusbar));
                break;

            case MAJOR:
                setTheme(R.style.MaterialTheme_Major);
                setStatusBarColor(ContextCompat.getColor(this, R.color.ddi_major_statusbar));
                break;

            case MODERATE:
                setTheme(R.style.MaterialTheme_Moderate);
                setStatusBarColor(ContextCompat.getColor(this, R.color.ddi_moderate_statusbar));
                break;

            case MINOR:
                setTheme(R.style.MaterialTheme_Minor);
                setStatusBarColor(ContextCompat.getColor(this, R.color.ddi_minor_statusbar));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Up navigation behaves like the back button. Every item is reported as handled, including
        // ids other than home.
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.INTERACTION_DETAILS;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
