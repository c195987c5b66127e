/*
 * Padded horizontal row that lists, in one sentence, the medications passed to it, next to a help
 * button. A tap on the button is passed to the listener supplied through setListener, which must
 * be set before the button is pressed because it is called without a check.
 */
package com.zallavia.android.base.ddi.interactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;

import java.util.List;

/**
 *  Simple text view layout for holding description on meds with no result
 *
 */

public class DdiNonAutoCompleteMedsLayout extends LinearLayout {

    public interface OnUnKnowDrugHelpClickListener {
        void onClickHelp();
    }

    private TextView mTextViewName;
    private ImageButton mImageButton;
    private OnUnKnowDrugHelpClickListener mListener;

    public DdiNonAutoCompleteMedsLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(final Context context) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ddi_non_autocomplete_layout, this);

        final int padding = UIHelper.getPxFromDp(context, 16);
        setPadding(padding, padding, padding, padding);
        setOrientation(HORIZONTAL);
        mTextViewName = (TextView) findViewById(R.id.ddi_non_autocomplete_layout_med_name_txv);
        mImageButton = (ImageButton) findViewById(R.id.ddi_non_autocomplete_layout_help_ib);
        mImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field when the tap happens, so a listener set after initViews still
                // receives it.
                mListener.onClickHelp();
            }
        });
    }

    public void setListener(OnUnKnowDrugHelpClickListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the no-interaction row, the joined text ends with a full stop: ["A", "B"] becomes "A,
     * B." and a single name "A" becomes "A.". An empty list gives an empty string with no stop.
     * The list must not be null.
     */
    public void setMedText(List<String> nonElsevierMedication) {
        StringBuilder medInText = new StringBuilder();
        int size = nonElsevierMedication.size();
        for (int i=0;i< size;i++){
            if (i > 0) {
                medInText.append(", ");
            }
            medInText.append(nonElsevierMedication.get(i));
            if (i == size-1) {
                medInText.append(".");
            }
        }
        mTextViewName.setText(medInText.toString());
    }
}
