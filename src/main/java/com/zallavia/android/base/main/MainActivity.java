/*
 * Hosts the app's main screens as fragments in one activity, driven by MainScreenViewModel.
 * Bottom-bar clicks, deep links and back presses only call viewModel.showScreen; the
 * current-screen observer then places the fragment, highlights the bar button and sets the title.
 * Incoming intents are read once in onCreate (only without saved state) and again in onNewIntent.
 * The handedOn flag, set in startActivityForResult and cleared in onPause, keeps onResume from
 * checking popups while this activity is itself starting another screen. Fragments call back
 * through the implemented listener interfaces, and most callbacks start another activity.
 */
package com.zallavia.android.base.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.zallavia.android.base.activities.DayPartsActivity;
import com.zallavia.android.base.activities.DefaultActivitySideDrawer;
import com.zallavia.android.base.activities.IapActivity;
import com.zallavia.android.base.activities.PreferencesScreenActivity;
import com.zallavia.android.base.activities.TakeDialogActivity;
import com.zallavia.android.base.activities.TimeZoneActivity;
import com.zallavia.android.base.activities.WebViewActivity;
import com.zallavia.android.base.activities.appointments.AppointmentsListActivity;
import com.zallavia.android.base.activities.diary.DiaryActivity;
import com.zallavia.android.base.activities.doctors.DoctorListActivity;
import com.zallavia.android.base.activities.lauchers.AddMedScreenLauncher;
import com.zallavia.android.base.activities.lauchers.ContactSupportLauncher;
import com.zallavia.android.base.activities.main.MainFragmentNavigator;
import com.zallavia.android.base.activities.main.UserFragmentInteractionDelegate;
import com.zallavia.android.base.activities.meassurements.MeasurementsListActivity;
import com.zallavia.android.base.activities.refill.RefillActivity;
import com.zallavia.android.base.activities.report.ReportActivity;
import com.zallavia.android.base.addmed.EditMedRequestedModule;
import com.zallavia.android.base.addmed.utils.EditMedHelper;
import com.zallavia.android.base.client.fragments.AddDoseDialog;
import com.zallavia.android.base.client.fragments.ConnectedToUserDialog;
import com.zallavia.android.base.client.fragments.FabController;
import com.zallavia.android.base.client.fragments.FeedFragment;
import com.zallavia.android.base.client.fragments.MainPillBoxFragment;
import com.zallavia.android.base.client.fragments.medlist.MedListFragment;
import com.zallavia.android.base.client.fragments.more.MoreOptionsFragment;
import com.zallavia.android.base.client.views.pillbox.Quarter;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.base.main.constants.MainActivityConstants;
import com.zallavia.android.base.main.domain.AlarmReceiverAttacher;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.modules.bulk_actions.BulkActionsActivity;
import com.zallavia.android.base.popup_managing.popups.hook.HookPopup;
import com.zallavia.android.base.reminderproblem.model.Mode;
import com.zallavia.android.base.reminderproblem.ui.ReminderProblemActivity;
import com.zallavia.android.base.routes.RouteToEditMedFromLink;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.di.AppComponentProvider;
import com.zallavia.common.Mlog;
import com.zallavia.common.domain.DeepLinkDispatcher;
import com.zallavia.common.helpers.ImageHelper;
import com.zallavia.common.router.RouteNavigator;
import com.zallavia.common.ui.BaseMainFragment;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.room.domain.RoomBadgeCounter;

import java.util.Arrays;
import java.util.Calendar;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The home screen. A bottom bar switches between the pill box or timeline, the feed, the project
 * room, the medication list and the "more" options; MainFragmentNavigator places the matching
 * fragment. Deep links pick the screen through EXTRA_DEEP_LINK_NAME and EXTRA_POPUP.
 */
public class MainActivity extends DefaultActivitySideDrawer implements MainActivityConstants,
        MainPillBoxFragment.OnFragmentInteraction, MoreOptionsFragment.OnFragmentInteractionListener,
        MedListFragment.OnMedListListener, FeedFragment.OnFragmentInteractionListener,
        OnUserActionFragmentInteractionListener, FabController {

    /**
     * Which part of the pharmacy web site to open; the value is the site's mode parameter.
     */
    public enum PharmacyMode {
        /**
         * Opens the whole pharmacy site; "full" is sent as the mode argument of pharmacyUrl.
         */
        Full("full"),
        /**
         * Opens the order-completion part of the site; "completeOrder" is the mode argument.
         */
        CompleteOrder("completeOrder");

        /**
         * Read by openPharmacyScreen and passed unchanged to ZallaviaResources.pharmacyUrl.
         */
        public final String mode;

        PharmacyMode(String mode) {
            this.mode = mode;
        }
    }

    /**
     * The bar buttons that selectBottomBarButton walks. The id the navigator returns for a screen
     * must be in this array for that button to be highlighted.
     */
    private static final int[] NAV_BUTTONS = {R.id.button_nav_action_home, R.id.button_nav_action_feed,
            R.id.button_nav_action_room, R.id.button_nav_action_medications, R.id.button_nav_action_more};

    /**
     * Injected at the start of onCreate, before the badge observer below reads it.
     */
    @Inject
    RoomBadgeCounter roomBadgeCounter;

    /**
     * Used by handleIntent to route an intent's data URI.
     */
    @Inject
    DeepLinkDispatcher deepLinkDispatcher;

    /**
     * Shared with the fragments through getViewModel(), and it outlives a recreated activity. It
     * is the only source of the current screen.
     */
    private MainScreenViewModel viewModel;
    private MainFragmentNavigator mainFragmentNavigator;
    private UserFragmentInteractionDelegate userFragmentInteractionDelegate;
    private View addMedFab;
    /**
     * Overwritten on each getmBlurImageByteArray call, so it holds only the latest snapshot.
     */
    private byte[] mBlurImageByteArray;
    /**
     * True from a startActivityForResult call until the next onPause. Activity.startActivity also
     * ends up in that overload, so plain starts set it too.
     */
    private boolean handedOn;
    /**
     * Holds the pharmacy URL requests. They are disposed in onDestroy, so a late reply cannot open
     * a web view for a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Injects first, then builds the view model, then calls super. The layout, toolbar, drawer,
     * navigator and bar follow, and the LiveData observers are registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((AppComponentProvider) getApplicationContext()).getAppComponent().inject(this);

        // The view model is created before the fragments attach, since they share it (a relaunched
        // activity's fragments attach again in super.onCreate).
        viewModel = new ViewModelProvider(this, new MainScreenViewModelFactory(getApplication(),
                new AlarmReceiverAttacher(getApplication()))).get(MainScreenViewModel.class);
        // Must stay after the view model is created, because restored fragments attach here and
        // read it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_screen);
        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        initNavigationDrawer(toolbar);
        // The toggle is not stored. syncState sets the toolbar's drawer indicator once from the
        // drawer's current state.
        new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.main_drawer_open, R.string.main_drawer_close).syncState();

        // Both helpers are built before the observers below, since the screen observer calls the
        // navigator.
        mainFragmentNavigator = new MainFragmentNavigator(this);
        userFragmentInteractionDelegate = new UserFragmentInteractionDelegate(this);

        // The bar only forwards clicks to the view model; highlighting happens in the screen
        // observer.
        initBottomBar();
        addMedFab = findViewById(R.id.main_add_med_fab);
        // The FAB's visibility is set later by invalidateAddMedButton.
        addMedFab.setOnClickListener(v -> openAddMedScreen());

        // Every screen change goes through here. MAIN gets the app name as title; other screens
        // get the label of their bar button (getScreenTitle).
        viewModel.getCurrentScreen().observe(this, screen -> {
            mainFragmentNavigator.showScreen(screen);
            selectBottomBarButton(screen);
            getSupportActionBar().setTitle(screen == Screen.MAIN ? getString(R.string.app_inapp_name) : getScreenTitle(screen));
        });
        // The popup is shown with this activity. Hook popups are also reported back to the view
        // model after showing.
        viewModel.getPopupLiveData().observe(this, popup -> {
            popup.show(this);
            if (popup instanceof HookPopup) {
                viewModel.onHookShown((HookPopup) popup);
            }
        });
        viewModel.isLoading().observe(this, loading -> {
            // Boolean.TRUE.equals treats a null value as not loading.
            if (Boolean.TRUE.equals(loading)) {
                showProgress();
            } else {
                hideProgress();
            }
        });
        viewModel.getRefreshUserLayout().observe(this, refresh -> refreshUserLayoutsAndReload());
        // A null or zero count hides the badge. A count of 3, for example, shows "3" and makes it
        // visible.
        roomBadgeCounter.roomBadgeCountLiveData().observe(this, count -> {
            TextView badge = (TextView) findViewById(R.id.main_room_badge);
            badge.setText(String.valueOf(count));
            badge.setVisibility(count != null && count > 0 ? View.VISIBLE : View.GONE);
        });

        // After recreation the view model still holds the screen, and the intent was handled.
        if (savedInstanceState == null) {
            // On a fresh start the launching intent decides the first screen and any popup or
            // link.
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent comes first. openDeepLinkScreen and isDeepLinkDestination
        // read extras through getIntent(), so they must see the new intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a fix made in another screen shows on return.
        viewModel.updateReminderIssueBellVisibility();
        // a time zone change that TimeZoneHelper handled is shown once (TimeZoneActivity clears the flag)
        if (Config.loadBooleanPref("PREF_KEY_TIME_ZONE_CHANGED", this)) {
            // This start passes through startActivityForResult and sets handedOn. The popup check
            // below is then skipped in the same onResume.
            startActivity(new Intent(this, TimeZoneActivity.class));
        }
        // while a screen that this one opened (a deep link's, the time-zone screen) comes in front, its popups wait
        if (!handedOn && !viewModel.isPopupShown()) {
            viewModel.checkPopups();
        }
    }

    @Override
    protected void onPause() {
        // Clearing here limits handedOn to the resume that follows the start call.
        handedOn = false;
        super.onPause();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Set before the call, so an onResume check that runs after this start skips its popups.
        handedOn = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onDestroy() {
        // Disposed before super so no pharmacy callback runs during teardown.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Opens what the intent asks for: a screen name, a popup, a room or feed card, or a link.
     */
    private void handleIntent(Intent intent) {
        // A room extra wins over a feed extra. A deep-link name handled below may still replace
        // either screen.
        if (intent.hasExtra(EXTRA_ROOM_DEEP_LINK)) {
            viewModel.showScreen(Screen.PROJECT_ROOM);
        } else if (intent.hasExtra(EXTRA_FEED_CARD_ID)) {
            viewModel.showScreen(Screen.FEED);
        }

        String deepLinkName = intent.getStringExtra(EXTRA_DEEP_LINK_NAME);
        // The null check matters because a switch on a null String throws NullPointerException.
        if (deepLinkName != null) {
            openDeepLinkScreen(deepLinkName);
        }

        String popup = intent.getStringExtra(EXTRA_POPUP);
        if (!TextUtils.isEmpty(popup)) {
            // The extra is removed once used, so the stored intent no longer asks for this popup.
            intent.removeExtra(EXTRA_POPUP);
            viewModel.showPopupByName(popup);
        }
        if (intent.hasExtra(EXTRA_SUCCESS_ADD_MED_POPUP_DATA)) {
            // Shows the fixed bottom sheet whenever the add-med data extra is present; this extra
            // is not removed.
            viewModel.showPopupByName("POPUP_SUCCESS_BOTTOM_SHEET");
        }

        if (intent.getBooleanExtra(EXTRA_SHOW_SNACK_BAR_SURVEY_SUCCESS, false)) {
            // Each snack-bar flag is removed after use so the message appears once per intent.
            intent.removeExtra(EXTRA_SHOW_SNACK_BAR_SURVEY_SUCCESS);
            showSnackBar(R.string.survey_thank_you_message);
        }
        if (intent.getBooleanExtra(EXTRA_SHOW_SNACK_BAR_PENDING_EMAIL_CANCELED, false)) {
            intent.removeExtra(EXTRA_SHOW_SNACK_BAR_PENDING_EMAIL_CANCELED);
            showSnackBar(R.string.pending_email_canceled_message);
        }

        if (intent.getData() != null) {
            String link = intent.getDataString();
            // The data is cleared before dispatch, so the stored intent no longer carries the
            // link.
            intent.setData(null);
            deepLinkDispatcher.goTo(link, this, null);
        }
    }

    private void openDeepLinkScreen(String deepLinkName) {
        // Each name either selects a bottom-bar screen in the view model or starts another
        // activity or dialog. Several names share one target.
        switch (deepLinkName) {
            case SCREEN_MAIN:
            case SCREEN_MAIN_TIMELINE:
                viewModel.showScreen(Screen.MAIN);
                break;
            case SCREEN_MED_LIST:
                viewModel.showScreen(Screen.MEDICATION);
                break;
            case SCREEN_FEED:
                viewModel.showScreen(Screen.FEED);
                break;
            case SCREEN_ROOM:
            case SCREEN_COSENTYX_ROOM:
                viewModel.showScreen(Screen.PROJECT_ROOM);
                break;
            // Started for a result, so onActivityResult refreshes the current fragment when
            // settings close.
            case SCREEN_SETTINGS:
                openSettingsScreen();
                break;
            case SCREEN_GENERAL_SETTINGS:
                // Each nested settings screen is opened by its preference screen key and a title
                // string.
                PreferencesScreenActivity.openNestedScreen(this, "settings_screen_general", getString(R.string.title_settings), false);
                break;
            case SCREEN_MORNING_REMINDER_SETTINGS:
                PreferencesScreenActivity.openNestedScreen(this, "settings_morning_reminders", getString(R.string.set_morning_reminder), false);
                break;
            case SCREEN_EVENING_REMINDER_SETTINGS:
                PreferencesScreenActivity.openNestedScreen(this, "settings_evening_reminders", getString(R.string.set_evening_reminder), false);
                break;
            case SCREEN_WEEKEND_MODE_SETTINGS:
                PreferencesScreenActivity.openNestedScreen(this, "settings_weekend_mode", getString(R.string.title_settings), false);
                break;
            case SCREEN_MEDICATION_REMINDERS_SETTINGS:
            case SCREEN_MAX_REMINDER_SETTINGS:
                PreferencesScreenActivity.openMedRemindersPreferences(this);
                break;
            case SCREEN_PHARMACY:
                openPharmacyScreen(PharmacyMode.Full);
                break;
            case SCREEN_PHARMACY_COMPLETE_ORDER:
                openPharmacyScreen(PharmacyMode.CompleteOrder);
                break;
            case SCREEN_REMINDER_TROUBLESHOOTING:
                openReminderTroubleShooting();
                break;
            case SCREEN_REFIL_LIST:
                openRefillsScreen();
                break;
            case SCREEN_EDIT_MED:
                // Both values come from the stored intent, which onNewIntent keeps current.
                openEditMed(getIntent().getStringExtra(EXTRA_EDIT_MED_GROUP_UUID), getIntent().getStringExtra(EXTRA_EDIT_MED_ACTION));
                break;
            case SCREEN_PILL_DIALOG:
                // a dose tapped in the home-screen widget
                showTakeDialogUi(null, getIntent().getIntExtra("itemId", 0));
                break;
            case SCREEN_DOSE_DIALOG:
                // The deep-link name doubles as the fragment tag.
                AddDoseDialog.newInstance(getCurrentUser()).show(getSupportFragmentManager(), SCREEN_DOSE_DIALOG);
                break;
            default:
                // Unknown names are only logged; the screen stays as it was.
                Mlog.d(TAG, "unhandled deep link name " + deepLinkName);
        }
    }

    /**
     * The edit_med link: the medication's edit flow for the module that the link names (the legacy wizard for EDIT_LEGACY).
     */
    private void openEditMed(String uuid, String action) {
        try {
            ScheduleGroup group = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getScheduleGroupByUuid(uuid);
            // A missing group or empty action is thrown into the catch below, so such a link is
            // logged and dropped.
            if (group == null || TextUtils.isEmpty(action)) {
                throw new IllegalArgumentException("no such medication, or no module");
            }
            // An unknown action gives a null module. The raw action string is then sent as the
            // event action; a known module maps through EditMedHelper.
            EditMedRequestedModule module = EditMedRequestedModule.findByString(action);
            // The route receives the group, the raw action, the event action and the deep-link
            // target, in that order.
            RouteNavigator.startRoute(new RouteToEditMedFromLink()).forward(this, Arrays.asList(group, action,
                    module == null ? action : EditMedHelper.getEventActionByModule(module), EditMedHelper.TARGET_DEEP_LINK));
        } catch (Exception e) {
            Mlog.e(TAG, "edit med link " + uuid + "/" + action, e);
        }
    }

    private void initBottomBar() {
        // Each button only sets the screen; the observer in onCreate does the navigation.
        findViewById(R.id.button_nav_action_home).setOnClickListener(v -> viewModel.showScreen(Screen.MAIN));
        findViewById(R.id.button_nav_action_feed).setOnClickListener(v -> viewModel.showScreen(Screen.FEED));
        findViewById(R.id.button_nav_action_room).setOnClickListener(v -> viewModel.showScreen(Screen.PROJECT_ROOM));
        findViewById(R.id.button_nav_action_medications).setOnClickListener(v -> viewModel.showScreen(Screen.MEDICATION));
        findViewById(R.id.button_nav_action_more).setOnClickListener(v -> viewModel.showScreen(Screen.MORE));
    }

    /**
     * Highlights one bar button and dims the others to half opacity. For FEED, the feed button
     * gets alpha 1 and the other four get 0.5.
     */
    private void selectBottomBarButton(Screen screen) {
        int selectedId;
        try {
            selectedId = mainFragmentNavigator.getBarNavigationIdButtonIdByFragment(screen);
        } catch (IllegalArgumentException e) {
            return;
        }
        for (int id : NAV_BUTTONS) {
            View button = findViewById(id);
            button.setSelected(id == selectedId);
            button.setAlpha(id == selectedId ? 1f : 0.5f);
        }
    }

    private String getScreenTitle(Screen screen) {
        // The title is the text of the screen's bar button, so that view must be a TextView.
        int id = mainFragmentNavigator.getBarNavigationIdButtonIdByFragment(screen);
        return ((TextView) findViewById(id)).getText().toString();
    }

    private void openAddMedScreen() {
        Intent intent = new AddMedScreenLauncher().getDestinationIntent(this);
        // The launcher may return no intent, and then nothing opens.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Lets fragments reach the activity's shared view model.
     */
    public MainScreenViewModel getViewModel() {
        return viewModel;
    }

    public MainFragmentNavigator getMainFragmentNavigator() {
        return mainFragmentNavigator;
    }

    /**
     * A blurred snapshot of the visible screen, used as the background of dialogs opened on top.
     */
    public byte[] getmBlurImageByteArray() {
        // The snapshot is taken at call time from the current fragment's view. It is null when
        // there is no fragment or its view is not created yet.
        BaseMainFragment fragment = mainFragmentNavigator.getCurrentFragment();
        View view = fragment != null ? fragment.getView() : null;
        mBlurImageByteArray = view != null ? ImageHelper.blurImageToByteArray(view) : null;
        return mBlurImageByteArray;
    }

    /**
     * True when the screen was opened for a deep link rather than from the launcher.
     */
    public boolean isDeepLinkDestination() {
        // Reads the stored intent, which onNewIntent replaces, so it reflects the latest launch.
        return getIntent().getStringExtra(EXTRA_DEEP_LINK_NAME) != null;
    }

    public void restartActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts a fresh task without the old activities; finish() ends
        // this instance as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void showMedFriendSyncDialog(User medFriend, boolean isInviter) {
        // Shown through the platform fragment manager, not the support one.
        ConnectedToUserDialog.newInstance(medFriend.getId(), isInviter)
                .show(getFragmentManager(), FRAGMENT_SYNC_MED_WITH_FRIEND);
    }

    // FabController

    @Override
    public void invalidateAddMedButton(boolean fabVisible) {
        // The FAB shows only when the caller asks for it and the current user is the device's own
        // user (isMine).
        addMedFab.setVisibility(fabVisible && getCurrentUser().isMine() ? View.VISIBLE : View.GONE);
    }

    // MainPillBoxFragment.OnFragmentInteraction

    @Override
    public void showDayPartsUi(Quarter.QUARTER hourGroup, Calendar calendar) {
        Intent intent = new Intent(this, DayPartsActivity.class);
        intent.putExtra(DayPartsActivity.EXTRA_CALENDAR, calendar);
        // The day part travels as its value field, with the calendar as a serializable extra.
        intent.putExtra(DayPartsActivity.EXTRA_DAY_PART, hourGroup.value);
        startActivity(intent);
    }

    @Override
    public void showTakeDialogUi(View view, int itemId) {
        // The blur is computed at tap time so the dialog's background matches the visible screen;
        // "pillbox" names the source.
        TakeDialogActivity.ScreenHelper.startTakeDialogActivity(this, getmBlurImageByteArray(), itemId, "pillbox");
    }

    @Override
    public void showBulkUi(long startTime) {
        // Same pattern as the take dialog: a fresh blur, the start time and the "pillbox" source.
        BulkActionsActivity.ScreenHelper.startBulkActionsActivity(this, getmBlurImageByteArray(), startTime, "pillbox");
    }

    // MoreOptionsFragment.OnFragmentInteractionListener

    @Override
    public void openRefillsScreen() {
        startActivity(new Intent(this, RefillActivity.class));
    }

    @Override
    public void openPharmacyScreen(PharmacyMode pharmacyMode) {
        // Asynchronous. Only a Done status opens the returned URL in a web view; other statuses do
        // nothing, and an error shows a retry snack bar.
        disposables.add(ZallaviaResources.getInstance().pharmacyUrl(pharmacyMode.mode).subscribe(result -> {
            if (result.getStatus() == ZallaviaResources.PharmacyUrlResult.Status.Done) {
                WebViewActivity.openWebView(this, result.getUrl(), "");
            }
        }, error -> showSnackBar(R.string.message_pleasetryagain)));
    }

    @Override
    public void openDiaryScreen() {
        startActivity(new Intent(this, DiaryActivity.class));
    }

    @Override
    public void openReportScreen(String title) {
        Intent intent = new Intent(this, ReportActivity.class);
        // The title is passed through ReportActivity's own extra key.
        intent.putExtra(ReportActivity.Companion.getEXTRA_ACTIVITY_TITLE(), title);
        startActivity(intent);
    }

    @Override
    public void openSettingsScreen() {
        // Started for a result so that closing settings triggers the refresh in onActivityResult.
        startActivityForResult(new Intent(this, PreferencesScreenActivity.class), REQUEST_OPEN_SETTINGS);
    }

    @Override
    public void openAppointmentScreen() {
        startActivity(new Intent(this, AppointmentsListActivity.class));
    }

    @Override
    public void openMeasurementsScreen() {
        startActivity(new Intent(this, MeasurementsListActivity.class));
    }

    @Override
    public void openDoctorsScreen() {
        startActivity(new Intent(this, DoctorListActivity.class));
    }

    @Override
    public void onFeedbackClicked() {
        ContactSupportLauncher.Companion.openContactSupportFlow(this);
    }

    @Override
    public boolean canShowPharmacyScreen() {
        // The more-options fragment asks this before offering the pharmacy entry.
        return ProjectCoBrandingManager.getInstance().isPharmacyEnabled();
    }

    @Override
    public void onUpgradeToPremium() {
        // Started for a result with the REQUEST_PREMIUM code.
        startActivityForResult(new Intent(this, IapActivity.class), REQUEST_PREMIUM);
    }

    @Override
    public void openReminderTroubleShooting() {
        // Opens the reminder problem screen in troubleshooting mode.
        ReminderProblemActivity.start(this, Mode.TROUBLESHOOTING);
    }

    // FeedFragment.OnFragmentInteractionListener

    @Override
    public void showFeedExternalContentDialog() {
        // The consent is asked once; UserFragmentInteractionDelegate handles the answer.
        if (Config.loadBooleanPref("PREF_KEY_EXTERNAL_CONTENT_FEED_TAKEDA_SHOWN", this)) {
            return;
        }
        // Not cancelable, so the user must answer with one of the two buttons. The tag routes the
        // answer to the delegate.
        new UserActionDialogBuilder().setTag(TAG_FRAGMENT_TAKEDA_DIALOG)
                .setMessage(getString(R.string.feed_external_content_message))
                .setPositiveButtonText(getString(R.string.ok))
                .setNegativeButtonText(getString(R.string.button_cancel))
                .setCancelable(false)
                .build()
                .show(getFragmentManager(), TAG_FRAGMENT_TAKEDA_DIALOG);
    }

    // OnUserActionFragmentInteractionListener

    @Override
    public void onUserActionPositiveClicked(String tag, boolean checked) {
        // The three user-action callbacks are forwarded unchanged; the delegate tells dialogs
        // apart by tag.
        userFragmentInteractionDelegate.onUserActionPositiveClicked(tag, checked);
    }

    @Override
    public void onUserActionNegativeClicked(String tag, boolean checked) {
        userFragmentInteractionDelegate.onUserActionNegativeClicked(tag, checked);
    }

    @Override
    public void onUserActionCancelDialog(String tag) {
        userFragmentInteractionDelegate.onUserActionCancelDialog(tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Settings and user-edit results are handled; other request codes only reach super.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OPEN_SETTINGS) {
            // The pill box style may have changed in the settings.
            viewModel.sendRefreshCurrentFragmentEvent();
        } else if (requestCode == REQUEST_EDIT_USER || requestCode == REQUEST_EDIT_MED_FRIEND) {
            // Editing the user or a med friend can change the user layouts, so they are rebuilt
            // and reloaded.
            refreshUserLayoutsAndReload();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then returns to MAIN from any other screen. Only on
        // MAIN does it leave the activity.
        if (mDrawerLayout != null && isDrawerOpen()) {
            closeLeftDrawer();
        } else if (viewModel.getCurrentScreen().getValue() != Screen.MAIN) {
            viewModel.showScreen(Screen.MAIN);
        } else {
            super.onBackPressed();
        }
    }

    // DefaultActivitySideDrawer

    @Override
    protected void onDrawerOpened() {
    }

    @Override
    protected void onDrawerClosed() {
    }

    @Override
    protected void onUserChanged(User newUser) {
        // Every screen shows data of the current user, so the visible one is rebuilt.
        viewModel.sendRefreshCurrentFragmentEvent();
        // After the refresh, controls are hidden to match the new user's type and the avatar badge
        // is redrawn.
        hideControlsByUserType(newUser);
        setAvatarBadge();
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        // Returns MAIN when the view model is not set yet or holds no screen, keeping the NonNull
        // contract.
        Screen screen = viewModel != null ? viewModel.getCurrentScreen().getValue() : null;
        return screen != null ? screen : Screen.MAIN;
    }

    @Override
    public boolean isEventShouldSend() {
        // Always true for this screen.
        return true;
    }
}
