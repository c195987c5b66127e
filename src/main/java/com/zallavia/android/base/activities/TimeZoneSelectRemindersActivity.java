/*
 * Lets the user choose, for one schedule group passed in the intent, between keeping its reminders
 * at the same clock times or moving them by the stored time zone offset. The choice is returned
 * when the screen is left. Two radio buttons, each paired with a preview card, are kept in step by
 * onClick, which also flips mIsChanged. The cards are restyled through setCheckedPreviewView and
 * setUnCheckedPreviewView. The choice starts from the intent, survives recreation through the
 * saved Bundle, and goes back to the caller in onBackPressed.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.views.ScheduleGroupHoursTimeZoneView;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.ArrayList;

public class TimeZoneSelectRemindersActivity extends DefaultAppCompatActivity implements View.OnClickListener{

    public static final String SAVED_STATE_IS_CHANGED = "SAVED_STATE_IS_CHANGED";

    public static final String EXTRA_GROUP = "EXTRA_GROUP";
    public static final String EXTRA_IS_GROUP_CHANGED = "EXTRA_IS_GROUP_CHANGED";

    private RadioButton mSameTimeofDayRdb;
    private RadioButton mIgnoreTimezoneChangesRdb;
    private ScheduleGroupHoursTimeZoneView mSameDayRemindersPreviewView;
    private ScheduleGroupHoursTimeZoneView mIgnoreTimeZoneChangesPreviewView;
    private ScrollView mScrollView;

    private boolean mIsChanged; // false when same time of day, true when ignore time zone changes

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_time_zone_select_reminders);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);

        ScheduleGroup group = (ScheduleGroup) getIntent().getSerializableExtra(EXTRA_GROUP);

        // The group is required: its medicine name titles the bar and its hours feed both
        // previews.
        if (group == null) {
            throw new RuntimeException("ScheduleGroup is missing from intent extras");
        }

        ab.setTitle(group.getMedicine().getName());

        mSameTimeofDayRdb = (RadioButton) findViewById(R.id.activity_time_zone_same_day_reminders_rdb);
        mIgnoreTimezoneChangesRdb = (RadioButton) findViewById(R.id.activity_time_zone_ignore_timezone_changes_rdb);
        mSameDayRemindersPreviewView = (ScheduleGroupHoursTimeZoneView) findViewById(R.id.activity_time_zone_same_day_reminders_preview);
        mIgnoreTimeZoneChangesPreviewView = (ScheduleGroupHoursTimeZoneView) findViewById(R.id.activity_time_zone_ignore_timezone_changes_preview);
        mScrollView = (ScrollView) findViewById(R.id.activity_time_zone_scroll_view);
        mSameTimeofDayRdb.setOnClickListener(this);
        mSameDayRemindersPreviewView.setOnClickListener(this);
        mIgnoreTimezoneChangesRdb.setOnClickListener(this);
        mIgnoreTimeZoneChangesPreviewView.setOnClickListener(this);

        // The intent supplies the starting choice only on a fresh start. After recreation the
        // saved value wins, so the user's latest tap is kept.
        if (savedInstanceState == null) {
            mIsChanged = getIntent().getBooleanExtra(EXTRA_IS_GROUP_CHANGED, false);
        } else {
            mIsChanged = savedInstanceState.getBoolean(SAVED_STATE_IS_CHANGED, false);
        }

        // Exactly one radio is checked and its card styled as selected, so the UI matches
        // mIsChanged before any tap.
        if (!mIsChanged) {
            mSameTimeofDayRdb.setChecked(true);
            setCheckedPreviewView(mSameDayRemindersPreviewView);
            mIgnoreTimezoneChangesRdb.setChecked(false);
            setUnCheckedPreviewView(mIgnoreTimeZoneChangesPreviewView);
        } else {
            mSameTimeofDayRdb.setChecked(false);
            setUnCheckedPreviewView(mSameDayRemindersPreviewView);
            mIgnoreTimezoneChangesRdb.setChecked(true);
            setCheckedPreviewView(mIgnoreTimeZoneChangesPreviewView);
        }

        // The same offset key that TimeZoneActivity reads.
        float offset = Config.loadFloatPref("PREF_KEY_TIME_ZONE_OFFSET", this);
        String previousHoursAsString;

        // The group's hour lines shifted by the saved offset, rendered as one pipe-separated
        // string like the unshifted one below.
        String shiftedHours = HoursHelper.getHoursStringDividedByPipe(HoursHelper.shiftHoursLineArrayByOffset((ArrayList) group.getHourLinesArray(), offset));
        previousHoursAsString = HoursHelper.getHoursStringDividedByPipe((ArrayList)group.getHourLinesArray());
        // The same-day card shows the original hours, while the ignore card on the next line shows
        // the shifted ones. Both carry the original hours in their previous-hours caption.
        mSameDayRemindersPreviewView.init(previousHoursAsString, getString(R.string.time_zone_previous_hours, previousHoursAsString));
        mIgnoreTimeZoneChangesPreviewView.init(shiftedHours, getString(R.string.time_zone_previous_hours, previousHoursAsString));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case android.R.id.home:
                // Home goes through onBackPressed, so the up arrow also returns the choice.
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * Always reports RESULT_OK with the current choice under "ACTIVITY_RESULT_IS_CHANGED", even if
     * nothing was changed. setResult must come before super.onBackPressed(), which finishes the
     * activity.
     */
    @Override
    public void onBackPressed() { // return the selected option to the caller
        Intent data = new Intent();
        data.putExtra("ACTIVITY_RESULT_IS_CHANGED", mIsChanged);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_IS_CHANGED, mIsChanged);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either the radio or its preview card selects that option. The other radio is
            // unchecked here by hand and both cards are restyled to match.
            case R.id.activity_time_zone_ignore_timezone_changes_preview:
            case R.id.activity_time_zone_ignore_timezone_changes_rdb:
                mSameTimeofDayRdb.setChecked(false);
                mIgnoreTimezoneChangesRdb.setChecked(true);
                mIsChanged = true;
                setUnCheckedPreviewView(mSameDayRemindersPreviewView);
                setCheckedPreviewView(mIgnoreTimeZoneChangesPreviewView);
                // The two branches scroll to different anchors: the bottom of the ignore card
                // here, and the top of the same-day radio below.
                mScrollView.smoothScrollTo(0, mIgnoreTimeZoneChangesPreviewView.getBottom());
                break;

            case R.id.activity_time_zone_same_day_reminders_preview:
            case R.id.activity_time_zone_same_day_reminders_rdb:
                mIgnoreTimezoneChangesRdb.setChecked(false);
                mSameTimeofDayRdb.setChecked(true);
                mIsChanged = false;
                setUnCheckedPreviewView(mIgnoreTimeZoneChangesPreviewView);
                setCheckedPreviewView(mSameDayRemindersPreviewView);
                mScrollView.smoothScrollTo(0, mSameTimeofDayRdb.getTop());
                break;
        }
    }

    private void setCheckedPreviewView(final ScheduleGroupHoursTimeZoneView previewView) {
        // Creates a new filled rectangle on each call, with 2dp rounded corners in the primary
        // color, behind a white icon and white text.
        final GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        final int borderRadius = UIHelper.getPxFromDp(this, 2);
        shape.setCornerRadius(borderRadius);
        shape.setColor(getResources().getColor(R.color.sgColorPrimary));
        setPreviewView(previewView, getResources().getColor(com.zallavia.orm.R.color.white), getResources().getColor(com.zallavia.orm.R.color.white), getResources().getColor(com.zallavia.orm.R.color.white), shape);
    }

    private void setUnCheckedPreviewView(final ScheduleGroupHoursTimeZoneView previewView) {
        // Unselected look: a dark icon, secondary-color text, and the border drawable in place of
        // a fill.
        setPreviewView(previewView, getResources().getColor(R.color.darkIconColor), getResources().getColor(R.color.sgColorSecondaryText), getResources().getColor(R.color.sgColorSecondaryText), getResources().getDrawable(R.drawable.border));
    }

    /**
     * Shared by both styles, so every call sets all four properties and nothing from the previous
     * look carries over.
     */
    private void setPreviewView(ScheduleGroupHoursTimeZoneView previewView, int iconColor, int newHoursColor, int previousHoursColor, Drawable background) {
        previewView.setIconColor(iconColor);
        previewView.setNewHoursTextColor(newHoursColor);
        previewView.setPreviousHoursTextColor(previousHoursColor);
        previewView.setBackgroundFill(background);
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.TIMEZONE_SELECT_REMINDERS;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
