/*
 * Spinner over MeasurementUnit values. ArrayAdapter inflates the layouts and writes each unit's
 * toString into R.id.text. getView and getDropDownView then overwrite that text with the
 * MeasurementsUtils label, so the closed spinner and the open list show the same label.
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

/**
 * Spinner adapter that shows the localized label of each measurement unit.
 */
public class ColoredSpinnerTextAdapterMeasurementUnits extends ArrayAdapter<MeasurementUnit> {

    public ColoredSpinnerTextAdapterMeasurementUnits(Context context, MeasurementUnit[] units){
        super(context, R.layout.colored_spinner_text_item_closedview, R.id.text, units);
        setDropDownViewResource(R.layout.colored_spinner_text_item_dropdown);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The items stay MeasurementUnit objects, so the selected item is the unit itself while
        // only the displayed text is swapped.
        String unit = MeasurementsUtils.getUnitLabel(getContext(), getItem(position));
        TextView textView = view.findViewById(R.id.text);
        textView.setText(unit);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Repeated for dropdown rows because ArrayAdapter builds them through a separate path from
        // getView.
        String unit = MeasurementsUtils.getUnitLabel(getContext(), getItem(position));
        TextView textView = view.findViewById(R.id.text);
        textView.setText(unit);
        return view;
    }
}
