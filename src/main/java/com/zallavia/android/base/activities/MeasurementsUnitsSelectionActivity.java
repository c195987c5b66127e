/*
 * Lists the user's measurements and the other available ones under headers, and lets the user
 * change each one's unit through a MeasurementUnitsSelectionFragment dialog. The dialog reports
 * the choice to onMeasurementUnitSelected, which updates the matching list item. Types that
 * MeasurementsUtils marks as needing an upgrade go to UpgradeService, and the screen waits for
 * UpgradeMeasurementUnitEvent. Other types are saved directly through MeasurementsManager.
 * mObjects backs the adapter, so item changes appear after notifyDataSetChanged.
 */
package com.zallavia.android.base.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.adapters.ListDivider;
import com.zallavia.android.base.client.adapters.ListHeader;
import com.zallavia.android.base.client.adapters.MeasurementsSettingsListAdapter;
import com.zallavia.android.base.client.fragments.MeasurementUnitsSelectionFragment;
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

import java.util.ArrayList;
import java.util.List;

public class MeasurementsUnitsSelectionActivity extends DefaultAppCompatActivity implements AdapterView.OnItemClickListener, MeasurementUnitsSelectionFragment.DialogListener {

    private static final String TAG = MeasurementsUnitsSelectionActivity.class.getSimpleName();

    /**
     * Mixed ListHeader, ListDivider and Measurement objects in display order, built once in
     * onCreate.
     */
    private List<Object> mObjects;
    private MeasurementsManager mMeasurementsManager;
    private MeasurementsSettingsListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.measurement_units_selection_activity);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.measurements_settings);


        ListView listView = (ListView) findViewById(R.id.list_view);
        // The manager must exist before getObjectsList runs, since that method reads from it.
        mMeasurementsManager = new MeasurementsManager(this);
        mObjects = getObjectsList();
        mListAdapter = new MeasurementsSettingsListAdapter(this, mObjects);
        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener(this);
    }

    @NonNull
    private List<Object> getObjectsList() {
        List<Object> objects = new ArrayList<>();

        List<Measurement> userMeasurements = mMeasurementsManager.getUserMeasurements();
        List<Measurement> otherMeasurements = mMeasurementsManager.getOtherMeasurements();

        if (userMeasurements.size() > 0) {
            objects.add(new ListHeader(getString(R.string.my_measurements_label)));
        }

        objects.addAll(userMeasurements);

        if (userMeasurements.size() > 0 && otherMeasurements.size() > 0) {
            objects.add(new ListDivider());
            objects.add(new ListHeader(getString(R.string.other_measurements_label)));
        }

        objects.addAll(otherMeasurements);
        return objects;
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Measurement measurement = (Measurement) parent.getAdapter().getItem(position);

        // The tapped row's Measurement is passed to the dialog, which answers through
        // onMeasurementUnitSelected.
        MeasurementUnitsSelectionFragment dialogFragment = MeasurementUnitsSelectionFragment.newInstance(measurement);
        dialogFragment.show(getFragmentManager(), MeasurementUnitsSelectionFragment.class.getSimpleName());
    }


    @Override
    public void onMeasurementUnitSelected(Measurement measurement, MeasurementUnit measurementUnit) {

        // Finds the list's own instance by equals, so the unit is set on the object the adapter
        // shows, even if the dialog passed a different instance.
        int index = mObjects.indexOf(measurement);
        Measurement item = (Measurement) mListAdapter.getItem(index);
        // A null item stops the activity with a RuntimeException.
        if (item == null) {
            throw new RuntimeException("Failed to find index of measurement in objects");
        }

        item.setSelectedUnit(measurementUnit);

        // Upgradable types go through UpgradeService; the others are saved at once and the list
        // refreshes right away.
        if (MeasurementsUtils.needUpgrade(item.getType())) {
            startActionUpgrade(item.getType(), item.getSelectedUnit());
        } else {

            // Saved with the argument's type and unit, the same values just applied to the list
            // item.
            mMeasurementsManager.saveMeasurementTypeUnit(this, measurement.getType(), measurementUnit);
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void startActionUpgrade(MeasurementType type, MeasurementUnit measurementUnit) {

        // onUpgradeMeasurementUnit hides this progress.
        showProgress(R.string.label_updating);
        UpgradeService.startActionUpgradeMeasurementUnit(this, type, measurementUnit);
    }


    @Subscribe
    public void onUpgradeMeasurementUnit(UpgradeMeasurementUnitEvent upgradeMeasurementUnitEvent) {
        // Refreshes the rows so they show the new unit, then drops the progress started in
        // startActionUpgrade.
        mListAdapter.notifyDataSetChanged();

        hideProgress();
    }


    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.MEASUREMENT_UNITS_SETTINGS;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
