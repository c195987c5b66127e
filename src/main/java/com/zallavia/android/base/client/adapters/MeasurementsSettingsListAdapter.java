/*
 * Lists measurement settings in a ListView from a mixed list of ListHeader, ListDivider and
 * Measurement objects. Each measurement row shows its type label and its currently selected unit.
 * Item kind is decided by instanceof, and anything that is not a header or divider is treated as a
 * Measurement. Headers and dividers are reported disabled, so only measurement rows react to taps.
 * Every getView call inflates a new row and ignores convertView.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.measurements.Measurement;

import java.util.List;

public class MeasurementsSettingsListAdapter extends ArrayAdapter<Object> {

            private static final int TYPE_HEADER = 0;
            private static final int TYPE_DIVIDER = 1;
            private static final int TYPE_MEASUREMENT = 2;

    private final LayoutInflater inflater;


    public MeasurementsSettingsListAdapter(Context context, List<Object> list) {
        super(context, R.layout.measurement_unit_selection_line, list);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {

        // Header gives 0, divider gives 1, anything else gives 2. All three stay below the count
        // of 3 that getViewTypeCount reports, as ListView requires.
        return (getItem(position) instanceof ListHeader ? TYPE_HEADER : (getItem(position) instanceof ListDivider ? TYPE_DIVIDER : TYPE_MEASUREMENT));
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public boolean isEnabled(int position) {

        Object item = getItem(position);
        // Headers and dividers can't be selected or clicked.
        return ((item instanceof ListHeader || item instanceof ListDivider) ? false : true);
    }


    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        TextView measurementType;
        TextView unitType;
        View rowView;

        // The view type decides which layout is inflated; a divider row has no content to fill.
        if (getItemViewType(position) == TYPE_HEADER) {

            rowView = inflater.inflate(R.layout.list_view_header_line, parent, false);
            TextView header = (TextView) rowView.findViewById(R.id.text_view_header);
            ListHeader hdr = (ListHeader) getItem(position);
            header.setText(hdr.getText());

        } else if (getItemViewType(position) == TYPE_DIVIDER) {

            rowView = inflater.inflate(R.layout.list_view_divider, parent, false);

        } else {

            rowView = inflater.inflate(R.layout.measurement_unit_selection_line, parent, false);
            measurementType = (TextView) rowView.findViewById(R.id.text_view_measurement_type);
            // The unit label is written into the radio_button_measurement_unit view, which is only
            // used here through its text.
            unitType = (TextView) rowView.findViewById(R.id.radio_button_measurement_unit);

            Measurement measurement = (Measurement) getItem(position);
            measurementType.setText(MeasurementsUtils.getTypeLabel(getContext(), measurement.getType()));
            unitType.setText(MeasurementsUtils.getUnitLabel(getContext(), measurement.getSelectedUnit()));
        }

        return rowView;
    }
}
