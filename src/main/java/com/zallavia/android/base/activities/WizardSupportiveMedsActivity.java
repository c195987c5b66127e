/*
 * Wizard screen that offers the supportive medicines bundled with a main medicine, lets the user
 * pick brands and untick optional ones, and then saves everything. On creation it builds one
 * default schedule group per supportive med from the project's med model, and it restores the
 * user's edits if there is saved state. It also finds existing user groups whose medicine names
 * overlap the ticked supportive meds. Every tick change or brand result recomputes that overlap
 * list and the notes text. Tapping OK deletes the overlapping groups, creates the main group and
 * the ticked supportive groups, and registers the project code. A dialog then sends the user back
 * to MainActivity.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.client.adapters.MedDataRecyclerAdapter;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ConnectProjectUserResponseHandler;
import com.zallavia.android.base.enums.LegacyUnit;
import com.zallavia.android.base.enums.StrengthUnit;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.meddataobjects.TakedaModelObjectFactory;
import com.zallavia.android.base.utils.GroupUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;
import com.zallavia.model.dto.MedDataDto;
import com.zallavia.model.utils.DataObjectsHelper;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ConnectProjectDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WizardSupportiveMedsActivity extends DefaultAppCompatActivity implements MedDataRecyclerAdapter.RecyclerAdapterListener, OnUserActionFragmentInteractionListener {

    /**
     * Resolved once, when the class loads, through MyApplication.sInstance, so the application
     * instance must exist before this class is first touched.
     */
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();

    public static final String EXTRA_MED_DATA = "EXTRA_MED_DATA";
    public static final String EXTRA_GROUP = "EXTRA_GROUP";
    public static final String EXTRA_PROJECT_CODE = "EXTRA_PROJECT_CODE";

    /**
     * Request code for the brand selection screen; onActivityResult only applies results carrying
     * this code.
     */
    public static final int REQUEST_CODE_WIZARD_BUNDLED_MEDS = 0x01;

    /**
     * Keys the brand selection screen uses to put its result into the returned Intent, read back
     * in onActivityResult.
     */
    public static final String EXTRA_MED_SELECTED_DOSAGE = "EXTRA_MED_SELECTED_DOSAGE";
    public static final String EXTRA_MED_SELECTED_QUANTITY = "EXTRA_MED_SELECTED_QUANTITY";
    public static final String EXTRA_MED_SELECTED_BRAND_NAME = "EXTRA_MED_SELECTED_BRAND_NAME";
    public static final String EXTRA_MED_EXT_ID = "EXTRA_MED_EXT_ID";
    public static final String EXTRA_MED_SHAPE = "EXTRA_MED_SHAPE";
    public static final String EXTRA_MED_COLOR = "EXTRA_MED_COLOR";

    /**
     * Bundle keys for onSaveInstanceState, read back in onCreate so the user's ticks and brand
     * choices survive recreation.
     */
    public static final String SAVED_STATE_SELECTED_GROUP = "SAVED_STATE_SELECTED_GROUP";
    public static final String SAVED_STATE_SELECTED_GROUP_POSITION = "SAVED_STATE_SELECTED_GROUP_POSITION";
    public static final String SAVED_STATE_SUPPORTIVE_GROUPS = "SAVED_STATE_SUPPORTIVE_GROUPS";

    public static final String FRAGMENT_EXIT_CONFIRMATION = "FRAGMENT_EXIT_CONFIRMATION";
    public static final String FRAGMENT_ADD_ANOTHER_MED = "FRAGMENT_ADD_ANOTHER_MED";
    private static final String TAG = WizardSupportiveMedsActivity.class.getSimpleName();


    protected RecyclerView.Adapter mAdapter;

    private ScheduleGroup mMainGroup;
    private MedDataDto mMedDataDto;
    private TextView mNotesTxv;

    /**
     * One entry per supportive med, in the same order as the med model's supportive list; the
     * adapter shares this list, and createGroups removes unticked entries from it.
     */
    private List<SupportiveGroupData> mSupportiveGroups;
    /**
     * Existing user groups that duplicate a ticked supportive med; rebuilt from scratch on every
     * recompute and deleted when OK is tapped.
     */
    private List<ScheduleGroup> mDeactivateGroups = new ArrayList<>();
    private ScheduleGroup mSelectedGroup;
    /**
     * Index into mSupportiveGroups of the item whose brand screen is open; onActivityResult writes
     * the chosen brand into this entry.
     */
    private int mSelectedGroupPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.activity_wizard_dependant_meds);

        setSupportActionBar((Toolbar)findViewById(com.zallavia.onboarding.R.id.toolbar));

        Intent intent = getIntent();
        mMainGroup = (ScheduleGroup) intent.getSerializableExtra(EXTRA_GROUP);
        mMedDataDto = (MedDataDto) intent.getSerializableExtra(EXTRA_MED_DATA);

        getSupportActionBar().setTitle(mMedDataDto.supportiveCareTitle);

        TextView header = (TextView) findViewById(R.id.wizard_dependent_meds_title);
        header.setText(mMedDataDto.supportiveCareTopText);

        mNotesTxv = (TextView) findViewById(R.id.wizard_dependent_meds_notes);

        String projectCode = intent.getStringExtra(EXTRA_PROJECT_CODE);

        User mainUser = getApplicationContext().getCurrentUser();

        // The med model comes from the project code, while mMedDataDto from the intent supplies
        // only the screen texts and the per-position supportive med for the brand screen.
        MedDataDto medModel = new TakedaModelObjectFactory().getMedModel(projectCode, this);

        updateScheduleGroupsFromMedsData(mainUser, medModel);
        updateDeactivateGroups();

        // A fresh default list is built first, and the saved list then replaces it, so earlier
        // ticks and brand choices win. The duplicates are recomputed against the restored list.
        if (savedInstanceState != null) {
            mSelectedGroup = (ScheduleGroup) savedInstanceState.getSerializable(SAVED_STATE_SELECTED_GROUP);
            mSelectedGroupPosition = savedInstanceState.getInt(SAVED_STATE_SELECTED_GROUP_POSITION);
            mSupportiveGroups = (List<SupportiveGroupData>) savedInstanceState.getSerializable(SAVED_STATE_SUPPORTIVE_GROUPS);
            updateDeactivateGroups();
        } else {
            new LocalyticsWrapper.Builder("takeda supportive care screen shown")
                    .addParam("country", CountryPropertiesHelper.getUserCountry(this))
                    .send();
        }

        // The adapter is created after any restore so that it holds the same list instance that
        // the rest of the activity changes.
        RecyclerView recyclerView = findViewById(R.id.recycler_view_meds);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MedDataRecyclerAdapter(mSupportiveGroups, this);
        recyclerView.setAdapter(mAdapter);

        Button btnOK = (Button) findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: createGroups drops unticked entries from mSupportiveGroups.
                // Because of that, the success dialog and the "number of selected meds" count
                // below see only the groups that were actually created.
                createGroups();
                showSuccessDialog();

                registerAndSendProjectCode(getApplicationContext().getCurrentUser());

                boolean isDuplicateMeds = mDeactivateGroups.size() > 0;
                new LocalyticsWrapper.Builder("takeda supportive care screen done tapped")
                        .addParam("country", CountryPropertiesHelper.getUserCountry(getBaseContext()))
                        .addParam("meds duplications", String.valueOf(isDuplicateMeds))
                        .addParam("number of selected meds", String.valueOf(mSupportiveGroups.size()))
                        .send();
            }
        });

        // Runs on every creation of this screen, including recreation, not only after OK is
        // tapped.
        Config.saveMedSavedOncePref(true, this);
    }


    /**
     * Gives each supportive med a default schedule group, filled from its med data and wrapped as
     * ticked. Its isOptional flag decides whether a checkbox is shown. Assigns the new list to
     * mSupportiveGroups and also returns it.
     */
    private List<SupportiveGroupData> updateScheduleGroupsFromMedsData(User mainUser, MedDataDto medModel) {
        mSupportiveGroups = new ArrayList<>();
        for (MedDataDto medDataDto : medModel.supportiveMeds) {

            ScheduleGroup scheduleGroup = DataObjectsHelper.setScheduleGroupDefaults(mainUser, this, null, 30, Config.loadMorningStartHourPref(this));

            GroupUtils.setGroupFromMedDataDto(medDataDto, scheduleGroup);

            SupportiveGroupData supportiveGroupData = new SupportiveGroupData(scheduleGroup, medDataDto.isOptional);
            mSupportiveGroups.add(supportiveGroupData);
        }
        return mSupportiveGroups;
    }

    /**
     * Re-reads the user's stored groups and rebuilds the duplicate list from the currently ticked
     * entries only, then refreshes the notes. Unticking a med therefore drops its duplicates from
     * the list.
     */
    private void updateDeactivateGroups() {
        User mainUser = getApplicationContext().getCurrentUser();
        List<ScheduleGroup> existedGroups = scheduleGroupDao.getAllUserGroups(mainUser);
        mDeactivateGroups.clear();
        for (SupportiveGroupData supportiveGroupData : mSupportiveGroups) {
            if (supportiveGroupData.isChecked()) {
                addToDeactivateGroupsIfAlreadyExist(supportiveGroupData.getGroup(), existedGroups);
            }
        }
        updateNotesText();
    }

    /**
     * Shows the plain bottom text when there are no duplicates. When there are duplicates, US
     * users get the duplicates text. Everyone else gets a formatted warning naming every
     * supportive group, ticked or not, together with the main medicine's name.
     */
    private void updateNotesText() {
        if (mDeactivateGroups.size() == 0) {
            mNotesTxv.setText(mMedDataDto.supportiveCareBottomText);
        } else {
            if (CountryPropertiesHelper.getUserCountry(this).equals("US")) {
                mNotesTxv.setText(mMedDataDto.supportiveCareBottomTextForDuplicates);
            } else {
                String groupsNamesWithComa = GroupUtils.getGroupsNamesAsString(this, extractGroups(),true);

                mNotesTxv.setText(getString(R.string.takeda_notes_medical_guidelines
                        , groupsNamesWithComa, mMainGroup.getMedicine().getName()));
            }
        }
    }

    /**
     * Returns the groups of all current entries in list order, without filtering by tick state.
     */
    private List<ScheduleGroup> extractGroups() {
        List<ScheduleGroup> result = new ArrayList<>();
        for (SupportiveGroupData supportiveGroupData : mSupportiveGroups) {
            result.add(supportiveGroupData.getGroup());
        }
        return result;
    }

    /**
     * Deletes duplicate groups first, then creates the main group, then the ticked supportive
     * groups. Each supportive group takes the main group's start date before it is created.
     */
    private void createGroups() {
        for (ScheduleGroup group : mDeactivateGroups) {
            ActionRunner.startActionDeleteGroup(this, group, true);
        }

        convertDataToStrengthAndDosage(mMainGroup);
        ActionRunner.startActionCreateGroup(this, mMainGroup);
        for (int i = 0; i < mSupportiveGroups.size(); i++) {
            SupportiveGroupData supportiveGroupData = mSupportiveGroups.get(i);
            if (supportiveGroupData.isChecked()) {
                supportiveGroupData.getGroup().setStartDate(mMainGroup.getStartDate());
                convertDataToStrengthAndDosage(supportiveGroupData.getGroup());
                ActionRunner.startActionCreateGroup(this, supportiveGroupData.getGroup());
            } else {
                mSupportiveGroups.remove(i);
                i--;
            }
        }

    }

    /**
     * Maps the group's numeric type to a LegacyUnit and lets handleMedicineStrength copy the dose
     * into the medicine's strength fields.
     */
    private void convertDataToStrengthAndDosage(ScheduleGroup scheduleGroup) {
        LegacyUnit medUnit = LegacyUnit.Companion.findByNumber(scheduleGroup.getType());
        handleMedicineStrength(scheduleGroup, medUnit);
    }

    /**
     * Finds a StrengthUnit whose key is the lowercase LegacyUnit name. If the unit is null or has
     * no such key, the group is left unchanged.
     */
    public void handleMedicineStrength(ScheduleGroup scheduleGroup, LegacyUnit unit) {
        StrengthUnit strengthUnit = unit == null ? null : StrengthUnit.Companion.findByKey(unit.name().toLowerCase(Locale.ROOT));
        if (strengthUnit == null) {
            return;
        }

        // Only a positive dose is copied. For example, a dose of 2.5 becomes strength value "2.5"
        // with the unit name in lowercase, while a dose of 0 leaves the strength unset.
        if (scheduleGroup.getDose() > 0) {
            scheduleGroup.getMedicine().setStrengthValue(String.valueOf(scheduleGroup.getDose()));
            scheduleGroup.getMedicine().setStrengthUnit(strengthUnit.name().toLowerCase(Locale.ROOT));
        }
    }


    /**
     * Adds each existing group whose medicine name contains any of this group's identification
     * names. The check is a case-sensitive substring test, so the name "Ondan" matches an existing
     * medicine named "Ondansetron 4mg".
     */
    private void addToDeactivateGroupsIfAlreadyExist(ScheduleGroup group, List<ScheduleGroup> existedGroups) {
        if (group.getIdentificationNames() == null) {
            return;
        }

        if (existedGroups != null) {
            for (ScheduleGroup existedGroup : existedGroups) {
                for (String name : group.getIdentificationNames()) {
                    if (existedGroup.getMedicine().getName().contains(name)) {
                        mDeactivateGroups.add(existedGroup);
                        // Stops at the first matching name, so one call adds a given existing
                        // group at most once.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns silently when there is no user. A missing or empty project code throws, because that
     * check sits outside the try block. Failures while building or enqueuing the connect request
     * are only logged.
     */
    protected void registerAndSendProjectCode(User mainUser) {
        if (mainUser == null)
            return;

        Intent intent = getIntent();
        String projectCode = intent.getStringExtra(EXTRA_PROJECT_CODE);

        if (TextUtils.isEmpty(projectCode))
            throw new RuntimeException("Project code is missing");

        try {
            ConnectProjectDto connectProjectDto = new ConnectProjectDto(projectCode, projectCode);
            ZallaviaResources.getInstance().projectResource().connectToProject(mainUser.getServerId(), connectProjectDto, CountryPropertiesHelper.getUserCountry(this))
                    .enqueue(ConnectProjectUserResponseHandler.class);
        }
        catch (Exception exception) {
            Mlog.e(TAG, "Error on registerAndSendProjectCode connect enqueue", exception);
        }

        // Logged whether or not the connect request was queued.
        AppsFlyerLib.getInstance().logEvent(getBaseContext(), "af_add_to_wishlist", null);
    }

    /**
     * Back does not close the screen directly; the activity only finishes if the exit dialog's
     * positive button is pressed.
     */
    @Override
    public void onBackPressed() {
        showExitConfirmationDialog();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with the main group attached, so an existing MainActivity below this screen is
        // brought back with the saved group.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_GROUP, mMainGroup);
        startActivity(intent);
    }

    /**
     * Remembers the tapped entry so the result can be written back to it. The position also picks
     * the matching supportive med from mMedDataDto for the brand screen.
     */
    @Override
    public void onItemClicked(@NonNull ScheduleGroup group, int position) {
        mSelectedGroup = group;
        mSelectedGroupPosition = position;
        MedDataDto medDataDto = MedDataDto.getSupportiveMedByPosition(mMedDataDto, position);
        Intent intent = new Intent(this, WizardBrandSelectionActivity.class);
        intent.putExtra("EXTRA_MED_DATA_DTO", medDataDto);
        intent.putExtra("EXTRA_CURRENT_DOSAGE", group.getDose());
        intent.putExtra("EXTRA_CURRENT_QUANTITY", getGroupQuantity(group));
        intent.putExtra("EXTRA_CURRENT_BRAND_NAME", group.getMedicine().getName());
        startActivityForResult(intent, REQUEST_CODE_WIZARD_BUNDLED_MEDS);

        new LocalyticsWrapper.Builder("takeda supportive care medicine tapped")
                .addParam("country", CountryPropertiesHelper.getUserCountry(this))
                .send();
    }

    /**
     * The arguments are ignored; the tick state is read from mSupportiveGroups when the duplicates
     * are recomputed.
     */
    @Override
    public void onItemCheckedChanged(@NonNull ScheduleGroup group, int position, boolean isChecked) {
        updateDeactivateGroups();
    }

    /**
     * Takes the dosage of the first hour line, so the group must have at least one hour line or
     * get(0) throws.
     */
    private float getGroupQuantity(ScheduleGroup group) {
        return group.getHourLinesArray().get(0).getDosageValue();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_WIZARD_BUNDLED_MEDS && resultCode == RESULT_OK) {
            // A missing dosage becomes -1 and a missing quantity becomes 1.
            float dosage = data.getFloatExtra(EXTRA_MED_SELECTED_DOSAGE, -1f);
            float quantity = data.getFloatExtra(EXTRA_MED_SELECTED_QUANTITY, 1f);
            String brandName = data.getStringExtra(EXTRA_MED_SELECTED_BRAND_NAME);
            String externalId = data.getStringExtra(EXTRA_MED_EXT_ID);
            String medShape = data.getStringExtra(EXTRA_MED_SHAPE);
            String medColor = data.getStringExtra(EXTRA_MED_COLOR);

            SupportiveGroupData supportiveGroupData = mSupportiveGroups.get(mSelectedGroupPosition);
            ScheduleGroup group = supportiveGroupData.getGroup();
            group.setDose(dosage);
            group.setOneDosageForGroup(quantity);
            group.getMedicine().setExtId(externalId);
            // The leaflet flag is true exactly when an external id came back non-empty.
            group.getMedicine().setHasLeaflet(!TextUtils.isEmpty(externalId));
            group.getMedicine().setName(brandName);
            group.getMedicine().setShape(medShape);
            group.getMedicine().setColor(medColor);
            // The adapter is refreshed for the new brand, and the notes are recomputed because the
            // non-US warning lists group names.
            mAdapter.notifyDataSetChanged();
            updateDeactivateGroups();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SAVED_STATE_SELECTED_GROUP, mSelectedGroup);
        outState.putInt(SAVED_STATE_SELECTED_GROUP_POSITION, mSelectedGroupPosition);
        // The cast relies on the runtime list being serializable, which holds for the ArrayList
        // built in this class. Its entries are SupportiveGroupData, which is Serializable.
        outState.putSerializable(SAVED_STATE_SUPPORTIVE_GROUPS, (Serializable) mSupportiveGroups);
    }

    /**
     * Names the main group followed by the supportive groups still in the list. This is called
     * after createGroups, so the names match what was created.
     */
    private void showSuccessDialog() {
        List<ScheduleGroup> allGroups = new ArrayList<>();
        allGroups.add(mMainGroup);
        allGroups.addAll(extractGroups());
        String msgInitial = GroupUtils.getGroupsNamesAsString(this, allGroups, true);
        new UserActionDialogBuilder()
                .setTag(FRAGMENT_ADD_ANOTHER_MED)
                .setTitle(getString(R.string.takeda_meds_saved_successfully, msgInitial))
                .setPositiveButtonText(getString(R.string.button_ok))
                .setImage(R.drawable.add_another_med)
                .setCancelable(false)
                .build()
                .show(getFragmentManager(), FRAGMENT_ADD_ANOTHER_MED);
    }

    /**
     * Cancelable, so dismissing the dialog leaves the user on this screen with their edits.
     */
    private void showExitConfirmationDialog() {
        new UserActionDialogBuilder()
                .setTag(FRAGMENT_EXIT_CONFIRMATION)
                .setMessage(getString(R.string.message_unsaved_changes))
                .setPositiveButtonText(getString(R.string.btn_quit))
                .setNegativeButtonText(getString(R.string.button_cancel))
                .setCancelable(true)
                .build()
                .show(getFragmentManager(), FRAGMENT_EXIT_CONFIRMATION);
    }

    /**
     * Nothing is done on cancel or on the negative button, so the wizard keeps its current state.
     */
    @Override
    public void onUserActionNegativeClicked(String tag, boolean isChecked) {
    }

    @Override
    public void onUserActionCancelDialog(String tag) {
    }

    /**
     * Both dialogs' positive buttons lead to the same exit to MainActivity; any other tag is
     * ignored.
     */
    @Override
    public void onUserActionPositiveClicked(String tag, boolean isChecked) {
        switch (tag) {
            case FRAGMENT_EXIT_CONFIRMATION: {
                startMainActivity();
                finish();
                break;
            }
            case FRAGMENT_ADD_ANOTHER_MED: {
                startMainActivity();
                finish();
                break;
            }
        }
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SUPPORTIVE_MEDS_WIZARD;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    /**
     * Serializable so the whole list can be stored in the saved-state Bundle. Every entry starts
     * ticked, so a supportive med is created unless the user unticks it.
     */
    public static class SupportiveGroupData implements Serializable {

        private boolean showCheckBox;
        private boolean checked;
        private ScheduleGroup group;

        public SupportiveGroupData(ScheduleGroup group, boolean showCheckBox) {
            this.group = group;
            this.checked = true;
            this.showCheckBox = showCheckBox;
        }

        public ScheduleGroup getGroup() {
            return group;
        }

        public boolean isShowCheckBox() {
            return showCheckBox;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setGroup(ScheduleGroup group) {
            this.group = group;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

}
