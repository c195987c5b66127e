/*
 * Lists the medication schedule groups linked to the host's doctor, leaving out deleted groups.
 * The user can open a group's details or go to a screen for selecting more medications for this
 * doctor. The doctor comes from the host's DoctorCallback, which is captured in onAttach and read
 * once in onCreateView. updateViews runs on create and on each resume. It queries the shared
 * ScheduleGroupDao for the doctor's groups and the current user's groups, replaces the adapter,
 * and toggles the empty message. The select button appears when the doctor already has groups or
 * the user has at least one group without a doctor.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.zallavia.android.base.activities.DefaultAppCompatActivity;
import com.zallavia.android.base.activities.MedDetailsActivity;
import com.zallavia.android.base.activities.prescribedmedselection.PrescribedMedSelectionActivity;
import com.zallavia.android.base.addmed.screens.views.ActionButton;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.Iterator;
import java.util.List;

public class DoctorLinkedMedsListFragment extends ListFragment
{
    /**
     * Static and resolved once, when the class is first initialized, so MyApplication.sInstance
     * must already exist by then.
     */
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    private Doctor doctor;
    private View root;
    private DoctorInfoFragment.DoctorCallback listener;
    /**
     * Replaced on every updateViews; onListItemClick reads whichever adapter is current.
     */
    private DoctorLinkedMedsListFragment.MedListAdapter adapter;
    private ActionButton actionButtonSelectMeds;

    public static DoctorLinkedMedsListFragment newInstance() {
        DoctorLinkedMedsListFragment fragment = new DoctorLinkedMedsListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = getActivity().getLayoutInflater().inflate(R.layout.doctor_medlist_view, container, false);

        //data
        doctor = listener.getDoctor();

        actionButtonSelectMeds = root.findViewById(R.id.action_button_select_meds);
        actionButtonSelectMeds.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), PrescribedMedSelectionActivity.class);
            // Passes this doctor under "existDoctor" and uses request code 1. When that screen
            // closes, onResume runs updateViews, so the list is rebuilt either way.
            intent.putExtra("existDoctor",doctor);
            startActivityForResult(intent, 1);
        });
        // Needs root and actionButtonSelectMeds set above, because updateViews touches both.
        updateViews();
        return root;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ScheduleGroup group = adapter.getItem(position);
        if(group != null)
            openMedInfo(group);
    }

    private void openMedInfo(ScheduleGroup group) {
        Intent intent = new Intent(getActivity(), MedDetailsActivity.class);
        intent.putExtra("EXTRA_GROUP", group);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The returned doctor is not stored, so updateViews keeps querying with the doctor read in
        // onCreateView.
        listener.getDoctor();
        updateViews();
    }


    private void updateViews() {
        List<ScheduleGroup> groups = fetchScheduleGroup(() -> scheduleGroupDao.getAllDoctorGroups(doctor));
        // The host must be a DefaultAppCompatActivity to supply the current user, otherwise this
        // cast throws.
        List<ScheduleGroup> userGroups = fetchScheduleGroup(() -> scheduleGroupDao.getAllUserGroups(((DefaultAppCompatActivity) getActivity()).getCurrentUser()));
        // Example: the doctor has no groups and the user has groups A (with a doctor) and B
        // (without one); B makes the button visible.
        actionButtonSelectMeds.setVisibility(groups.size() > 0 || hasGroupsWithoutDoctor(userGroups) ? View.VISIBLE : View.GONE);
        adapter = new MedListAdapter(getActivity(), groups);
        setListAdapter(adapter);
        if (adapter.isEmpty()) {
            root.findViewById(R.id.doctor_medication_list_empty_msg).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the message's space reserved in the layout.
            root.findViewById(R.id.doctor_medication_list_empty_msg).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true at the first group whose doctor is null; an empty list returns false.
     */
    private boolean hasGroupsWithoutDoctor(List<ScheduleGroup> allUsersGroups) {
        for (ScheduleGroup group : allUsersGroups) {
            if (group.getDoctor() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets fetchScheduleGroup run either DAO query passed as a lambda and apply the same
     * deleted-group filter.
     */
    @FunctionalInterface
    interface GroupFetchRequest {
        List<ScheduleGroup> fetch();
    }

    /**
     * Removes deleted groups in place through the iterator, which avoids a
     * ConcurrentModificationException. The list the DAO returns must therefore be modifiable,
     * since Iterator.remove throws UnsupportedOperationException otherwise.
     */
    private List<ScheduleGroup> fetchScheduleGroup(GroupFetchRequest query) {
        List<ScheduleGroup> allUsersGroups = query.fetch();
        Iterator<ScheduleGroup> iterator = allUsersGroups.iterator();
        while (iterator.hasNext()) {
            final ScheduleGroup group = iterator.next();
            if(group.isDeleted()) {
                iterator.remove();
            }
        }
        return allUsersGroups;
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            listener = (DoctorInfoFragment.DoctorCallback)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity mush implement DoctorCallback");
        }
        super.onAttach(activity);
    }

    /**
     * Renders each group as a pill icon, the medicine name and an optional strength line.
     */
    public static class MedListAdapter extends ArrayAdapter<ScheduleGroup>{

        public MedListAdapter(Context context, List<ScheduleGroup> objects) {
            super(context, R.layout.doctor_medlist_line, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null){
                // Rows are recycled, so every field below is set explicitly each time, including
                // visibility in both directions.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.doctor_medlist_line,null);
            }

            //get data
            ScheduleGroup group = getItem(position);

            //set pill
            ImageView pillImage = convertView.findViewById(R.id.doctor_med_list_line_pill_icon);

            TextView pillName = convertView.findViewById(R.id.doctor_med_list_line_pill_name);
            TextView dosage = convertView.findViewById(R.id.doctor_med_list_line_pill_dosage);

            //set pill name
            pillName.setText(StringHelper.replaceRegisteredSign(group.getMedicine().getName()));

            // For groups matched by this MedHelper check the strength line is always hidden; other
            // groups show it only when the built strength text is non-empty.
            if (MedHelper.isCosentyxMed(group))  {
                dosage.setVisibility(View.GONE);
            } else {
                String strengthText = MedHelper.createGroupStrengthText(group, getContext());
                if (!TextUtils.isEmpty(strengthText)) {
                    dosage.setText(strengthText);
                    dosage.setVisibility(View.VISIBLE);
                } else {
                    dosage.setVisibility(View.GONE);
                }
            }

            //set pill image
            pillImage.setImageBitmap(UIHelper.createPillBitmap(group.getMedicine().getShape(), group.getMedicine().getColor(), getContext()));

            // Returns the recycled or newly inflated row so the ListView can reuse it for later
            // positions.
            return convertView;
        }

    }

}
