/*
 * Lists the user's schedule groups in a dialog and opens AddDoseActivity for the tapped group.
 * newInstance stores the user in the arguments, and onCreateDialog reads it back, builds the list
 * and starts loader 0. That loader's UserGroupsLoader result is filtered down to groups allowed to
 * show an add-dose option before it fills the adapter. If no group passes the filter, an
 * AddDoseEvent carrying a no-medications message is posted and the dialog dismisses itself.
 */
package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zallavia.android.base.activities.AddDoseActivity;
import com.zallavia.android.base.client.adapters.UserGroupsLoader;
import com.zallavia.android.base.eventbus.AddDoseEvent;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing the user's medications to pick one for adding a dose
 */
public class AddDoseDialog extends DialogFragment implements LoaderManager.LoaderCallbacks<List<ScheduleGroup>> {

    private static final String ARG_USER_ID = "user_id";
    private MedListAdapter mAdapter;
    /**
     * Set in onCreateDialog; onCreateLoader reads it, so it must be assigned before the loader is
     * created.
     */
    User user;

    /**
     * Create a new AddDoseDialog
     */
    public AddDoseDialog() { }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before initLoader below, which builds the loader through onCreateLoader and
        // reads user.
        user = (User)getArguments().getSerializable("user");
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialTheme_Dialog);

        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.add_dose_dialog, null);
        builder.setView(layout);

        builder.setTitle(R.string.select_medication);


        // init adapter
        mAdapter = new MedListAdapter(getActivity());
        // Loader id 0 with no args; an existing loader is reused, and otherwise onCreateLoader
        // builds one for this user's id.
        getLoaderManager().initLoader(0, null, this);

        ListView lv = (ListView) layout.findViewById(R.id.add_dose_medication_list);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's filtered list, not the raw loader data.
                ScheduleGroup group = mAdapter.getItem(position);
                Intent batch = new Intent(getActivity(), AddDoseActivity.class);
                batch.putExtra("EXTRA_GROUP", group);
                getActivity().startActivity(batch);
                dismiss();
            }
        });

        return builder.create();
    }


    public static AddDoseDialog newInstance(User currentUser) {
        AddDoseDialog fragment = new AddDoseDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_USER_ID, currentUser.getId());
        // The whole user is stored so that onCreateDialog can recover it whenever the arguments
        // are read again.
        args.putSerializable("user",currentUser);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public Loader<List<ScheduleGroup>> onCreateLoader(int id, Bundle args) {
        return new UserGroupsLoader(getActivity(), user.getId());
    }


    @Override
    public void onLoadFinished(Loader<List<ScheduleGroup>> loader, List<ScheduleGroup> data) {
        List<ScheduleGroup> visibleData = new ArrayList<ScheduleGroup>();

        // A null load result is treated like an empty list.
        if (data != null) {
            for (ScheduleGroup ss : data) {
                Boolean showAddDose = MesPolicyManager.INSTANCE.isShowAddDose(ss);
                // A non-null policy answer wins, and null falls through to the co-branding rule.
                // For example, a policy answer of false hides the group even if co-branding would
                // show it.
                boolean doseOptionShown = showAddDose != null ? showAddDose : ProjectCoBrandingManager.isDoseOptionShown(ss);
                if (doseOptionShown) {
                    visibleData.add(ss);
                }
            }
        }

        if (visibleData.isEmpty()) {
            // Posting to the handler runs the event and dismiss after this loader callback
            // returns, rather than inside it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new AddDoseEvent(getString(R.string.label_no_medications)));
                    dismiss();
                }
            }, 0);
        }

        // The adapter is filled even when the list is empty, which clears any earlier rows.
        mAdapter.setData(visibleData);
    }


    @Override
    public void onLoaderReset(Loader<List<ScheduleGroup>> loader) {
        // Empties the list when the loader's data is reset.
        mAdapter.setData(null);
    }


    /**
     * Array adapter that renders each group as a pill icon beside the medicine name.
     */
    public static class MedListAdapter extends ArrayAdapter<ScheduleGroup> {

        public MedListAdapter(Context context) {
            super(context, R.layout.add_dose_med_list_line);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; a recycled view is refilled
            // below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.add_dose_med_list_line, parent, false);
            }

            ImageView pillicon = (ImageView) convertView.findViewById(R.id.add_dose_med_list_line_pillicon);
            TextView pillName = (TextView) convertView.findViewById(R.id.add_dose_med_list_line_pillname);

            ScheduleGroup group = getItem(position);

            pillName.setText(StringHelper.replaceRegisteredSign(group.getMedicine().getName()));
            // The icon bitmap is drawn from the medicine's shape and color.
            pillicon.setImageBitmap(
                    UIHelper.createPillBitmap(
                            group.getMedicine().getShape(),
                            group.getMedicine().getColor(),
                            false,
                            getContext()
                    )
            );

            return convertView;
        }


        /**
         * Replaces the contents wholesale, and null leaves the list empty; clear and addAll notify
         * the attached list view by default.
         */
        public void setData(@Nullable List<ScheduleGroup> data) {
            clear();
            if (data != null) {
                addAll(data);
            }
        }
    }
}
