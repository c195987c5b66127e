/*
 * Shows measurements grouped under category headers, each with a switch. Toggling a switch records
 * the measurement type's name and checked state in an insertion-ordered map, applies a premium
 * limit on how many may be selected, and saves the map for the current user through Config. On
 * every resume, the manager is refreshed and the measurements and saved selections are reloaded,
 * which resets the selected count. The header-and-measurement list then goes to a new adapter,
 * with this activity as its switch listener.
 */
package com.zallavia.android.base.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.adapters.ListHeader;
import com.zallavia.android.base.client.adapters.SelectedMeasurementsAdapter;
import com.zallavia.android.base.client.fragments.PremiumBottomSheetDialogFragment;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managerobjects.MeasurementsManager;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.enums.MeasurementCategory;
import com.zallavia.model.measurements.Measurement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectMeasurementsActivity extends DefaultAppCompatActivity implements SelectedMeasurementsAdapter.onSwitchClickListener {

    private static final String SAVED_STATE_MEASUREMENTS_MAP = "SAVED_STATE_MEASUREMENTS_MAP";

    /**
     * Keyed by measurement type name, where true means selected; it stays null until loaded or
     * until the first toggle creates it.
     */
    private LinkedHashMap<String, Boolean> mMeasurementsMap;

    private SelectedMeasurementsAdapter mListAdapter;
    private ListView mListView;
    private MeasurementsManager mMeasurementsManager;

    private List<Measurement> mMeasurements;
    /**
     * Number of measurements currently selected, which the premium check reads before a new
     * selection is counted; loadMeasurementsListFromJson recounts it from scratch.
     */
    private int mCounter = 0;

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SELECTED_MEASUREMENTS;
    }

    @Override
    public void onSwitchClickListener(Measurement measurement, boolean checked) {
        // if there is no map yet, we create one
        if (mMeasurementsMap == null) {
            // the linked hashmap helps us keep the order of all measurements
            mMeasurementsMap = new LinkedHashMap<>();
        }

        // The state is recorded before the premium check, so a denied selection is overwritten
        // with false just below.
        mMeasurementsMap.put(measurement.getType().name(), checked);
        if (checked) {
            // The count passed excludes the new selection, e.g. with 3 already selected, mCounter
            // is 3 when asking whether a 4th is allowed.
            if (!PremiumFeaturesManager.isMeasurementsAllowed(this, mCounter)) {
                // Reverts the model and refreshes the adapter so the shown switch flips back off.
                measurement.setSelected(false);
                mMeasurementsMap.put(measurement.getType().name(), false);
                mListAdapter.notifyDataSetChanged();
                openPremiumDialog();
            } else {
                mCounter++;
            }
        } else {
            // Decrements with no lower bound, so it relies on this switch having been counted when
            // it was checked.
            mCounter--;
        }
        // Runs after every toggle, including a denied one, so the stored map holds the reverted
        // false.
        saveSelectedMeasurementToSp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_select_measurements);
        setMaterialTransitions();
        setSupportActionBar((Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.select_measurements));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mMeasurementsManager = new MeasurementsManager(this);

        // No adapter is set here; onResume builds one each time the activity comes to the front.
        mListView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }

    @NonNull
    private List<Object> getObjectsList() {
        List<Object> objects = new ArrayList<>();
        // The manager's order decides grouping, because a header is added whenever an item's
        // category differs from the previous item's.
        mMeasurements = mMeasurementsManager.getMeasurements();
        loadMeasurementsListFromJson();

        // The list always opens with the Cholesterol header; if the first measurement is in that
        // category, no second header follows it.
        MeasurementCategory prev = MeasurementCategory.Cholesterol;
        objects.add(new ListHeader(MeasurementsUtils.getCategoryLabel(this, prev)));

        for (Measurement measurement : mMeasurements) {
            if (measurement.getMeasurementCategory() != prev) {
                objects.add(new ListHeader(MeasurementsUtils.getCategoryLabel(this, measurement.getMeasurementCategory())));
            }

            prev = measurement.getMeasurementCategory();
            objects.add(measurement);
        }

        return objects;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed before getObjectsList so that getMeasurements reads current data.
        mMeasurementsManager.refresh(this);

        mListAdapter = new SelectedMeasurementsAdapter(this, getObjectsList());
        mListAdapter.setListener(this);
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    public void saveSelectedMeasurementToSp() {
        // A null or empty map is not written, so whatever was saved before stays as it is.
        if (mMeasurementsMap != null && !mMeasurementsMap.isEmpty()) {
            Config.saveMeasurementMapForUser(this, mMeasurementsMap, getCurrentUser().getId());
        }
    }

    public void loadMeasurementsListFromJson() {
        // Replaces any map built by toggles or restored from instance state; the selection flags
        // and mCounter are then rebuilt from it.
        mMeasurementsMap = mMeasurementsManager.getSelectedMeasurementsMap(this, getCurrentUser().getId());
        mCounter = 0;
        if (mMeasurementsMap != null) {
            for (Measurement measurement : mMeasurements) {
                // A measurement type with no key in the saved map is treated as not selected.
                boolean selected = Boolean.TRUE.equals(mMeasurementsMap.get(measurement.getType().name()));
                measurement.setSelected(selected);
                if (selected) {
                    mCounter++;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map as a Serializable, which may be null if nothing was loaded or toggled
        // yet.
        outState.putSerializable(SAVED_STATE_MEASUREMENTS_MAP, mMeasurementsMap);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The unchecked cast assumes the value saved in onSaveInstanceState under the same key.
        mMeasurementsMap = (LinkedHashMap<String, Boolean>) savedInstanceState.getSerializable(SAVED_STATE_MEASUREMENTS_MAP);
    }

    private void openPremiumDialog() {
        PremiumBottomSheetDialogFragment premiumBottomSheetDialogFragment =
                (PremiumBottomSheetDialogFragment) PremiumBottomSheetDialogFragment.newInstance(
                        getString(R.string.upgrade_to_premium_measurements), "measurements screen");
        // The tag identifies the bottom sheet within the fragment manager.
        premiumBottomSheetDialogFragment.show(getFragmentManager(), "premiumBottomSheetDialog");
    }


}
