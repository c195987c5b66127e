/*
 * Fills a ListView from a mixed list of ListHeader and Measurement objects. Headers get their own
 * row layout, and measurements get a row with their type label. Items are told apart with
 * instanceof, and headers and dividers are reported as not enabled so they can't be selected.
 * updateList replaces the contents of the same list object the ArrayAdapter was built over and
 * then notifies, so mObjects and the adapter's data stay one list.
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
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.measurements.Measurement;

import java.util.List;

public class MeasurementsListAdapter extends ArrayAdapter<Object> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MEASUREMENT = 1;

    /**
     * The same instance passed to super, so changing it changes what getItem returns.
     */
    private List<Object> mObjects;

    private final LayoutInflater inflater;


    public MeasurementsListAdapter(Context context, List<Object> list) {
        super(context, R.layout.measurement_unit_selection_line, list);

        mObjects = list;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {

        // Only ListHeader items get the header type; every other item is treated as a Measurement.
        return (getItem(position) instanceof ListHeader ? TYPE_HEADER : TYPE_MEASUREMENT);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values returned by getItemViewType, so that ListView only hands back a
        // convertView that was inflated for the same type.
        return 2;
    }

    public void updateList(List<Object> list) {

        // The list is changed in place rather than reassigned, because the ArrayAdapter keeps
        // reading the list it was constructed with.
        mObjects.clear();
        mObjects.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {

        Object item = getItem(position);
        // Disabled rows can't be selected or clicked in the ListView.
        return ((item instanceof ListHeader || item instanceof ListDivider) ? false : true);
    }


    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;

        // A recycled convertView always has the same view type as this position. Its tagged holder
        // therefore has the matching TextView set and the other one null.
        if (convertView == null) {

            holder = new ViewHolder();

            if (getItemViewType(position) == TYPE_HEADER) {

                convertView = inflater.inflate(R.layout.list_view_header_line, parent, false);
                holder.header = (TextView) convertView.findViewById(R.id.text_view_header);
                holder.measurementType = null;

            } else {

                convertView = inflater.inflate(R.layout.measurement_type_line, parent, false);
                holder.measurementType = (TextView) convertView.findViewById(R.id.text_view_measurement_type);
                holder.header = null;
            }

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        if (getItemViewType(position) == TYPE_HEADER) {

            ListHeader header = (ListHeader) getItem(position);
            Preconditions.checkNotNull(header);

            holder.header.setText(header.getText());

        } else {

            Measurement measurement = (Measurement) getItem(position);
            Preconditions.checkNotNull(measurement);

            holder.measurementType.setText(MeasurementsUtils.getTypeLabel(getContext(), measurement.getType()));
        }

        return convertView;
    }

    /**
     * Exactly one field is non-null, depending on which row layout the holder was created for.
     */
    static class ViewHolder {
        TextView header;
        TextView measurementType;
    }
}
