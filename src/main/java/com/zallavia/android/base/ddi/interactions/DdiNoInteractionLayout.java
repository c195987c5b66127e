/*
 * Padded vertical row that shows, as one comma-separated line, the names of medications that were
 * checked and found to have no interaction.
 */
package com.zallavia.android.base.ddi.interactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;

import java.util.List;

/**
 *  Layout for no interaction result
 *
 */

public class DdiNoInteractionLayout extends LinearLayout {

    private TextView mTextViewName;

    public DdiNoInteractionLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ddi_no_interactions_layout, this);

        final int padding = UIHelper.getPxFromDp(context, 16);
        setPadding(padding, padding, padding, padding);
        setOrientation(VERTICAL);
        mTextViewName = (TextView) findViewById(R.id.no_interaction_layout_med_name_txv);
    }

    /**
     * Joins the names with ", " and no trailing punctuation, so ["A", "B", "C"] becomes "A, B, C"
     * and an empty list leaves the text empty. The list must not be null because its size is read
     * directly.
     */
    public void setMedText(List<String> noInteractionMedication) {

        StringBuilder medInText = new StringBuilder();
        int size = noInteractionMedication.size();
        for (int i=0;i< size;i++){
            if (i > 0) {
                medInText.append(", ");
            }
            medInText.append(noInteractionMedication.get(i));

        }

        mTextViewName.setText(medInText.toString());


    }
}
