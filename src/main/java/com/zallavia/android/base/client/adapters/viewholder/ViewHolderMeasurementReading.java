/*
 * Caches the time, value, notes and fit-icon views of one measurement row, so an adapter can fill
 * them without repeated lookups.
 */
package com.zallavia.android.base.client.adapters.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.maestrolink.R;

public class ViewHolderMeasurementReading extends RecyclerView.ViewHolder {
    public TextView mTime, mValue, mNotes;
    public ImageView mGoogleFitImv;

	public ViewHolderMeasurementReading(View view) {
		super(view);
        // Each lookup yields null if the inflated layout lacks that id.
        mTime = (TextView) view.findViewById(R.id.vitals_list_line_time);
        mValue = (TextView) view.findViewById(R.id.vitals_list_line_value);
        mNotes = (TextView) view.findViewById(R.id.vitals_list_line_notes);
        mGoogleFitImv = (ImageView) view.findViewById(R.id.google_fit_image);
	}
}
