/*
 * Caches the image, name, dosage, summary, instructions and checkbox views of one medication row,
 * looked up once so an adapter can bind them directly.
 */
package com.zallavia.android.base.client.adapters.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.maestrolink.R;

public class ViewHolderMedData extends RecyclerView.ViewHolder {

    public ImageView pillImageView;
    public TextView pillNameView;
    public TextView pillDosageView;
    public TextView pillSummaryView;
    public TextView pillTimesAndInstructionsView;
    public CheckBox checkBox;

	public ViewHolderMedData(View view) {
		super(view);
		// findViewById's generic return infers each field's type, so a mismatched view type under
		// one of these ids fails with a ClassCastException.
		pillImageView=view.findViewById(R.id.take_dialog_pill_image);
		pillNameView=view.findViewById(R.id.take_dialog_pill_name);
		pillDosageView=view.findViewById(R.id.pill_dosage);
		pillSummaryView=view.findViewById(R.id.pill_summary);
		pillTimesAndInstructionsView=view.findViewById(R.id.pill_times_and_instructions);
		checkBox=view.findViewById(R.id.med_details_pill_cb);
	}
}
