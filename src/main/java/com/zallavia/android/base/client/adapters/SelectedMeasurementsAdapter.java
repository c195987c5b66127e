/*
 * Shows a mixed list of ListHeader entries and Measurement entries, each measurement with a switch
 * that toggles whether it is selected. Each item's type is decided at runtime: headers get a
 * header layout and cannot be clicked, and any other item is cast to Measurement and gets a label
 * and a switch. Turning a switch writes the new state into the Measurement and then reports it to
 * the listener given through setListener.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.measurements.Measurement;

import java.util.List;

public class SelectedMeasurementsAdapter extends ArrayAdapter<Object> {
    private final LayoutInflater inflater;

    private onSwitchClickListener mListener;

    public void setListener(onSwitchClickListener listener) {
        mListener = listener;
    }

    public SelectedMeasurementsAdapter(Context context, List<Object> objects) {
        super(context, R.layout.measurement_unit_selection_line, objects);
        inflater = LayoutInflater.from(context);
    }

    /**
     * These two view types are returned by getItemViewType, and getViewTypeCount returns 2 to
     * match them.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MEASUREMENT = 1;

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a ListHeader counts as a measurement and is later cast to
        // Measurement, so the list may hold only these two kinds of object.
        return getItem(position) instanceof ListHeader ? TYPE_HEADER : TYPE_MEASUREMENT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled, so only measurement rows react to clicks.
        return !(getItem(position) instanceof ListHeader);
    }

    @NonNull
    @Override
    public View getView(int i, View view, @NonNull ViewGroup viewGroup) {
        // The recycled view is ignored, and a fresh row of the item's own layout is inflated on
        // every call.
        if(getItemViewType(i) == TYPE_HEADER) {
            view = inflater.inflate(R.layout.list_view_header_line, viewGroup, false);
            TextView header = (TextView) view.findViewById(R.id.text_view_header);
            header.setText(((ListHeader) getItem(i)).getText());
        } else {
            view = inflater.inflate(R.layout.select_measurement_type_line, viewGroup, false);
            TextView textView = (TextView) view.findViewById(R.id.text_view_measurement_type);
            Switch checkBox = (Switch) view.findViewById(R.id.switch_measurement_type);
            final Measurement measurement = (Measurement) getItem(i);

            textView.setText(MeasurementsUtils.getTypeLabel(getContext(), measurement.getType()));

            // The initial state is set before the listener is attached, so showing the stored
            // state does not fire the callback.
            checkBox.setChecked(measurement.isSelected());

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The model is updated before the listener is called, so the listener sees the
                    // new state; setListener must have been called before any switch is toggled.
                    measurement.setSelected(b);
                    mListener.onSwitchClickListener(measurement, b);
                }
            });
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values that getItemViewType returns, which are 0
        // and 1 here.
        return 2;
    }

    public interface onSwitchClickListener {
        void onSwitchClickListener(Measurement measurement, boolean isActive);
    }
}
