/*
 * Shows one measurement's readings as a graph and a list, with a unit spinner, an add button and a
 * banner for linking Google Fit, acting as the view half of MeasurementsDetailsContract. A
 * presenter is injected through setPresenter and started on every onResume. It then pushes state
 * in through setMeasurement, showReadings, setLoading and the show…Ui methods, while taps on the
 * button, spinner, list rows and banner are forwarded back to it. The hosting activity must
 * implement FragmentListener, which receives the toolbar and title, and ScreenNameCallback, which
 * is used when the add button is tapped. setMeasurement has to run before showReadings or the add
 * and edit screens, since those read the stored mMeasurement.
 */
package com.zallavia.android.base.client.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.activities.AddEditMeasurementActivity;
import com.zallavia.android.base.activities.GoogleFitConnectActivity;
import com.zallavia.android.base.client.adapters.ColoredSpinnerTextAdapterMeasurementUnits;
import com.zallavia.android.base.client.adapters.MeasurementReadingsRecyclerAdapter;
import com.zallavia.android.base.client.views.MeasurementGraphView;
import com.zallavia.android.base.client.views.fab.FabButton;
import com.zallavia.android.base.contracts.MeasurementsDetailsContract;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.interfaces.ScreenNameCallback;
import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.common.helpers.ColorHelper;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.measurements.Measurement;

import java.util.List;

public class MeasurementDetailsFragment extends Fragment implements MeasurementsDetailsContract.View,
        AdapterView.OnItemSelectedListener, MeasurementReadingsRecyclerAdapter.RecyclerAdapterListener {

    private MeasurementsDetailsContract.Presenter mPresenter;
    private FragmentListener mListener;
    private Spinner mUnitsSpinner;
    private TextView mMeasurementTypeTxv;
    private MeasurementGraphView mGraphView;
    private RecyclerView mRecyclerView;
    private ProgressBar mLoadingPd;
    private Toolbar mToolbar;

    private View mConnectGoogleFit;

    /**
     * Measurement last passed to setMeasurement; it is null until then, and showReadings and the
     * add and edit intents read it.
     */
    private Measurement mMeasurement;
    /**
     * Gate for onItemSelected: while false, the next selection callback is treated as the
     * spinner's own initial one and only re-arms the gate.
     */
    private boolean mOnItemSelectedEnabled;

    public MeasurementDetailsFragment() {
        // Required empty public constructor
    }

    public static MeasurementDetailsFragment newInstance() {
        MeasurementDetailsFragment fragment = new MeasurementDetailsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_measurement_details, container, false);

        mGraphView = (MeasurementGraphView) view.findViewById(R.id.measurement_readings_graph);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_measurement_readings);
        mUnitsSpinner = (Spinner) view.findViewById(R.id.spinner_units);
        mConnectGoogleFit = view.findViewById(R.id.linear_layout_connect_google_fit);
        mMeasurementTypeTxv = (TextView) view.findViewById(R.id.text_view_measurement_type);
        mLoadingPd = (ProgressBar) view.findViewById(R.id.progress_bar_loading);
        // The toolbar id comes from the onboarding module's resource class, not from this app's R.
        mToolbar = (Toolbar) view.findViewById(com.zallavia.onboarding.R.id.toolbar);
        FabButton fab = (FabButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter handles the add. The analytics event needs the host activity to
                // implement ScreenNameCallback; otherwise this cast throws ClassCastException on
                // tap.
                mPresenter.addReading();
                EventsHelper.sendFabOpenedEvent(((ScreenNameCallback)getActivity()).getScreenName());
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setGoogleFitView();
        // SRC_IN keeps the progress drawable's shape but paints it entirely in the app's primary
        // color.
        mLoadingPd.getIndeterminateDrawable().setColorFilter(StyleHelper.getAppPrimaryColor(getContext()), PorterDuff.Mode.SRC_IN);
        ColorHelper.setSpinnerBackgroundColor(mUnitsSpinner, getResources().getColor(android.R.color.white));
    }

    /**
     * Hides the Google Fit banner when the stored preference is true. Otherwise it shows the
     * banner, and a tap asks the presenter to fetch Google Fit readings. It is called again after
     * a successful connect, so the banner follows the preference at that moment.
     */
    private void setGoogleFitView() {
        if (Config.loadBooleanPref("PREF_KEY_USE_GOOGLE_FIT", getActivity())){
            mConnectGoogleFit.setVisibility(View.GONE);
        }else{
            mConnectGoogleFit.setVisibility(View.VISIBLE);
            mConnectGoogleFit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.fetchGoogleFitReadings();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, including the return from the add, edit and Google Fit
        // screens. mPresenter must already be set by then, or this throws NullPointerException.
        mPresenter.start();
    }

    @Override
    public void setLoading(boolean active) {
        // The progress bar and the list are never visible together: loading hides the list, and
        // finishing shows it again.
        mLoadingPd.setVisibility(active ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(active ? View.GONE : View.VISIBLE);

    }


    @Override
    public void showNoReadings() {

    }

    @Override
    public void setPresenter(MeasurementsDetailsContract.Presenter presenter) {
        // A null presenter is ignored, and any earlier one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement FragmentListener; otherwise attaching fails with a
            // ClassCastException that names that context.
            mListener = (FragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement FragmentListener");
        }
    }

    @Override
    public void setMeasurement(Measurement measurement) {
        mMeasurement = measurement;
        // This plain type label goes to the toolbar, while the text view ends up with the longer
        // title built below.
        String typeLabel = MeasurementsUtils.getTypeLabel(getActivity(), measurement.getType());
        mMeasurementTypeTxv.setText(typeLabel);
        mGraphView.setMeasurement(mMeasurement);
        // Cleared before the adapter is set, so that the selection callback fired for the initial
        // position does not report a unit change back to the presenter; the listener is off while
        // the adapter and selection are set, as setSelection on a laid-out spinner calls it at once.
        mOnItemSelectedEnabled = false;
        mUnitsSpinner.setOnItemSelectedListener(null);
        ColoredSpinnerTextAdapterMeasurementUnits adapter = new ColoredSpinnerTextAdapterMeasurementUnits(
                getActivity(), mMeasurement.getUnits());
        mUnitsSpinner.setAdapter(adapter);
        mUnitsSpinner.setSelection(mMeasurement.getSelectedUnitPos());
        mUnitsSpinner.setOnItemSelectedListener(this);
        // The title pairs the type with the selected unit. For example, a type label Weight with a
        // unit label kg gives Weight (kg).
        String title = String.format("%s (%s)",
                MeasurementsUtils.getTypeLabel(getActivity(), measurement.getType()),
                MeasurementsUtils.getUnitLabel(getActivity(), measurement.getSelectedUnit()));
        mMeasurementTypeTxv.setText(title);
        // The host activity installs the toolbar with the type label only, without the unit.
        mListener.setToolbar(mToolbar, typeLabel);
        // For blood pressure and T-score, the graph is hidden and the readings appear only in the
        // list.
        if( MeasurementType.BLOOD_PRESSURE.equals(measurement.getType()) || MeasurementType.T_SCORE.equals(measurement.getType())) {
            mGraphView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showReadings(List<MeasurementReading> readings) {
        // Each call builds a fresh layout manager and adapter, replacing the previous list content
        // rather than updating it. The adapter also gets mMeasurement, so setMeasurement must have
        // run first.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        MeasurementReadingsRecyclerAdapter adapter = new MeasurementReadingsRecyclerAdapter(mMeasurement,
                readings, this);
        mRecyclerView.setAdapter(adapter);
        // The graph takes the same readings and recomputes its points before invalidate schedules
        // a redraw.
        mGraphView.setData(readings);
        mGraphView.requestLayout();
        mGraphView.calculateDataPoints();
        mGraphView.invalidate();

    }

    @Override
    public void showAddMeasurementReadingUi() {
        Intent intent = new Intent(getActivity(), AddEditMeasurementActivity.class);
        // The add screen receives only the measurement type, not the Measurement itself.
        // mMeasurement must be set here, or this throws NullPointerException.
        intent.putExtra("MEASUREMENT", mMeasurement.getType());
        startActivity(intent);
    }

    @Override
    public void showEditMeasurementReadingUi(MeasurementReading measurementReading) {
        Intent intent = new Intent(getActivity(), AddEditMeasurementActivity.class);
        intent.putExtra("MEASUREMENT", mMeasurement.getType());
        // The reading to edit is passed as an extra, which requires MeasurementReading to be
        // Parcelable or Serializable.
        intent.putExtra("MEASUREMENT_READING", measurementReading);
        startActivity(intent);

    }

    @Override
    public void showConnectWithGoogleFitUi() {
        Intent intent = new Intent(getActivity(), GoogleFitConnectActivity.class);
        // Request code 1 comes back through onActivityResult, which passes it on to the presenter.
        startActivityForResult(intent, 1);
    }

    @Override
    public void showConnectWithGoogleFitResultUi(boolean connectResult) {
        // On success, the banner is re-checked against the preference and a confirmation dialog is
        // shown. On failure, only a short toast appears and the banner stays as it was.
        if (connectResult) {
            setGoogleFitView();
            GoogleFitConnectDialog.newInstance(true).show(getFragmentManager(), GoogleFitConnectDialog.class.getSimpleName());
        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_googlefit_connect_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added to an activity, so callers can tell whether its
        // views may still be touched.
        return this.isAdded();
    }

    @Override
    public void onItemClicked(MeasurementReading reading) {
        mPresenter.editReading(reading);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes are forwarded; the returned Intent is dropped and
        // super is not called.
        mPresenter.result(requestCode, resultCode);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only later selections reach the presenter, because the first callback after
        // setMeasurement is absorbed and re-enables reporting. The item is cast to
        // MeasurementUnit, matching the units array the spinner adapter was built from.
        if(mOnItemSelectedEnabled){
            MeasurementUnit seletedUnit = (MeasurementUnit) parent.getAdapter().getItem(position);
            mPresenter.updateSelectedUnit(seletedUnit);
        } else {
            mOnItemSelectedEnabled = true;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Implemented by the host activity, which installs the fragment's toolbar with the given
     * title.
     */
    public interface FragmentListener {
        void setToolbar(Toolbar toolbar, String title);
    }


}
