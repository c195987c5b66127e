/*
 * Caches the icon, name, dosage, hours and manually-changed label views of one medication row in a
 * time-zone list, looked up once when the holder is created.
 */
package com.zallavia.android.base.client.adapters.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.maestrolink.R;

public class ViewHolderMedTimeZone extends RecyclerView.ViewHolder {

    public ImageView pillIconImv;
    public TextView pillNameTxv;
    public TextView pillDosageTxv;
    public TextView pillHoursTxv;
    public TextView manuallyChangedTxv;


	public ViewHolderMedTimeZone(View view) {
		super(view);
		// findViewById infers each field's type, so a view of another type under one of these ids
		// fails with a ClassCastException.
		pillIconImv=view.findViewById(R.id.med_item_timezone_list_line_pill_icon_imv);
		pillNameTxv=view.findViewById(R.id.med_item_timezone_list_line_pill_name_txv);
        pillDosageTxv=view.findViewById(R.id.med_item_timezone_list_line_pill_dosage_txv);
        pillHoursTxv=view.findViewById(R.id.med_item_timezone_list_line_pill_hours_txv);
        manuallyChangedTxv=view.findViewById(R.id.med_item_timezone_list_line_manually_changed_txv);
	}
}
