/*
 * Lets the user pick a unit for one MeasurementType, then asks UpgradeService to convert to it,
 * showing progress until an UpgradeMeasurementUnitEvent arrives through Otto. The measurement
 * comes from MeasurementsManager. Its units fill a list, and a tap changes the selected unit on
 * both the measurement and the adapter. The save menu item starts the upgrade. When the event
 * arrives, the screen opens MeasurementDetailsActivity for the same type and closes.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.adapters.MeasurementUnitsListAdapter;
import com.zallavia.android.base.eventbus.UpgradeMeasurementUnitEvent;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managerobjects.MeasurementsManager;
import com.zallavia.android.base.service.UpgradeService;
import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.measurements.Measurement;
import com.squareup.otto.Subscribe;

public class MeasurementUpgradeActivity extends DefaultAppCompatActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_MEASUREMENT_TYPE = "MEASUREMENT_TYPE";

    private MeasurementsManager mMeasurementsManager;
    private MeasurementUnitsListAdapter mMeasurementUnitsListAdapter;
    /**
     * Measurement loaded for mMeasurementType; list taps write into its selected unit, and that
     * unit is what the upgrade sends.
     */
    private Measurement mMeasurement;
    private MeasurementType mMeasurementType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_upgrade_measurement);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.title_units_upgrade);

        Bundle extras = getIntent().getExtras();

        // Required extra; without it onCreate throws.
        mMeasurementType = (MeasurementType) extras.getSerializable(EXTRA_MEASUREMENT_TYPE);

        if (mMeasurementType == null) {
            throw new RuntimeException("measurement type is missing from intent extras");
        }

        mMeasurementsManager = new MeasurementsManager(this);
        mMeasurement = mMeasurementsManager.getMeasurement(mMeasurementType);

        TextView titleTextView = (TextView) findViewById(R.id.text_view_title);
        // The title joins the update label and the type label with a space and ends with a colon.
        titleTextView.setText(String.format("%s %s:", getString(R.string.measurements_system_update), MeasurementsUtils.getTypeLabel(this, mMeasurementType)));

        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);

        // The adapter gets the unit array and the current selection so it can mark the selected
        // row.
        mMeasurementUnitsListAdapter = new MeasurementUnitsListAdapter(this, mMeasurement.getUnits(), mMeasurement.getSelectedUnit());
        listView.setAdapter(mMeasurementUnitsListAdapter);

        // With only one unit there is nothing to choose, so the upgrade starts at once with the
        // measurement's selected unit.
        if (mMeasurement.getUnits().length == 1) { // if there's only one measurement unit just run on action !
            startActionUpgrade();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.measurement_units_upgrade_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                startActionUpgrade();
                return true;
            // Other items, home included, go to the superclass.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void startActionUpgrade() {
        // Progress stays until onUpgradeMeasurementUnit hides it.
        showProgress(R.string.label_updating);
        UpgradeService.startActionUpgradeMeasurementUnit(this, mMeasurementType, mMeasurement.getSelectedUnit());
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped unit becomes selected on the measurement, which feeds the upgrade, and on the
        // adapter, whose refresh moves the visible mark.
        MeasurementUnit measurementUnit = (MeasurementUnit) parent.getAdapter().getItem(position);

        mMeasurement.setSelectedUnit(measurementUnit);
        mMeasurementUnitsListAdapter.setSelectedUnit(measurementUnit);
        mMeasurementUnitsListAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onUpgradeMeasurementUnit(UpgradeMeasurementUnitEvent upgradeMeasurementUnitEvent) {
        // The event's contents are not read; any delivery ends the flow by opening the details
        // screen for the same type and finishing.
        hideProgress();

        Intent intent = new Intent(getBaseContext(), MeasurementDetailsActivity.class);
        intent.putExtra(MeasurementDetailsActivity.EXTRA_MEASUREMENT_TYPE, mMeasurement.getType());
        startActivity(intent);
        finish();
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.MEASUREMENT_UPGRADE;
    }

    @Override
    public boolean isEventShouldSend() {
        return false;
    }
}
