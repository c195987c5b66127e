/*
 * Lets the user pick which of their active scheduled medicine groups should have their reminder
 * times moved by the stored time-zone offset, then applies the change. A list of wrappers, each
 * pairing a group with a changed flag, is built from the DAO on a fresh start or restored from
 * saved state. The same list is handed to the recycler adapter. Tapping a row remembers that item
 * and opens a child screen whose result sets or clears its flag. Save shifts the flagged groups'
 * hour lines in the background, persists them and passes every group to the time-zone adjustment
 * action, while back asks for confirmation whenever any flag is set.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.client.adapters.MedsTimeZoneRecyclerAdapter;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves both as the adapter's row-click listener and as the listener for the unsaved-changes
 * dialog's buttons.
 */
public class TimeZoneSetIndividualMedsActivity extends DefaultAppCompatActivity
        implements MedsTimeZoneRecyclerAdapter.RecyclerAdapterListener, OnUserActionFragmentInteractionListener {

    /**
     * Boolean extra key the child screen puts in its result: true marks the tapped group for
     * shifting, and false clears the mark.
     */
    public static final String ACTIVITY_RESULT_IS_CHANGED = "ACTIVITY_RESULT_IS_CHANGED";

    private static final String TAG = "TimeZoneSetIndividualMedsActivity";
    private static final String SAVED_STATE_MED_ITEMS = "SAVED_STATE_MED_ITEMS";
    private static final String SAVED_STATE_CURRENT_MED_ITEM_INDEX = "SAVED_STATE_CURRENT_MED_ITEM_INDEX";
    private static final String TAG_DELETE_CONFIRMATION = "TAG_DELETE_CONFIRMATION";

    private static final int REQUEST_CODE_SELECT_REMINDERS = 1;

    private MedsTimeZoneRecyclerAdapter mAdapter;
    private ArrayList<MedItemTimeZone> mMedItems;

    /**
     * Item whose row was tapped last; onItemClicked sets it before starting the child screen, so
     * onActivityResult knows which flag to update.
     */
    private MedItemTimeZone mCurrentMedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate but before setContentView, so the inflated
        // layout picks it up.
        StyleHelper.applyAppTheme(this);

        setContentView(R.layout.activity_time_zone_set_individual_reminders);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white);
        actionBar.setTitle(R.string.modifications);

        mMedItems = new ArrayList<MedItemTimeZone>();
        // Only a fresh start reads from the database; after recreation the saved list is reused,
        // so flags the user set survive. A null DAO result leaves the list empty.
        if (savedInstanceState == null) {
            List<ScheduleGroup> groups = getGroups();
            if (groups != null) {
                for (ScheduleGroup group : groups) {
                    mMedItems.add(new MedItemTimeZone(group));
                }
            }
        } else {
            mMedItems = (ArrayList<MedItemTimeZone>) savedInstanceState.getSerializable(SAVED_STATE_MED_ITEMS);
            int currentIndex = savedInstanceState.getInt(SAVED_STATE_CURRENT_MED_ITEM_INDEX, -1);
            if (currentIndex >= 0 && currentIndex < mMedItems.size()) {
                mCurrentMedItem = mMedItems.get(currentIndex);
            }
        }

        float offset = Config.loadFloatPref("PREF_KEY_TIME_ZONE_OFFSET", this);
        RecyclerView recyclerView = findViewById(R.id.activity_time_zone_set_individual_reminders_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this same list instance, so flag changes made on its items are seen by
        // the adapter without copying.
        mAdapter = new MedsTimeZoneRecyclerAdapter(mMedItems, this, offset);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.time_zone_set_individual_reminders_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Any flagged item counts as unsaved work; the dialog's exit button is handled in
        // onUserActionPositiveClicked.
        if (hasManuallyChangedMed()) {
            new UserActionDialogBuilder()
                    .setTag(TAG_DELETE_CONFIRMATION)
                    .setTitle(getString(R.string.message_you_have_unsaved_changes))
                    .setMessage(getString(R.string.message_are_you_sure_you_want_exit))
                    .setPositiveButtonText(getString(R.string.exit))
                    .setNegativeButtonText(getString(R.string.button_cancel))
                    .setCancelable(true)
                    .build()
                    .show(getFragmentManager(), TAG_DELETE_CONFIRMATION);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_REMINDERS) {
            if (resultCode == RESULT_OK) {
                // The child's answer overwrites the flag instead of adding to it, so a false
                // result unmarks the item; a non-OK result leaves the flag as it was.
                boolean isGroupChanged = data.getBooleanExtra(ACTIVITY_RESULT_IS_CHANGED, false);
                mCurrentMedItem.setChanged(isGroupChanged);

                // Only the row of the item just edited is redrawn.
                mAdapter.notifyItemChanged(mAdapter.getItemPosition(mCurrentMedItem));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the wrappers with their flags so onCreate can restore them instead of reloading
        // fresh, unflagged items.
        outState.putSerializable(SAVED_STATE_MED_ITEMS, mMedItems);
        outState.putInt(SAVED_STATE_CURRENT_MED_ITEM_INDEX, mMedItems.indexOf(mCurrentMedItem));
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's cancel icon goes through onBackPressed, so it gets the same
        // unsaved-changes check as the system back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.save) {
            onSave();
            return true;
        }

        return false;
    }

    private void onSave() {
        // The analytics event records whether anything was flagged; with nothing flagged the
        // screen just closes without touching stored data.
        if (hasManuallyChangedMed()) {
            LocalyticsWrapper.sendEvent("tmz custom reminders save",
                    "changes", String.valueOf(true));

            new AdjustIndividualGroupsItemsAsyncTask().execute();
        } else {
            LocalyticsWrapper.sendEvent("tmz custom reminders save",
                    "changes", String.valueOf(false));
            finish();
        }
    }

    /**
     * Linear scan that stops at the first flagged item; an empty list gives false.
     */
    private boolean hasManuallyChangedMed() {
        for (MedItemTimeZone medItem : mMedItems) {
            if (medItem.isChanged) {
                return true;
            }
        }

        return false;
    }

    private List<ScheduleGroup> getGroups() {
        return MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getAllMineScheduledActiveGroups();
    }

    @Override
    public void onItemClicked(MedItemTimeZone medItem) {
        mCurrentMedItem = medItem;

        Intent selectRemindersAvailabilityIntent =
                new Intent(this, TimeZoneSelectRemindersActivity.class);
        // Passes the item's group and its current flag to the child screen, whose result later
        // comes back to onActivityResult.
        selectRemindersAvailabilityIntent.putExtra("EXTRA_GROUP", medItem.group);
        selectRemindersAvailabilityIntent.putExtra("EXTRA_IS_GROUP_CHANGED", medItem.isChanged);

        startActivityForResult(selectRemindersAvailabilityIntent, REQUEST_CODE_SELECT_REMINDERS);
    }

    @Override
    public void onUserActionPositiveClicked(String fragmentTag, boolean checkBoxChecked) {
        LocalyticsWrapper.sendEvent("tmz custom reminders dismiss");
        // Calls the superclass directly, because this class's onBackPressed would find the flag
        // still set and show the dialog again.
        super.onBackPressed();
    }

    @Override
    public void onUserActionNegativeClicked(String fragmentTag, boolean checkBoxChecked) {
        //do nothing
    }

    @Override
    public void onUserActionCancelDialog(String fragmentTag) {
        // do nothing
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.TIMEZONE_INDIVIDUAL_MEDS;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    /**
     * Runs the save off the UI thread, between the progress indicator shown in onPreExecute and
     * closing the screen in onPostExecute.
     */
    public class AdjustIndividualGroupsItemsAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgress(R.string.label_updating);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The offset preference is treated as hours and turned into whole minutes, truncated
            // by the int cast: 2.5 gives 150 and -3.75 gives -225.
            int offset = (int) (Config.loadFloatPref("PREF_KEY_TIME_ZONE_OFFSET", getBaseContext()) * 60);
            List<ScheduleGroup> groups = new LinkedList<ScheduleGroup>();

            for (MedItemTimeZone medItem : mMedItems) {
                ScheduleGroup group = medItem.group;
                if (medItem.isChanged) {
                    List<HoursHelper.HourLine> hourLines = group.getHourLinesArray();

                    for (HoursHelper.HourLine hourLine : hourLines) {
                        Calendar calendar = hourLine.getTime();
                        // Only hour-of-day and minute are kept after the shift, so times wrap past
                        // midnight: 23:30 with +90 minutes becomes 01:00.
                        calendar.add(Calendar.MINUTE, offset);

                        hourLine.setHourValue(calendar.get(Calendar.HOUR_OF_DAY));
                        hourLine.setMinutesValue(calendar.get(Calendar.MINUTE));
                    }

                    // Rebuilds the group's stored hours string from the shifted lines, so the
                    // string matches them before the group is saved.
                    group.setConsumptionHoursString(HoursHelper.getHoursString(hourLines));

                    try {
                        MyApplication.sInstance.getAppComponent().getScheduleGroupDao().updateScheduleGroup(group, true);
                    } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
                        // A failed update is only logged; the group is still added below and
                        // passed to the adjustment action.
                        Mlog.e(TAG, e.getMessage(), e);
                    }
                }

                // Every group, shifted or not, is collected for the adjustment action.
                groups.add(group);
            }

            ActionRunner.startActionAdjustSelectedGroupsOnTimeZoneChange(getBaseContext(), groups);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hideProgress();
            finish();
        }
    }

    /**
     * Serializable so the whole list can be stored in the saved-instance bundle.
     */
    public static class MedItemTimeZone implements Serializable {
        public ScheduleGroup group;
        public boolean isChanged;

        MedItemTimeZone(ScheduleGroup group) {
            this.group = group;
            isChanged = false;
        }

        public void setChanged(boolean changed) {
            isChanged = changed;
        }
    }
}
