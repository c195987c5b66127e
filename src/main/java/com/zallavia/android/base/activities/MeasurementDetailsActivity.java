/*
 * Hosts one MeasurementDetailsFragment for the MeasurementType given in the intent and builds a
 * MeasurementDetailsPresenter from the activity, the type and the fragment. The fragment calls
 * setToolbar to make its toolbar the action bar, with a back icon and the measurement name as
 * title.
 */
package com.zallavia.android.base.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.fragments.MeasurementDetailsFragment;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.presenters.MeasurementDetailsPresenter;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.ui.Screen;

public class MeasurementDetailsActivity extends DefaultAppCompatActivity implements MeasurementDetailsFragment.FragmentListener {

    public static final String EXTRA_MEASUREMENT_TYPE = "MEASUREMENT_TYPE";


    public static final int REQUEST_CODE_CONNECT_TO_GOOGLE_FIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_measurement_details);

        Bundle extras = getIntent().getExtras();

        // The type extra is required; without it the activity stops with a RuntimeException.
        MeasurementType measurementType = (MeasurementType) extras.getSerializable(EXTRA_MEASUREMENT_TYPE);
        if (measurementType == null) {
            throw new RuntimeException("measurement type is missing from intent extras");
        }

        // After recreation the fragment manager already holds the fragment in contentFrame, so a
        // new one is added only on first creation.
        MeasurementDetailsFragment measurementDetailsFragment = (MeasurementDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (measurementDetailsFragment == null) {

            measurementDetailsFragment = MeasurementDetailsFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentFrame, measurementDetailsFragment)
                    .commit();
        }

        // A new presenter is built on every onCreate, recreation included, for whichever fragment
        // was found or added.
        MeasurementDetailsPresenter presenter = new MeasurementDetailsPresenter(this,measurementType,measurementDetailsFragment);
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Up navigation acts like back.
        onBackPressed();
        return true;
    }


    @Override
    public void setToolbar(Toolbar toolbar, String measurementName) {
        setSupportActionBar(toolbar);
        // Installs the toolbar passed in by the fragment as the action bar, then enables Up so
        // onSupportNavigateUp handles its icon.
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(measurementName);
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.MEASUREMENT_DETAILS;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
