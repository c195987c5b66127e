/*
 * Binds a list of measurement readings into RecyclerView rows, one inflated line per reading. Each
 * value is formatted according to the type and selected unit of the single Measurement the adapter
 * was built with. The adapter keeps the caller's list reference rather than a copy, so
 * getItemCount and onBindViewHolder read whatever that list holds when RecyclerView asks. Taps on
 * rows that are not Google Fit readings are passed to the optional listener together with the
 * bound reading.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.client.adapters.viewholder.ViewHolderMeasurementReading;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.measurements.Measurement;

import java.util.Calendar;
import java.util.List;

public class MeasurementReadingsRecyclerAdapter extends RecyclerView.Adapter<ViewHolderMeasurementReading> {

    /**
     * One Measurement applies to every row: its type and selected unit choose the value format for
     * all readings in the list.
     */
    private Measurement mMeasurement;
    private List<MeasurementReading> mDataSet;
    /**
     * May be null; row taps are then ignored.
     */
    private RecyclerAdapterListener mListener;

    public MeasurementReadingsRecyclerAdapter(Measurement measurement,
                                              List<MeasurementReading> dataset,
                                              RecyclerAdapterListener listener) {

        mMeasurement = measurement;
        mDataSet = dataset;
        mListener = listener;
    }

    @Override
    public ViewHolderMeasurementReading onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.measurement_details_line, parent, false);
        return new ViewHolderMeasurementReading(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderMeasurementReading holder, int position) {

        final MeasurementReading reading = mDataSet.get(position);

        Context ctx = holder.itemView.getContext();

        // The reading's date is shown relative to a Calendar taken at bind time, so the text is
        // only as current as the last bind.
        holder.mTime.setText(DateHelper.INSTANCE.getRelativeDateTimeFormat(ctx,
                reading.getDate(), Calendar.getInstance()));

        // Visibility is set in both branches so that a recycled holder never keeps the notes of an
        // earlier row. An empty, non-null note still leaves the view visible.
        if (reading.getNotes() != null) {
            holder.mNotes.setText(reading.getNotes());
            holder.mNotes.setVisibility(View.VISIBLE);
        } else {
            holder.mNotes.setVisibility(View.GONE);
        }

        String readingValue;

        // The (int) casts truncate rather than round, so 120.7 and 80.2 display as "120/80".
        if (MeasurementType.BLOOD_PRESSURE.equals(mMeasurement.getType())) {

            int roundedSystolic = (int) reading.getFirstValue();
            int roundedDiastolic = (int) reading.getSecondValue().floatValue();
            readingValue = String.valueOf(roundedSystolic + "/" + roundedDiastolic);
            holder.mValue.setText(readingValue);

        } else if (MeasurementType.WEIGHT.equals(mMeasurement.getType()) && MeasurementUnit.ST_LB.equals(mMeasurement.getSelectedUnit())) {

            // A missing second value counts as 0 pounds, so a first value of 11.6 with no second
            // value shows "11st. 0lb". Both parts are truncated.
            float secondValue = reading.getSecondValue() == null ? 0 : reading.getSecondValue();
            int roundedStones = (int) reading.getFirstValue();
            int roundedPounds = (int) secondValue;
            readingValue = (String.valueOf(roundedStones) + "st. " + roundedPounds + "lb");
            holder.mValue.setText(readingValue);

        } else {
            // Every other type is passed through roundFloatAfterDot with 2 decimal places and then
            // through roundFloatIfNeeded before display.
            float roundedValue = StringHelper.roundFloatAfterDot(reading.getFirstValue(), 2);
            String valueToShow = StringHelper.roundFloatIfNeeded(roundedValue);
            holder.mValue.setText(valueToShow);
        }

        // The icon follows the reporting platform string, while click handling below follows
        // isGoogleFitReading; the two are checked independently.
        if ("GoogleFit".equals(reading.getReportingPlatform())) {
            holder.mGoogleFitImv.setVisibility(View.VISIBLE);
        } else {
            holder.mGoogleFitImv.setVisibility(View.GONE);
        }


        if (reading.isGoogleFitReading()) {
            //No action when clicking on a GoogleFit reading
            holder.itemView.setOnClickListener(null);
            // Clickable is cleared as well as the listener, because setOnClickListener makes a
            // view clickable again. A recycled holder later bound to another reading gets both
            // back in the else branch.
            holder.itemView.setClickable(false);
            return;
        } else {
            //Notify the listener when the reading is clicked
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The reading is captured at bind time, so a tap always reports the reading
                    // currently bound to this holder.
                    if (mListener != null) {
                        mListener.onItemClicked(reading);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Receives taps on rows whose reading is not a Google Fit reading.
     */
    public interface RecyclerAdapterListener {

        void onItemClicked(MeasurementReading item);
    }
}
