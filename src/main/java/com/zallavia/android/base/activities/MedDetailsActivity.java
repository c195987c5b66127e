/*
 * Shows one scheduled medication group: its name, strength, pill image and theme colors, and its
 * edit, delete and add-dose actions. When drug interactions are enabled and the group belongs to
 * the current user, it also shows a second, Interactions tab. The group arrives as a serialized
 * extra and is handed to a view model before setup. It is reloaded from the schedule group DAO on
 * every resume and after an edit route reports an update, and mGroup is the shared state every
 * action reads. Deletion is started through ActionRunner and finishes when a
 * GroupStatusUpdatedEvent arrives on the Otto bus, which is subscribed only between onStart and
 * onStop. Tab selection, pager swipes, app bar scrolling and the one-time interactions dialog all
 * coordinate through the fields held here.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.addmed.AddMedFlowSource;
import com.zallavia.android.base.addmed.utils.EditMedHelper;
import com.zallavia.android.base.client.fragments.AbstractConfirmDeleteMedDialogFragment;
import com.zallavia.android.base.client.fragments.ConfirmDeleteMedDialogFragment;
import com.zallavia.android.base.client.fragments.ConfirmDeletePendingMedDialogFragment;
import com.zallavia.android.base.client.fragments.MedDetailsFragment;
import com.zallavia.android.base.client.fragments.MedInteractionsFragment;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.ddi.DdiLifestyleInteraction;
import com.zallavia.android.base.ddi.DdiManager;
import com.zallavia.android.base.ddi.DdiSeverity;
import com.zallavia.android.base.ddi.interactions.DdiDrugInteraction;
import com.zallavia.android.base.eventbus.GroupStatusUpdatedEvent;
import com.zallavia.android.base.feed.cards.DdiInteractionLocalFeedCard;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.modules.med_details.MedDetailsViewModel;
import com.zallavia.android.base.routes.RouteToEditMedFromMedication;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.common.ui.dialogs.OnActionBottomSheet;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.events.EventScope;
import com.zallavia.network.v3.events.EventsRecorder;
import com.zallavia.network.v3.events.dt.UserEvent;
import com.zallavia.room.helpers.ExtentionsKt;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.List;

/**
 * Hosts the details and interactions fragments and receives their callbacks, plus the callbacks
 * from the delete confirmation dialogs, the user action dialogs and the edit bottom sheets.
 */
public class MedDetailsActivity extends DefaultAppCompatActivity implements AbstractConfirmDeleteMedDialogFragment.OnDeleteMedListener,
        MedDetailsFragment.OnMedDetailsListener,
        MedInteractionsFragment.OnFragmentInteractionListener, OnUserActionFragmentInteractionListener, OnActionBottomSheet {

    /**
     * Request code for the add dose screen; onActivityResult matches on it to show the
     * confirmation snackbar.
     */
    public static final int REQUEST_RESULT_MED_DETAILS = 0;
    /**
     * Only the presence of this extra matters: it opens the Interactions tab on start, and
     * sendEvent then consumes it.
     */
    public static final String EXTRA_SHOW_DDI = "EXTRA_SHOW_DDI";
    private static final String FRAGMENT_DDI_FIRST_TIME_MSG_TAG = "FRAGMENT_DDI_FIRST_TIME_MSG_TAG";
    private static final String FRAGMENT_DDI_HELP_MSG_TAG = "FRAGMENT_DDI_HELP_MSG_TAG";
    /**
     * Saved-state key that keeps the first-time dialog from reappearing after the activity is
     * recreated.
     */
    private static final String STATE_IS_POPUP_SHOW = "STATE_IS_POPUP_SHOW";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private Button mAddDoseBtn;
    /**
     * Starts true but is always overwritten in initUI from the policy or co-branding setting.
     */
    private boolean mShowAddDose = true;
    /**
     * Set once the interactions fragment reports its data loaded; from then on, tab selections
     * replay its animation.
     */
    private boolean mIsDrugInteractionLoadedFinish;
    private View mAddDoseContainer;

    private ScheduleGroup mGroup;
    private MedDetailsFragment mMedDetailsFragment;
    private Toolbar mToolbar;
    private ImageView mShapeImg;
    private View mMedNameContainer;
    /**
     * Stays 0 until the app bar's first pre-draw measures it; the offset listener ignores changes
     * while it is 0.
     */
    private int mAppBarScrollRange;
    private MedInteractionsFragment mMedInteractionsFragment;
    /**
     * Fed asynchronously from the view model's LiveData, so it reads false until the first value
     * arrives; it chooses which delete dialog opens.
     */
    private boolean mIsGroupPastItemsExist;
    /**
     * True while the first-time interactions dialog has been shown in this screen instance; it is
     * reset when the user cancels that dialog.
     */
    private boolean mIsFirstInteractionDialogShow;
    private MedDetailsViewModel viewModel;
    public static final String TAG = "MedDetailsActivity";

    /**
     * Extra key for the serialized group, read in onCreate and also used to pass the group on to
     * the add dose screen.
     */
    public static final String EXTRA_GROUP = "EXTRA_GROUP";
    public static final String EXTRA_ACTION_REFILL_DIALOG = "EXTRA_ACTION_REFILL_DIALOG";

    // Keeps the pager, the add dose button and the analytics in sync with the selected tab
    private TabLayout.OnTabSelectedListener mTabListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Position 0 is the info page and position 1 is the interactions page; the add dose
            // button is usable only on the info page.
            mAddDoseBtn.setEnabled(tab.getPosition() == 0); // Disable Add dose btn when not in medication info fragment
            mViewPager.setCurrentItem(tab.getPosition());
            // Entering the interactions tab reports the tab click, hides the add dose container,
            // drops the local feed card for this group and may show the first-time dialog.
            if (tab.getPosition() == 1) {
                sendEvent();
                mAddDoseContainer.setAlpha(0);
                DdiInteractionLocalFeedCard.remove(mGroup);
                showFirstPopUp();
            }
            if (mIsDrugInteractionLoadedFinish) {
                // When data has already loaded, the animation runs here; when it has not,
                // onDrugInteractionLoadedFinish runs it on arrival if the tab is then showing.
                mMedInteractionsFragment.animateDrugInteractionsViews();
            }
            // getScreenName reads the selected tab, so the screen event names whichever tab was
            // just chosen.
            LocalyticsWrapper.sendScreenEvent(getBaseContext(), getScreenName().getReadableScreenName());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Bridges the fragment listener's boolean form to the base class's show and hide progress
     * methods.
     */
    @Override
    public void showProgress(boolean show) {
        if (show) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();

        // The launching intent must carry EXTRA_GROUP, because the extras are used without a null
        // check.
        ScheduleGroup serializedGroup = (ScheduleGroup) extras.getSerializable(EXTRA_GROUP);

        // The view model is set up before super.onCreate, so mGroup is already filled when initUI
        // reads it.
        initViewModel(serializedGroup);

        mGroup = viewModel.getGroup();

        super.onCreate(savedInstanceState);
        disableBusProvider();
        if (savedInstanceState != null) {
            // Restores the first-time dialog flag so a rotation doesn't show the dialog a second
            // time.
            mIsFirstInteractionDialogShow = savedInstanceState.getBoolean(STATE_IS_POPUP_SHOW, false);
        }
        initUI(savedInstanceState);

    }

    private void initViewModel(ScheduleGroup group) {
        MedDetailsViewModelFactory viewModelFactory = new MedDetailsViewModelFactory(group);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(MedDetailsViewModel.class);
        // Observes past items for the lifetime of this activity; only the latest value is kept in
        // the field.
        viewModel.getGroupPastItemsExist().observe(this, isExist -> mIsGroupPastItemsExist = isExist);
    }

    /**
     * Reloads the group from the DAO by its client id and pushes it into the view model; any
     * exception is logged and mGroup keeps its previous value.
     */
    public void refreshGroup() {
        try {
            mGroup = MyApplication.sInstance.getAppComponent().getScheduleGroupDao()
                    .getScheduleGroupByClientId(mGroup.getId());
            viewModel.setGroup(mGroup);
        } catch (Exception e) {
            Mlog.e(TAG, "" + e.getMessage(), e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent checks, such as EXTRA_SHOW_DDI and the
        // deep link name, see the new extras.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on the add dose, edit or wizard screens
        // before the theme and menu are rebuilt.
        refreshGroup();
        onGroupRefreshed();
    }

    public void onGroupRefreshed() {
        setTheme(mGroup);
        // Rebuilds the menu so the edit and delete items reflect the group's current editable and
        // pending state.
        invalidateOptionsMenu();
    }

    private void setTheme(ScheduleGroup group) {
        try {
            // Maps the medicine color to a theme index, then derives both the theme style and the
            // header color from that index.
            int medColor = StyleHelper.getMedThemeIndexByColor(this, group.getMedicine().getColor());
            setTheme(StyleHelper.getMedThemeStyle(this, medColor));
            int medHeaderColor = StyleHelper.getMedHeaderColor(this, medColor);
            mToolbar.setBackgroundColor(medHeaderColor);
            findViewById(R.id.main_screen).setBackgroundColor(medHeaderColor);
            ((AppBarLayout) findViewById(R.id.appbar)).setBackgroundColor(medHeaderColor);
            ((TabLayout) findViewById(R.id.med_details_tabLayout)).setBackgroundColor(medHeaderColor);
            // colorPrimary is resolved after the med theme is applied, so the take button text
            // picks up the medicine's theme color.
            TypedValue typedValue = new TypedValue();
            int mainColor = ExtentionsKt.getColorFromAttr(this, android.R.attr.colorPrimary, typedValue, true);
            ((Button) findViewById(R.id.med_details_layout_btn_take)).setTextColor(mainColor);
        } catch (StyleHelper.ThemeException e) {
            // On a theme lookup failure the group is logged to Crashlytics and the views keep
            // whatever colors they already had.
            FirebaseCrashlytics.getInstance().log(group.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void initToolbar() {
        // The toolbar id comes from the onboarding module's R class, so the med_details layout
        // must include a view with that id.
        mToolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        // The title is emptied because the medicine name is shown in the header views instead.
        getSupportActionBar().setTitle("");
    }

    public void initUI(Bundle savedInstanceState) {
        // The policy returns a nullable Boolean; null means no policy decision, so the co-branding
        // setting decides.
        Boolean showAddDose = MesPolicyManager.INSTANCE.isShowAddDose(mGroup);
        mShowAddDose = showAddDose == null ? ProjectCoBrandingManager.isDoseOptionShown(mGroup) : showAddDose;
        // The content view must be set before initToolbar and setTheme, since both look up views
        // in it.
        setContentView(R.layout.med_details);


        initToolbar();

        setTheme(mGroup);

        mAddDoseContainer = findViewById(R.id.med_details_activity_add_dose_container);
        if (!mShowAddDose) {
            mAddDoseContainer.setVisibility(View.GONE);
        }
        mAddDoseBtn = findViewById(R.id.med_details_layout_btn_take);
        mShapeImg = findViewById(R.id.med_details_pill_image);
        mMedNameContainer = findViewById(R.id.toolbar_header);
        // With interactions enabled the header collapses and fades on scroll; otherwise clearing
        // the scroll flags pins the app bar open.
        if (DdiManager.isEnabled(this)) {
            setAppBarCollapsing();
        } else {
            CollapsingToolbarLayout collapsingToolbarLayout = findViewById(com.zallavia.onboarding.R.id.collapsing_toolbar);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
            params.setScrollFlags(0);
            collapsingToolbarLayout.setLayoutParams(params);
        }
        // Only the current user's own groups get an add dose action; for another user's group the
        // button is hidden and gets no click listener.
        if (!mGroup.getUser().isMine()) {
            mAddDoseBtn.setVisibility(View.GONE);
        } else {
            mAddDoseBtn.setOnClickListener(v -> onAddDoseClick());
        }

        // Tabs appear only when interactions are enabled and the group is the user's own; every
        // other case shows a single details fragment in its own container.
        if (DdiManager.isEnabled(this) && mGroup.getUser().isMine()) {
            setTabLayout();
        } else {
            findViewById(R.id.med_details_tabLayout).setVisibility(View.GONE);
            findViewById(R.id.med_details_viewPager).setVisibility(View.GONE);

            findViewById(R.id.med_details_fragment_container).setVisibility(View.VISIBLE);
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up instead of adding a duplicate.
            if (savedInstanceState != null) {
                mMedDetailsFragment = (MedDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.med_details_fragment_container);
            } else {
                mMedDetailsFragment = new MedDetailsFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.med_details_fragment_container, mMedDetailsFragment).commit();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_IS_POPUP_SHOW, mIsFirstInteractionDialogShow);
        super.onSaveInstanceState(outState);
    }

    public void setNameAndDosage() {
        TextView medDosageTv = (TextView) findViewById(R.id.med_details_med_strength);
        TextView medNameTv = (TextView) findViewById(R.id.med_details_med_name);
        String name = mGroup.getMedicine().getName();
        medNameTv.setText(StringHelper.replaceRegisteredSign(name));

        String dosage = MedHelper.createGroupStrengthText(mGroup, this);
        Boolean isDosageHidden = MesPolicyManager.INSTANCE.isDosageHidden(mGroup);
        // The strength line hides when the text is empty or the policy hides dosage; a null policy
        // answer leaves it visible.
        if (TextUtils.isEmpty(dosage) || (isDosageHidden != null && isDosageHidden)) {
            medDosageTv.setVisibility(View.GONE);
        } else {
            medDosageTv.setVisibility(View.VISIBLE);
            medDosageTv.setText(dosage);
        }
    }

    public void setShapeColor() {
        Bitmap pill = UIHelper.createPillBitmap(mGroup.getMedicine().getShape(),
                mGroup.getMedicine().getColor(), this);
        mShapeImg.setImageBitmap(pill);
    }

    public ScheduleGroup getGroup() {
        return mGroup;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits delivery of the deleted-group event
        // to the time the screen is visible.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful add dose result is handled; data is then assumed to carry the calendar
        // and the handled group.
        if (resultCode == RESULT_OK && requestCode == REQUEST_RESULT_MED_DETAILS) {
            Calendar calendar = (Calendar) data.getSerializableExtra("EXTRA_CALENDAR_KEY");
            ScheduleGroup scheduledGroup = (ScheduleGroup) data.getSerializableExtra("handledScheduledGroup");
            showSnackUnscheduledItemTakeAction(calendar, scheduledGroup);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showSnackUnscheduledItemTakeAction(Calendar calendar, ScheduleGroup scheduledGroup) {
        String medName = scheduledGroup.getMedicine().getName();
        String snackText;
        Calendar now = Calendar.getInstance();
        // A dose time in the future reads as a reminder, otherwise as added. For example, at 10:00
        // a 15:00 dose on the same day uses the plain time format, while a dose tomorrow uses the
        // relative date format.
        if (calendar.after(now)) {
            String date;
            if (TimeHelper.isSameDay(now, calendar)) {
                date = DateHelper.INSTANCE.getTimeFormat(this, calendar.getTime());
            } else {
                date = DateHelper.INSTANCE.getRelativeDateTimeFormat(this, calendar, Calendar.getInstance());
            }
            snackText = getString(R.string.snack_unschedule_dose_reminder, medName, date);
        } else {
            snackText = getString(R.string.snack_unschedule_dose_added, medName);
        }
        showSnackBar(StringHelper.replaceRegisteredSignForCsv(snackText));
        AnalyticsHelper.sendGA("App usage", "Add Dose", "med info (confirmed)");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.medinfo_menu, menu);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        MenuItem editItem = menu.findItem(R.id.edit);
        // A group not editable by the default user loses both edit and delete; a pending group
        // loses only edit and keeps delete.
        if (!isGroupEditable()) {
            deleteItem.setVisible(false);
            editItem.setVisible(false);
        }

        if (mGroup.isPending()) {
            editItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                onDeleteClick();
                break;
            case R.id.edit:
                onEditClick();
                break;
            case android.R.id.home:
                // Home calls the base back handling directly, so it leaves the screen even from
                // the Interactions tab, where the back key would return to the info tab first.
                super.onBackPressed();
        }
        return true;
    }

    private void onDeleteClick() {
        AloomaWrapper.trackEvent(new AloomaWrapper.Builder("delete medicine"));
        // With past items the dialog gets the medicine name; without them the pending-med dialog
        // is used and takes no arguments.
        if (mIsGroupPastItemsExist) {
            ConfirmDeleteMedDialogFragment df = ConfirmDeleteMedDialogFragment.newInstance(mGroup.getMedicine().getName());
            df.show(getSupportFragmentManager(), ConfirmDeleteMedDialogFragment.class.getSimpleName());
        } else {
            ConfirmDeletePendingMedDialogFragment df = ConfirmDeletePendingMedDialogFragment.newInstance();
            df.show(getSupportFragmentManager(), ConfirmDeletePendingMedDialogFragment.class.getSimpleName());
        }
    }

    public void onEditClick() {
        List<EditMedHelper.DataOption> editMedDataOptions = EditMedHelper.getEditMedDataOptions(mGroup);
        // When the helper offers edit options, the new edit flow handles the click and the legacy
        // wizard below is skipped.
        if (editFlowOpened(editMedDataOptions)) return;

        Intent intent = new Intent(this, WizardActivity.class);
        intent.setAction("ACTION_EDIT_GROUP");
        intent.putExtra("EXTRA_GROUP", mGroup);
        intent.putExtra("EXTRA_USER", mGroup.getUser());
        // The wizard is told to finish into med details, and this screen closes at once so it
        // isn't left in the back stack.
        intent.putExtra("EXTRA_FINISH_MODE", "FINISH_MODE_MED_DETAILS");
        startActivity(intent);
        finish();
    }

    /**
     * Returns false only for an empty option list. A single option skips the sheet by calling the
     * sheet callback with position 0 as if the user had picked it; two or more open the bottom
     * sheet.
     */
    private boolean editFlowOpened(List<EditMedHelper.DataOption> editMedDataOptions) {
        if (editMedDataOptions.isEmpty()) return false;
        if (editMedDataOptions.size() == 1) {
            onBottomSheetActionCallback("TAG_ACTION_EDIT_MED_BOTTOM_SHEET", 0);
        } else {
            EditMedHelper.openEditBottomSheet(this, editMedDataOptions, mGroup, AddMedFlowSource.MedInfoEdit);
        }
        return true;
    }

    public boolean isGroupEditable() {
        Mlog.d(TAG, "isGroupEditable " + mGroup.isEditableByDefaultUser());
        return mGroup.isEditableByDefaultUser();
    }

    @Override
    public void onDeleteConfirmed(boolean saveHistory) {
        Mlog.v(TAG, "deleting mGroup");
        EventsHelper.sendDeleteMedConfirmation("delete", "med info", saveHistory);
        // The progress indicator stays up until onMedicineDeletedEvent hides it once the bus
        // reports the status change.
        showProgress();

        if (mGroup.isScheduled()) {
            AnalyticsHelper.sendGA("App usage", "Delete Medicine", "scheduled");
        } else {
            AnalyticsHelper.sendGA("App usage", "Delete Medicine", "on demand");
        }

        EventsHelper.sendDeleteGroup(this);
        // Deletion runs through ActionRunner; this screen learns the outcome only from the
        // GroupStatusUpdatedEvent.
        ActionRunner.startActionDeleteGroup(this, mGroup, saveHistory);

    }

    @Override
    public void onDeleteCancel() {
        EventsHelper.sendDeleteMedConfirmation("cancel", "med info", null);
    }

    @Subscribe
    public void onMedicineDeletedEvent(GroupStatusUpdatedEvent e) {
        Mlog.d(TAG, "onMedicineDeletedEvent called");
        Core.getFeedController().reloadCards(2);
        hideProgress();

        // Only a deleted status closes the screen, returning a flag to the caller; any other
        // status just hides the progress and stays.
        if (e.isDeleted) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_GROUP_IS_DELETED", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void setTabLayout() {
        mTabLayout = (TabLayout) findViewById(R.id.med_details_tabLayout);


        // In landscape, add equal side margins of a fifth of the screen width to the tabs
        int displayManagerWidth = getResources().getDisplayMetrics().widthPixels;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
            int distance = (displayManagerWidth / 5);
            params.setMarginStart(distance);
            params.setMarginEnd(distance);
            mTabLayout.setLayoutParams(params);
        }

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.info));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.ddi_tab_title_interactions));

        mViewPager = (ViewPager) findViewById(R.id.med_details_viewPager);
        MedDetailsPagerAdapter medDetailsPagerAdapter = new MedDetailsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(medDetailsPagerAdapter);
        // Two-way syncing: this listener moves the tab indicator when the user swipes, and
        // mTabListener moves the pager when a tab is tapped.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(mTabListener);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While swiping, the add dose container fades in step with the offset; for
                // example, an offset of 0.25 gives alpha 0.75. An offset of exactly 0 leaves alpha
                // as it was.
                if (mShowAddDose && positionOffset > 0) {
                    mAddDoseContainer.setAlpha((float) (1.0 - positionOffset));
                }

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Jumping to page 1 goes through the tab sync into onTabSelected, which is where sendEvent
        // consumes this extra and reports the feed as the source.
        if (getIntent().hasExtra(EXTRA_SHOW_DDI)) {
            mViewPager.setCurrentItem(1);
        }
    }

    private void sendEvent() {
        String source = "med info";
        if (getIntent().hasExtra(EXTRA_SHOW_DDI)) {
            // Removing the extra makes later tab selections, and a later setTabLayout after
            // recreation, no longer treat the visit as coming from the feed.
            getIntent().removeExtra(EXTRA_SHOW_DDI);
            source = "feed";
        }
        new LocalyticsWrapper.Builder("Interaction tab clicked")
                .addParam("source", source)
                .send();
    }

    private void showFirstPopUp() {
        // Shows at most once per screen instance via the flag, and never again once the preference
        // has been saved by the dialog's OK button.
        if (!mIsFirstInteractionDialogShow && !Config.loadBooleanPref("PREF_KEY_DDI_FIRST_TIME_MESSAGE_SHOWN", getBaseContext())) {
            // The dialog opens 200 ms after the tab selection rather than inside the listener
            // call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openDdiFirstTimeDialog();
                }
            }, 200);
        }
    }

    @Override
    public void onBackPressed() {
        // From the Interactions tab, back first returns to the info tab; a second back leaves the
        // screen.
        if (isInteractionTabShow()) {
            mViewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    private class MedDetailsPagerAdapter extends FragmentPagerAdapter {

        MedDetailsPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page is resumed, and the other page is held at
            // the started state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The adapter stores each page it creates, which is how onAddDose-free paths
                    // such as createRouteToEditMed and the tab listener reach the fragments.
                    mMedDetailsFragment = new MedDetailsFragment();
                    return mMedDetailsFragment;

                case 1:
                    mMedInteractionsFragment = new MedInteractionsFragment();
                    return mMedInteractionsFragment;

                default:
                    return null;
            }

        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void onAddDoseClick() {
        AnalyticsHelper.sendGA("App usage", "Add Dose", "From medication details");
        Intent addDoseIntent = new Intent(this, AddDoseActivity.class);
        addDoseIntent.putExtra(EXTRA_GROUP, mGroup);
        // The result comes back in onActivityResult under REQUEST_RESULT_MED_DETAILS and drives
        // the snackbar.
        startActivityForResult(addDoseIntent, REQUEST_RESULT_MED_DETAILS);
    }

    private void openDdiFirstTimeDialog() {
        new UserActionDialogBuilder()
                .setTag(FRAGMENT_DDI_FIRST_TIME_MSG_TAG)
                .setMessage(getString(R.string.ddi_first_time_popup_message))
                .setPositiveButtonText(getString(R.string.button_ok))
                .setNegativeButtonText(getString(R.string.button_cancel))
                .setCancelable(false)
                .build()
                .show(getFragmentManager(), FRAGMENT_DDI_FIRST_TIME_MSG_TAG);
        // The flag is set as soon as the dialog is shown, so repeated tab changes don't stack more
        // dialogs.
        mIsFirstInteractionDialogShow = true;
    }

    @Override
    public void onLifestyleInteractionClick(DdiLifestyleInteraction interaction) {
        new LocalyticsWrapper.Builder("DDI clicked")
                .addParam("Severity level", getString(interaction.severity.getTitle()))
                .addParam("life style category", interaction.conceptName)
                .send();
        // For lifestyle interactions, this medicine's name is the main name, the concept name is
        // the other name, and the lifestyle name travels as the class and ingredient extra.
        openInteractionDetailsActivity(interaction.severity, mGroup.getMedicine().getName(), interaction.conceptName
                , interaction.consumerNotes, interaction.lifestyleName);
    }

    @Override
    public void onDrugInteractionClick(DdiDrugInteraction interactionDrugData) {
        new LocalyticsWrapper.Builder("DDI clicked")
                .addParam("Severity level", getString(interactionDrugData.getSeverity().getTitle()))
                .send();
        openInteractionDetailsActivity(interactionDrugData.getSeverity(),
                interactionDrugData.getTargetParticipantName(),
                interactionDrugData.getOtherParticipantName(),
                interactionDrugData.getConsumerNote(), null);
    }

    private void openInteractionDetailsActivity(DdiSeverity severity, String medName, String otherMedName,
                                                String note, @Nullable String classIngredient) {
        Intent intent = new Intent(this, InteractionDetailsActivity.class);
        // The severity travels as its enum constant name, not its title string.
        intent.putExtra("EXTRA_SEVERITY", severity.name());
        intent.putExtra("EXTRA_MED_NAME", medName);
        intent.putExtra("EXTRA_OTHER_MED_NAME", otherMedName);
        intent.putExtra("EXTRA_NOTE", note);
        if (!TextUtils.isEmpty(classIngredient)) {
            intent.putExtra("EXTRA_INGREDIENTS_CLASS", classIngredient);
        }
        startActivity(intent);
    }

    private void setAppBarCollapsing() {
        final AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // Measures the total scroll range once, right before the first draw, then removes itself;
        // returning false cancels only that single frame.
        appBarLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mAppBarScrollRange = appBarLayout.getTotalScrollRange();
                appBarLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Skipping while the range is 0 avoids dividing by zero before the pre-draw
                // measurement.
                if (mAppBarScrollRange == 0) {
                    return;
                }
                // For example, a range of 200 with an offset of -50 gives absOffset 0.25, a name
                // alpha of 0.5, and a toolbar alpha and pill scale of 0.75. At -100 the name is
                // fully hidden, and at -200 the toolbar is invisible and the pill is scaled to
                // zero.
                float absOffset = Math.abs(verticalOffset) / (float) mAppBarScrollRange;
                float invertedOffset = 1.0f - absOffset;
                if (absOffset <= 0.5) {
                    mMedNameContainer.setAlpha(1.0f - (absOffset * 2));
                } else {
                    mMedNameContainer.setAlpha(0.0f);
                }
                mToolbar.setAlpha(invertedOffset);
                mShapeImg.setScaleX(invertedOffset);
                mShapeImg.setScaleY(invertedOffset);
            }
        });
    }

    @Override
    public void onClickHelp() {
        new UserActionDialogBuilder()
                .setTag(FRAGMENT_DDI_HELP_MSG_TAG)
                .setMessage(getString(R.string.ddi_non_autocomplete_dialog_explanation))
                .setPositiveButtonText(getString(R.string.button_ok))
                .setCancelable(true)
                .build()
                .show(getFragmentManager(), FRAGMENT_DDI_HELP_MSG_TAG);
    }

    @Override
    public void onDrugInteractionLoadedFinish(MedInteractionsFragment fragment) {
        // The fragment is animated right away only if the interactions page is current; otherwise
        // onTabSelected animates it later.
        mIsDrugInteractionLoadedFinish = true;
        mMedInteractionsFragment = fragment;
        if (mViewPager.getCurrentItem() == 1) {
            fragment.animateDrugInteractionsViews();
        }
    }

    @Override
    public void onUserActionPositiveClicked(String tag, boolean isChecked) {
        switch (tag) {
            // Only the first-time dialog persists anything; OK on the help dialog just dismisses
            // it.
            case FRAGMENT_DDI_FIRST_TIME_MSG_TAG:
                Config.saveBooleanPref("PREF_KEY_DDI_FIRST_TIME_MESSAGE_SHOWN", true, getBaseContext());
                break;
        }
    }

    @Override
    public void onUserActionNegativeClicked(String tag, boolean isChecked) {
        switch (tag) {
            case FRAGMENT_DDI_FIRST_TIME_MSG_TAG:
                // Cancelling the first-time dialog returns to the info tab and clears the flag, so
                // the next visit to Interactions asks again.
                mViewPager.setCurrentItem(0);
                mIsFirstInteractionDialogShow = false;
        }
    }

    @Override
    public void onUserActionCancelDialog(String tag) {

    }

    @NonNull
    @Override
    public Screen getScreenName() {
        // The result depends on the selected tab, and it feeds the analytics screen events and the
        // bottom sheet cancel event.
        return isInteractionTabShow() ? Screen.INTERACTION : Screen.MED_DETAILS;
    }

    private boolean isInteractionTabShow() {
        // The tab layout is null when tabs were never set up, which counts as the info screen.
        return mTabLayout != null && mTabLayout.getSelectedTabPosition() == 1;
    }

    @Override
    public void onBottomSheetActionCallback(String tag, int position) {
        switch (tag) {
            case "TAG_ACTION_EDIT_MED_BOTTOM_SHEET":
                // Each sheet gets a fresh route whose update event refreshes this screen; the
                // Mayzent sheet maps its position into the helper's item list.
                EditMedHelper.handleEditMedClick(position, mGroup, createRouteToEditMed(), this);
                break;
            case "TAG_ACTION_RESUME_MED_BOTTOM_SHEET":
                EditMedHelper.handleResumeMedClick(position, mGroup, createRouteToEditMed(), this);
                break;
            case "TAG_RESUME_MAYZENT_BOTTOM_SHEET":
                EditMedHelper.openNewEditMed(EditMedHelper.mayzentResumeBottomSheetItems.get(position),
                        mGroup, createRouteToEditMed(), this);
                break;
        }
    }

    public RouteToEditMedFromMedication createRouteToEditMed() {
        RouteToEditMedFromMedication router = new RouteToEditMedFromMedication();
        // The observer is bound to this activity's lifecycle: when an edit reports an update, it
        // reloads the group, reapplies the theme and menu, and repopulates the details fragment if
        // one exists.
        router.getUpdateGroupEvent().observe(this, o -> {
            refreshGroup();
            onGroupRefreshed();
            if (mMedDetailsFragment != null) {
                mMedDetailsFragment.populateUi();
            }
        });
        return router;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @Override
    public void onBottomSheetCanceled(String tag) {
        // Cancelling the edit or Mayzent sheet records the cancel tap, posts a flow terminated
        // event and exits the template flow scope; cancelling the resume sheet records nothing
        // here.
        switch (tag) {
            case "TAG_ACTION_EDIT_MED_BOTTOM_SHEET":
            case "TAG_RESUME_MAYZENT_BOTTOM_SHEET":
                EventsHelper.sendEditBottomSheetEventTap("cancel", getGroup(), getScreenName().getReadableScreenName());
                EventsRecorder eventsRecorder = ZallaviaResources.getInstance().eventsRecorder;
                eventsRecorder.postEvent(UserEvent.FLOW_TERMINATED);
                eventsRecorder.exitScope(EventScope.TemplateFlow);
                break;
        }
    }

    public boolean isDeepLinkDestination() {
        // True whenever the launching intent carries a deep link name, whatever its value.
        return getIntent().getStringExtra("EXTRA_DEEP_LINK_NAME") != null;
    }
}
