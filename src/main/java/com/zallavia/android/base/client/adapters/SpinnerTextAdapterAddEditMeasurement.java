/*
 * Adapts an array of measurement units for a spinner, with one layout for the closed view and
 * another for the drop-down list. Both getView and getDropDownView let the base ArrayAdapter
 * inflate or recycle the row, then overwrite its text with the unit label from MeasurementsUtils
 * instead of the unit's toString value.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.MeasurementUnit;

public class SpinnerTextAdapterAddEditMeasurement extends ArrayAdapter<MeasurementUnit> {

    public SpinnerTextAdapterAddEditMeasurement(Context context, MeasurementUnit[] objects) {
        // The text view id given here tells ArrayAdapter which child to fill, and both overrides
        // look up the same id to replace that text.
        super(context, R.layout.simple_spinner_text_item_closedview, com.appsflyer.R.id.text, objects);
        setDropDownViewResource(R.layout.simple_spinner_text_item_dropdown);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        String name = MeasurementsUtils.getUnitLabel(getContext(), getItem(position));
        TextView text = v.findViewById(com.appsflyer.R.id.text);
        text.setText(name);
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);

        String name = MeasurementsUtils.getUnitLabel(getContext(), getItem(position));
        TextView text = v.findViewById(com.appsflyer.R.id.text);
        text.setText(name);
        return v;
    }


}
