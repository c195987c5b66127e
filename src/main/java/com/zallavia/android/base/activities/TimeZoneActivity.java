/*
 * Tells the user that the device time zone has changed and offers three ways on: a dialog showing
 * an example of the effect on one of their medicine schedules, a dismiss button, and a jump to
 * per-medicine reminder settings. The stored offset is read once in onCreate and is used only for
 * that example dialog.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.zallavia.android.base.client.fragments.TimeZoneExampleDialogFragment;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;

public class TimeZoneActivity extends DefaultAppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_TIME_ZONE_OFFSET = "EXTRA_TIME_ZONE_OFFSET";
    private static final String TAG = TimeZoneActivity.class.getSimpleName();

    private float mTimeZoneOffset;

    /**
     * Fetched once, when the class loads, so MyApplication.sInstance and its component must
     * already exist the first time this activity class is used.
     */
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_time_zone);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(com.zallavia.orm.R.id.app_bar_layout);
        appBarLayout.getBackground().setColorFilter(StyleHelper.getAppPrimaryColor(this), PorterDuff.Mode.SRC_ATOP);

        findViewById(R.id.activity_time_zone_example_txv).setOnClickListener(this);
        findViewById(R.id.activity_time_zone_got_it_btn).setOnClickListener(this);
        findViewById(R.id.activity_time_zone_set_reminders_btn).setOnClickListener(this);

        // Offset stored under this key, passed unchanged to the example dialog.
        mTimeZoneOffset = Config.loadFloatPref("PREF_KEY_TIME_ZONE_OFFSET", this);

        // The changed flag is cleared as soon as the screen is created, before the user presses
        // any button and whichever one they press.
        Config.saveBooleanPref("PREF_KEY_TIME_ZONE_CHANGED", false, this);

        // Sent only on a fresh start, so recreating the activity (for example on rotation) does
        // not send the event again.
        if (savedInstanceState == null) {
            LocalyticsWrapper.sendEvent("tmz shown");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_time_zone_example_txv:
                LocalyticsWrapper.sendEvent("tmz example");

                ScheduleGroup groupForExample = getGroupForExample();

                // Without a scheduled active group, the tap only logs the event and shows nothing.
                if (groupForExample != null) {
                    TimeZoneExampleDialogFragment dialog = TimeZoneExampleDialogFragment.newInstance(groupForExample, mTimeZoneOffset);
                    dialog.show(getFragmentManager(), TimeZoneExampleDialogFragment.class.getSimpleName());
                }

                break;

            case R.id.activity_time_zone_got_it_btn:
                LocalyticsWrapper.sendEvent("tmz got it");
                finish();
                break;

            case R.id.activity_time_zone_set_reminders_btn:
                LocalyticsWrapper.sendEvent("tmz custom reminders");
                Intent intent = new Intent(this, TimeZoneSetIndividualMedsActivity.class);
                // Clears the current task so the reminders screen starts a new one as its root and
                // stays out of recents. finish() then also ends this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Nullable
    private ScheduleGroup getGroupForExample() {
        return scheduleGroupDao.getMineFirstScheduledActiveGroup();
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.TIMEZONE_CHANGE;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
