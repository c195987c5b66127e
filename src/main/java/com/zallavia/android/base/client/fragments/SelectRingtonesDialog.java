/*
 * Reuses the ringtones promotion layout with the feed-card texts. Check-out sets the
 * show_ringtones_promotion preference and opens RingtoneListActivity. Each call to onCreateDialog,
 * re-creation included, stores the current time as the ringtones dialog timestamp.
 */
package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zallavia.android.base.activities.RingtoneListActivity;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.maestrolink.R;

import java.util.Calendar;

public class SelectRingtonesDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.ringtones_promotion, null);
        view.findViewById(com.zallavia.room.R.id.card).setBackgroundResource(R.drawable.popup_background);

        ImageButton but = (ImageButton) view.findViewById(R.id.ringtones_promotion_cancel_btn);
        Button checkOutBtn = (Button) view.findViewById(R.id.checkout_btn);

        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog and leaves the preference unchanged.
                dismiss();
            }
        });

        // changeTexts below overwrites this label with the feed-card button text.
        checkOutBtn.setText(getActivity().getApplicationContext().getString(R.string.ringtones_promotion_dialog_button));
        checkOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.saveBooleanPref("show_ringtones_promotion", true, getActivity());
                Intent intent = new Intent(getActivity(), RingtoneListActivity.class);
                getActivity().startActivity(intent);
                dismiss();
            }
        });

        builder.setCancelable(false);
        builder.setView(view);
        android.app.AlertDialog ad = builder.create();
        ad.setCanceledOnTouchOutside(false);
        // The subject/message array it returns is not used here, because check-out opens an
        // activity and does not share.
        RingtonesPromotionDialog.changeTexts("medtonesFeedCardTitle", view, checkOutBtn, getActivity());
        Config.saveRingtonesTimeStampDialog(getActivity(), Calendar.getInstance().getTimeInMillis());
        return ad;
    }
}
