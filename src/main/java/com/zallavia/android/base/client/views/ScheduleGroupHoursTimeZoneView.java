/*
 * A FrameLayout that shows a line of new hours and a line of previous hours, next to an icon, on a
 * root layout whose background can be replaced. All four constructors inflate the layout and then
 * cache the child views, so every setter can be called right after construction. In the layout
 * editor, sample hour strings are filled in so the preview is not empty. init sets only the two
 * texts. The colour and background setters apply their value at once and also store it in a field.
 */
package com.zallavia.android.base.client.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.zallavia.android.maestrolink.R;

public class ScheduleGroupHoursTimeZoneView extends FrameLayout {

    private TextView mNewHoursTxv;
    private TextView mPreviousHoursTxv;
    private ImageView mIconImv;
    private View mRootLayout;

    /**
     * These fields hold the last values passed to the matching setters.
     */
    private int mNewHoursColor;
    private int mPrevHoursColor;
    private Drawable mBackgroundDrawable;
    private int mIconColor;

    public ScheduleGroupHoursTimeZoneView(Context context) {
        super(context);
        initializeViews();
    }

    public ScheduleGroupHoursTimeZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews();
    }

    public ScheduleGroupHoursTimeZoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews();
    }
    /**
     * The four-argument super constructor exists only from Lollipop onward, which is what this
     * annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScheduleGroupHoursTimeZoneView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initializeViews();
    }

    private void initializeViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root adds the layout's views as children of this FrameLayout.
        // That must happen before assignViewsToMembers looks them up.
        inflater.inflate(R.layout.view_schedule_group_hours_time_zone, this);
        assignViewsToMembers();
        // isInEditMode is true only when the view is rendered by a layout preview tool, so real
        // screens start with whatever text the layout XML holds.
        if (isInEditMode()) {
            init("8:00 | 9:00 | 10:00","Previous: 8:00 | 9:00 | 10:00");
        }
    }

    private void assignViewsToMembers() {
        mRootLayout = findViewById(R.id.view_schedule_group_hours_time_zone_root_layout);
        mIconImv = (ImageView)findViewById(R.id.view_schedule_group_hours_time_zone_icon_imv);
        mNewHoursTxv = (TextView)findViewById(R.id.view_schedule_group_hours_time_zone_new_hours_txv);
        mPreviousHoursTxv = (TextView)findViewById(R.id.view_schedule_group_hours_time_zone_prev_hours_txv);
    }

    /**
     * The strings are shown exactly as given, with no formatting, so callers pass ready-made text
     * such as "8:00 | 9:00 | 10:00".
     */
    public void init(String newHoursTxt, String prevHoursTxt) {
        mNewHoursTxv.setText(newHoursTxt);
        mPreviousHoursTxv.setText(prevHoursTxt);
    }

    public void setNewHoursTextColor(@ColorInt int newHoursColor) {
        mNewHoursTxv.setTextColor(newHoursColor);
        mNewHoursColor = newHoursColor;

    }

    public void setPreviousHoursTextColor(@ColorInt int previousHoursColor) {
        mPreviousHoursTxv.setTextColor(previousHoursColor);
        mPrevHoursColor = previousHoursColor;
    }

    public void setIconColor(@ColorInt int iconColor) {
        // SRC_ATOP paints the colour only over the icon's opaque pixels, which tints the shape but
        // keeps its transparency.
        mIconImv.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        mIconColor = iconColor;
    }

    public void setBackgroundFill(Drawable backgroundFill) {
        // The drawable is set on the inner root view, not on this FrameLayout, so this view's own
        // background stays unchanged.
        mRootLayout.setBackgroundDrawable(backgroundFill);
        mBackgroundDrawable = backgroundFill;
    }
}
