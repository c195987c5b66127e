/*
 * Shows the schedule groups whose ids are stored as JSON in the PREF_KEY_CORROPTED_GROUPS
 * preference, so the user can open each in MedDetailsActivity. On each resume the stored array is
 * read, each entry's groupId looked up in the DAO, and the adapter refreshed; when no groups come
 * back the preference is deleted and the screen closes. The Done button does the same delete and
 * close, so the list stays until the user dismisses it or it comes back empty.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallavia.android.base.client.adapters.MedListAdapter;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.ArrayList;
import java.util.List;

public class CorruptedGroupsActivity extends DefaultAppCompatActivity implements ListView.OnItemClickListener {

    private static final String TAG = CorruptedGroupsActivity.class.getSimpleName();
    /**
     * Static, so it is fetched once when the class is first loaded and shared by all instances;
     * the application component must be ready by then.
     */
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    MedListAdapter mMedListAdapter;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_corropted_groups);
        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.medications_review);


        mMedListAdapter = new MedListAdapter(this);
        ListView mLisview = (ListView) findViewById(R.id.list_view_groups);
        mLisview.setAdapter(mMedListAdapter);
        mLisview.setOnItemClickListener(this);

        Button buttonDone = (Button) findViewById(R.id.button_done);
        buttonDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CorruptedGroupsActivity.this.done();

            }
        });
        // Only on a fresh start, so recreating the activity, for example on rotation, does not log
        // the event again.
        if (savedState == null) {
            LocalyticsWrapper.sendEvent("corrupted groups data shown");
        }


    }

    /**
     * Clears the stored id list before finishing, so a later getCorruptedGroupsList returns null.
     */
    private void done() {
        Config.deletePref("PREF_KEY_CORROPTED_GROUPS", getBaseContext());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, so returning from MedDetailsActivity shows data read again
        // from the DAO.
        List<ScheduleGroup> corruptedGroupsList = this.getCorruptedGroupsList();
        if (corruptedGroupsList == null || corruptedGroupsList.size() <= 0) {
            done();
        } else {
            mMedListAdapter.setData(corruptedGroupsList);
        }
    }

    /**
     * Returns null for a missing or empty preference. The value is read as a JSON array of objects
     * with a groupId; for example [{"groupId":7}] leads to one DAO lookup by client id 7.
     */
    private List<ScheduleGroup> getCorruptedGroupsList() {
        String loadStringPref = Config.loadStringPref("PREF_KEY_CORROPTED_GROUPS", this);
        if (TextUtils.isEmpty(loadStringPref)) {
            return null;
        }
        JsonArray corruptedIdsJson = new JsonParser().parse(loadStringPref).getAsJsonArray();

        List<ScheduleGroup> groups = new ArrayList<ScheduleGroup>();

        for (JsonElement group : corruptedIdsJson) {
            JsonObject groupJsonObject = group.getAsJsonObject();
            // toString of a JSON number gives its digits, so the id must be stored as a number for
            // Integer.valueOf to parse it.
            int groupId = Integer.valueOf(groupJsonObject.get("groupId").toString());

            // A lookup that throws is logged and skipped; the remaining ids are still looked up.
            try {
                ScheduleGroup scheduleGroup = scheduleGroupDao.getScheduleGroupByClientId(groupId);
                groups.add(scheduleGroup);
            } catch (Exception e) {
                Mlog.d(TAG, "couldn't find corrupted group " + groupId + " at database");
            }
        }

        return groups;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens details for the tapped group, passing it as EXTRA_GROUP.
        ScheduleGroup scheduleGroup = (ScheduleGroup) parent.getAdapter().getItem(position);

        Intent detailsIntent = new Intent(this, MedDetailsActivity.class);
        detailsIntent.putExtra("EXTRA_GROUP", scheduleGroup);
        this.startActivity(detailsIntent);

    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.CORRUPTED_GROUP;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
