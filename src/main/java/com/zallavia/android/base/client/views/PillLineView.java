/*
 * FrameLayout row that inflates a pill detail line into itself when constructed. It keeps
 * references to the line's image, name, dosage, summary and times-and-instructions views. All
 * three constructors run the same init.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavia.android.maestrolink.R;

public class PillLineView extends FrameLayout {

    private ImageView mPillImageView;
    private TextView mPillNameView;
    private TextView mPillDosageView;
    private TextView mPillSummaryView;
    private TextView mPillTimesAndInstructionsView;

    public PillLineView(Context context) {
        super(context);
        init();
    }

    public PillLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PillLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing true attaches the inflated layout to this view, so the findViewById calls below
        // search this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.meddetails_pill_line, this, true);
        mPillImageView = findViewById(R.id.take_dialog_pill_image);
        mPillNameView = findViewById(R.id.take_dialog_pill_name);
        mPillDosageView = findViewById(R.id.pill_dosage);
        mPillSummaryView = findViewById(R.id.pill_summary);
        mPillTimesAndInstructionsView =  findViewById(R.id.pill_times_and_instructions);
    }

}
