/*
 * Shows each offered measurement unit as a radio-button row. The unit given at construction is
 * marked as the default, and the currently selected unit is checked. setSelectedUnit changes only
 * which row is checked; the default label stays on the original unit. Rows that are already drawn
 * keep their old check until the list asks for them again.
 */
package com.zallavia.android.base.client.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.MeasurementUnit;

public class MeasurementUnitsListAdapter extends ArrayAdapter<MeasurementUnit> {

    /**
     * Fixed at construction and must be non-null, since equals is called on it for every row.
     */
    private final MeasurementUnit mSelectedUnitOrginal;
    private final LayoutInflater mInflater;
    private MeasurementUnit mSelectedUnit;

    public MeasurementUnitsListAdapter(Context context,
                                       MeasurementUnit[] values,
                                       MeasurementUnit selectedUnit) {

        // getView inflates measurement_unit_line itself, so the layout given here is not used for
        // the rows this class draws.
        super(context, R.layout.measurement_unit_selection_line, values);
        mSelectedUnitOrginal = selectedUnit;
        mSelectedUnit = selectedUnit;

        mInflater = LayoutInflater.from(context);
    }


    @SuppressLint("ViewHolder")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused, hence the lint
        // suppression above.
        convertView = mInflater.inflate(R.layout.measurement_unit_line, parent, false);

        RadioButton rb = (RadioButton) convertView.findViewById(R.id.radio_button_measurement_unit);
        TextView tv = (TextView) convertView.findViewById(R.id.text_view_measurement_default);

        tv.setText(String.format("(%s)", getContext().getString(R.string.label_default)));

        MeasurementUnit unit = getItem(position);
        String measurementUnitStr = MeasurementsUtils.getUnitLabel(getContext(), unit);
        rb.setText(measurementUnitStr);

        // For example, built with kilograms selected and then given pounds through
        // setSelectedUnit, the kilograms row keeps "(default)" while the pounds row is checked.
        if (mSelectedUnitOrginal.equals(unit))
            tv.setVisibility(View.VISIBLE);
        else
            tv.setVisibility(View.GONE);

        if (mSelectedUnit.equals(unit))
            rb.setChecked(true);
        else
            rb.setChecked(false);

        return convertView;
    }

    /**
     * Does not notify the adapter; the caller decides when the list redraws.
     */
    public void setSelectedUnit(MeasurementUnit unit) {

        mSelectedUnit = unit;
    }
}
