package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;
import com.zallavia.android.base.actions.ActionCreateGroups;
import com.zallavia.android.base.actions.ActionUpdateGroup;
import com.zallavia.android.base.activities.doctors.EditDoctorActivity;
import com.zallavia.android.base.client.fragments.AddMedicationFragment;
import com.zallavia.android.base.dataobjects.PreDefinedMedBase;
import com.zallavia.android.base.dialogs.ConfirmExitDialog;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;
import com.zallavia.core.helpers.MobileHoursHelper;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The legacy add / edit medication wizard: it hosts AddMedicationFragment, whose cards edit one
 * schedule group, and saves the group when the fragment reports it done. Opened with
 * ACTION_EDIT_GROUP and EXTRA_GROUP it edits that group (or, with EXTRA_IS_PREDEFINED_GROUP, adds
 * that predefined group); otherwise it adds a new group for EXTRA_USER, or the current user.
 */
public class WizardActivity extends DefaultAppCompatActivity implements AddMedicationFragment.AddMedFragmentListener {

    public static final String TAG = WizardActivity.class.getSimpleName();

    private static final String ACTION_EDIT_GROUP = "ACTION_EDIT_GROUP";
    private static final int REQUEST_SELECT_BRAND = 1;
    private static final int REQUEST_SEARCH_CONDITION = 2;
    private static final String STATE_GROUP = "STATE_GROUP";

    @Inject
    UserDao userDao;

    private ScheduleGroup mGroup;
    private boolean mIsEditMode;
    private boolean mIsPredefined;
    private boolean mIsFirstTimeOnWizard;
    private AddMedicationFragment mFragment;
    private View mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext().getAppComponent().inject(this);

        Intent intent = getIntent();
        // A predefined group comes in like an edited one but is new, so saving creates it.
        mIsPredefined = intent.getBooleanExtra("EXTRA_IS_PREDEFINED_GROUP", false);
        mIsEditMode = ACTION_EDIT_GROUP.equals(intent.getAction()) && !mIsPredefined;
        mIsFirstTimeOnWizard = intent.getBooleanExtra("EXTRA_ADD_FIRST_MED", false);
        if (savedInstanceState != null) {
            mGroup = (ScheduleGroup) savedInstanceState.getSerializable(STATE_GROUP);
        } else if (ACTION_EDIT_GROUP.equals(intent.getAction())) {
            mGroup = (ScheduleGroup) intent.getSerializableExtra("EXTRA_GROUP");
        }
        if (mGroup == null) {
            mGroup = createGroup(intent);
        }

        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        mContent = content;
        setContentView(content);

        mFragment = (AddMedicationFragment) getSupportFragmentManager().findFragmentByTag(AddMedicationFragment.class.getSimpleName());
        if (mFragment == null) {
            mFragment = AddMedicationFragment.newInstance(mIsEditMode, false, AddMedicationFragment.ARG_HOURS_MODE_DEFAULT);
            getSupportFragmentManager().beginTransaction()
                    .replace(content.getId(), mFragment, AddMedicationFragment.class.getSimpleName())
                    .commit();
        }
    }

    private ScheduleGroup createGroup(Intent intent) {
        ScheduleGroup group = new ScheduleGroup();
        Medicine medicine = new Medicine();
        // the shape and colour cards show a pick from their lists, so a new medicine starts on the first of each
        medicine.setShape("round");
        medicine.setColor("white");
        group.setMedicine(medicine);
        // a new medicine starts today, normalized as the schedule card does when a date is picked
        int startHour = Config.loadMorningStartHourPref(this);
        group.setStartDate(MobileHoursHelper.getStartDateAfterNormalization(this, Calendar.getInstance(), startHour).getTime());
        User user = (User) intent.getSerializableExtra("EXTRA_USER");
        group.setUser(user != null ? user : MyApplication.sInstance.getCurrentUser());
        Doctor doctor = (Doctor) intent.getSerializableExtra("EXTRA_INVITE_DOCTOR");
        if (doctor != null) {
            group.setDoctor(doctor);
        }
        return group;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_GROUP, mGroup);
    }

    public boolean isIsFirstTimeOnWizard() {
        return mIsFirstTimeOnWizard;
    }

    /**
     * Leaves the wizard. A first medication goes on to the main screen; an edit opened from the
     * medication details (EXTRA_FINISH_MODE) goes back to them.
     */
    public void finishActivity() {
        if (mIsFirstTimeOnWizard) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if ("FINISH_MODE_MED_DETAILS".equals(getIntent().getStringExtra("EXTRA_FINISH_MODE"))) {
            startActivity(new Intent(this, MedDetailsActivity.class).putExtra(MedDetailsActivity.EXTRA_GROUP, mGroup));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mIsEditMode) {
            super.onBackPressed();
        } else {
            ConfirmExitDialog.newInstance(false).show(getFragmentManager(), ConfirmExitDialog.class.getSimpleName());
        }
    }

    @Override
    public String getProjectCodeForGroup() {
        return mGroup.getTag();
    }

    /**
     * Saves the group the cards filled in: a new group is created with its items, an edited one
     * is updated.
     */
    @Override
    public void onMedicineSaved() {
        Mlog.i(TAG, "saving group: " + mGroup);
        if (mIsEditMode) {
            new ActionUpdateGroup(mGroup).start(this);
        } else {
            List<ScheduleGroup> groups = Collections.singletonList(mGroup);
            new ActionCreateGroups(groups, true).start(this);
        }
        setResult(RESULT_OK);
        finishActivity();
    }

    @Override
    public ScheduleGroup getGroup() {
        return mGroup;
    }

    @Override
    public boolean isEditMedicineMode() {
        return mIsEditMode;
    }

    @Override
    public boolean isFirstTimeLaunched() {
        return mIsFirstTimeOnWizard;
    }

    @Override
    public boolean isPredefinedMode() {
        return mIsPredefined;
    }

    @Override
    public void addNewDoctor() {
        startActivity(new Intent(this, EditDoctorActivity.class));
    }

    @Override
    public void showProgressAnimation() {
        showProgressFragment(false);
    }

    @Override
    public void hideProgressAnimation() {
        hideProgressFragment();
    }

    @Override
    public void showSelectBrandDialog(List<String> brandsList, String userTypedMedName, String includeGenericInfo) {
        Intent intent = new Intent(this, WizardBrandSelectionActivity.class);
        intent.putExtra(WizardBrandSelectionActivity.EXTRA_CURRENT_BRAND_NAME, userTypedMedName);
        startActivityForResult(intent, REQUEST_SELECT_BRAND);
    }

    @Override
    public void refreshCards() {
        mFragment.refreshViews();
    }

    @Override
    public void showPredefinedScheduleDialog(PreDefinedMedBase preDefinedMedBase) {
        Mlog.i(TAG, "predefined schedule offered for " + mGroup.getMedicine().getName());
    }

    @Override
    public void searchCondition() {
        Intent intent = new Intent(this, ConditionSearchActivity.class);
        intent.putExtra("mode", mIsEditMode);
        startActivityForResult(intent, REQUEST_SEARCH_CONDITION);
    }

    @Override
    public void onShowSnackBar(String undoMessage) {
        Snackbar.make(mContent, undoMessage, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SEARCH_CONDITION) {
            mGroup.setConditionId(data.getStringExtra("EXTRA_RESULT_CONDITION_KEY"));
            refreshCards();
        } else if (requestCode == REQUEST_SELECT_BRAND) {
            String brand = data.getStringExtra("EXTRA_MED_SELECTED_BRAND_NAME");
            if (brand != null) {
                mGroup.getMedicine().setName(brand);
            }
            String extId = data.getStringExtra("EXTRA_MED_EXT_ID");
            if (extId != null) {
                mGroup.getMedicine().setExtId(extId);
            }
            refreshCards();
        }
    }

    @Override
    public Screen getScreenName() {
        return Screen.ADD_MED_WIZARD;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
