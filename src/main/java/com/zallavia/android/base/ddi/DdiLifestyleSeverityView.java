/*
 * A standalone vertical, centred view that shows one lifestyle interaction: an icon, a name, and
 * the severity title tinted with the severity's color. init inflates the layout into this view and
 * then takes the three parts by child position. The layout must therefore put an ImageView at
 * index 0 and TextViews at 1 and 2. Each setter updates its own part independently of the others.
 */
package com.zallavia.android.base.ddi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

public class DdiLifestyleSeverityView extends LinearLayout {
    ImageView mImageView;
    TextView mLifestyleNameTextView;
    TextView mSeverityTextView;

    public DdiLifestyleSeverityView(Context context) {
        super(context);
        init();
    }

    public DdiLifestyleSeverityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DdiLifestyleSeverityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DdiLifestyleSeverityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ddi_lifestyle_severity_layout, this);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Children are found by position, not by id, so reordering the layout makes these casts
        // throw ClassCastException.
        mImageView = (ImageView) getChildAt(0);
        mLifestyleNameTextView = (TextView) getChildAt(1);
        mSeverityTextView = (TextView) getChildAt(2);

        // Only in the layout editor preview: fills in sample values so the view is not blank.
        if (isInEditMode()) {
            setIcon(R.drawable.ic_interactions_alcohol);
            setText("Alcohol");
            setSeverity(DdiSeverity.SEVERE);
        }
    }

    public void setIcon(int iconResId) {
        // The icon is set as the background rather than the image source, so it is scaled to the
        // view's bounds.
        mImageView.setBackgroundResource(iconResId);
    }

    public void setText(String text) {
        mLifestyleNameTextView.setText(text);
    }

    public void setSeverity(DdiSeverity severity) {
        // The severity must not be null. Its color field is a color resource id, so it is resolved
        // to an actual color here.
        mSeverityTextView.setText(severity.getTitle());
        mSeverityTextView.setTextColor(getContext().getResources().getColor(severity.getColor()));
    }
}
