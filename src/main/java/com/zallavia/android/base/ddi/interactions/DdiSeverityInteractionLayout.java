/*
 * Clickable row for one interaction between two medications: a name line, a severity text and a
 * rounded progress bar whose fill and colour come from the interaction's severity.
 * setInteractionViewData binds the data and fills the views. A tap on the whole row sends the
 * bound interaction to the listener supplied through setListener. Both the data and the listener
 * must be set before the row is tapped, because onClick uses them without a check.
 */
package com.zallavia.android.base.ddi.interactions;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zallavia.android.base.client.views.RoundedCornerProgressBar;
import com.zallavia.android.base.ddi.DdiSeverity;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;

/**
 *  Layout view for interaction of 2 meds, with progressive texts for severity level
 *
 */

public class DdiSeverityInteractionLayout extends LinearLayout implements View.OnClickListener {

    public interface OnDrugInteractionClickListener {
        void onDrugInteractionClick(DdiDrugInteraction interactionDrugData);
    }

    private DdiDrugInteraction mInteractionDrugData;
    private TextView mTextViewName;
    private TextView mTextViewSeverity;
    private RoundedCornerProgressBar mProgressBarView;
    private OnDrugInteractionClickListener mListener;

    public DdiSeverityInteractionLayout(Context context) {
        super(context);
        initViews(context);
    }

    public void setListener(OnDrugInteractionClickListener listener) {
        mListener = listener;
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ddi_severity_interaction_layout, this);

        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable-item background so the row shows press feedback;
        // resourceId holds the drawable that the attribute resolves to.
        context.getTheme().resolveAttribute(com.appsflyer.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);

        final int padding = UIHelper.getPxFromDp(context, 14);
        setPadding(padding, padding, padding, padding);
        setOrientation(VERTICAL);
        mTextViewName = (TextView) findViewById(R.id.severity_interaction_layout_med_name_txv);
        mTextViewSeverity = (TextView) findViewById(R.id.severity_interaction_layout_severity_txv);
        mProgressBarView = (RoundedCornerProgressBar) findViewById(R.id.severity_interaction_layout_progress);
        // The whole row, not a child view, receives the click.
        setOnClickListener(this);
    }

    public void setInteractionViewData(DdiDrugInteraction interactionDrugData) {
        mInteractionDrugData = interactionDrugData;
        // Other participant first, then target: names "X" (other) and "Y" (target) give "X + Y".
        mTextViewName.setText(mInteractionDrugData.getOtherParticipantName() + " + " + mInteractionDrugData.getTargetParticipantName());
        updateSeverity(mInteractionDrugData.getSeverity());
    }

    /**
     * Severity must be non-null, since its label, percentage and colour resource are all read from
     * it; the colour resource is converted to a colour int for the current theme before the bar
     * uses it.
     */
    private void updateSeverity(DdiSeverity severity) {
        mTextViewSeverity.setText(severity.getPossibleInteractions());
        mProgressBarView.initProgress(severity.getPercentage(), ContextCompat.getColor(getContext(), severity.getColor()));
    }

    @Override
    public void onClick(View view) {
        mListener.onDrugInteractionClick(mInteractionDrugData);
    }
}
