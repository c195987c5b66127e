/*
 * A small vertical indicator made of a coloured box above a label, switching between a "snoozed"
 * look and an "unmarked" look. init inflates the layout, centres its children and applies the
 * snoozed look by default. Callers switch the appearance by calling setUnmarked or setSnoozed.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

public class StatusIndicatorView extends LinearLayout {
    private TextView mText;
    private View mBox;

    public StatusIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public StatusIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so a newly built indicator always starts in the snoozed state
     * until setUnmarked is called.
     */
    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_snooze_indicator, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mBox = findViewById(R.id.box);
        mText = (TextView)findViewById(com.appsflyer.R.id.text);
        setSnoozed();
    }

    /**
     * Swaps the box drawable and label text together so the colour and wording always match.
     */
    public void setUnmarked() {
        mBox.setBackgroundDrawable(getContext().getDrawable(R.drawable.indicator_unmarked));
        mText.setText(getResources().getText(R.string.unmarked_meds));
    }

    public void setSnoozed() {
        mBox.setBackgroundDrawable(getContext().getDrawable(R.drawable.indicator_snooze));
        mText.setText(getResources().getText(R.string.snoozed_meds));
    }
}
