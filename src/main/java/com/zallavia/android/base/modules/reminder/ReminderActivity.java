/*
 * Shows a reminder screen that can appear over the lock screen and turn the display on. It
 * connects a ReminderPresenter to the ReminderFragment and to itself as the view. Dialogs and
 * bottom sheets opened here report back through the listener interfaces the activity implements,
 * and their results go to the presenter. When the intent asks for sound, onCreate binds
 * SoundService and playback starts once the bind connects. Any user interaction or onPause stops
 * the sound and unbinds, and onDestroy releases a bind still pending. While a picker, survey or
 * snooze dialog is open, a blocker view covers the screen and the matching callback hides it.
 */
package com.zallavia.android.base.modules.reminder;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zallavia.android.base.activities.DefaultAppCompatActivity;
import com.zallavia.android.base.activities.MyPlacesActivity;
import com.zallavia.android.base.activities.PreferencesScreenActivity;
import com.zallavia.android.base.activities.TakeDialogActivity;
import com.zallavia.android.base.client.fragments.AlarmSnoozeDialogFragment;
import com.zallavia.android.base.client.fragments.ListOptionsSingleItemDialogFragment;
import com.zallavia.android.base.client.fragments.SkipSurveyBsdFragment;
import com.zallavia.android.base.client.fragments.TimePickerBsdFragment;
import com.zallavia.android.base.client.fragments.UserActionDialogFragment;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.SafetyNetHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managerobjects.DeviceManager;
import com.zallavia.android.base.managerobjects.NotificationSoundManager;
import com.zallavia.android.base.managerobjects.UserActivityRequestComponent;
import com.zallavia.android.base.modules.interactors.ActionItemInteractor;
import com.zallavia.android.base.popup_managing.popups.PopupNoReminder;
import com.zallavia.android.base.popup_managing.popups.PopupReminderIssueDetected;
import com.zallavia.android.base.popup_managing.popups.PopupShownOverAppsNoPermission;
import com.zallavia.android.base.reminderproblem.detection.DeviceProblemManager;
import com.zallavia.android.base.service.SoundService;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.Source;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class ReminderActivity extends DefaultAppCompatActivity implements ReminderContract.Activity, PopupMenu.OnMenuItemClickListener,
        AlarmSnoozeDialogFragment.DialogListener, ListOptionsSingleItemDialogFragment.DialogListener,
        OnUserActionFragmentInteractionListener, TimePickerBsdFragment.OnTimePickerInteraction,
        SkipSurveyBsdFragment.OnSurveyInteractionListener {

    private static final String TAG = ReminderActivity.class.getSimpleName();
    /**
     * Request code for the system location settings screen, which is opened from the
     * enable-location dialog's positive button.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 4;
    /**
     * Boolean extra. When it is true on a first creation, onCreate binds SoundService so that the
     * reminder sound plays.
     */
    public static final String EXTRA_PLAY_SOUND_SERVICE = "EXTRA_PLAY_SOUND_SERVICE";
    /**
     * Int extra, defaulting to 0, which is passed to NotificationSoundManager.getSoundUri to pick
     * the sound to play.
     */
    public static final String EXTRA_SNOOZE_COUNTER = "EXTRA_SNOOZE_COUNTER";
    /**
     * Tag of the enable-location dialog, matched in the user-action callbacks to recognise its
     * buttons.
     */
    public static final String FRAGMENT_ENABLE_LOCATION = "FRAGMENT_ENABLE_LOCATION";

    /**
     * Key of a Serializable Date extra. onCreate reads the literal with the same value and falls
     * back to the current time when it is absent.
     */
    public final static String EXTRA_DATE = "EXTRA_DATE";
    private ReminderFragment mReminderFragment;
    private ReminderPresenter mPresenter;
    /**
     * Overlay made visible by blockUi while a dialog or bottom sheet is open; unblockUi hides it
     * again.
     */
    private View uiBlockerView;

    /**
     * Id given to the popup-preference list dialog so that onListSingleOptionDialogItemClick can
     * tell its result apart.
     */
    private static final int TIP_ID_POPUP = 1;

    private SoundService mSoundService;
    /**
     * True only between onServiceConnected and either stopSound or onServiceDisconnected, so sound
     * is stopped only on a live service.
     */
    private boolean mIsServiceBound;
    /**
     * Records that bindService succeeded. It is cleared before each unbind so that stopSound and
     * onDestroy together unbind at most once.
     */
    private boolean mSoundBindRequested;
    /**
     * Set by the app component in onCreate. It must be injected before the presenter is built,
     * because the presenter receives it.
     */
    @Inject UserDao userDao;

    /**
     * The sound starts only after the bind completes. stopSound() and onDestroy unbind, so the
     * connection must stay the same object that was passed to bindService.
     */
    private ServiceConnection mSoundServiceConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            mIsServiceBound = false;
            Log.d(TAG, "SoundService: onServiceDisconnected");
        }

        public void onServiceConnected(ComponentName name, IBinder boundService) {
            Log.d(TAG, "SoundService: onServiceConnected");
            mIsServiceBound = true;

            NotificationSoundManager notificationSoundManager = new NotificationSoundManager();

            // The sound is chosen from the saved notification-sound preference and the snooze
            // counter extra.
            Uri soundPath = Uri.parse(notificationSoundManager.getSoundUri(ReminderActivity.this, Config.loadNotificationSoundPref(ReminderActivity.this), getIntent().getIntExtra(EXTRA_SNOOZE_COUNTER, 0)));
            // Custom audio files need storage access; fall back to the default sound without it
            if (soundPath.getPath() != null && soundPath.getPath().contains("/zallaviaAudio/")
                    && ContextCompat.checkSelfPermission(ReminderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                soundPath = Settings.System.DEFAULT_NOTIFICATION_URI;

            }

            // The cast assumes the binder comes from SoundService running in this process.
            SoundService.MyBinder serviceBinder = (SoundService.MyBinder) boundService;
            mSoundService = serviceBinder.getService();
            mSoundService.playSound(soundPath);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 27 and up the activity's own methods show it over the lock screen and wake the
        // display; older versions use window flags. Both paths run before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        super.onCreate(savedInstanceState);
        // Injection has to come before the ReminderPresenter constructor below, which takes
        // userDao.
        MyApplication.sInstance.getAppComponent().inject(this);

        StyleHelper.applyAppTheme(this);
        setStatusBarColor(getResources().getColor(R.color.reminder_toolbar_background));

        setContentView(R.layout.reminder_layout);
        setMaterialTransitions();

        uiBlockerView = findViewById(R.id.ui_blocker);

        Date date = null;
        if (getIntent().hasExtra("EXTRA_DATE")) {
            date = (Date) getIntent().getSerializableExtra("EXTRA_DATE");
        } else {
            date = new Date();
        }

        // The null check skips binding when the activity is recreated from saved state, so a
        // rotation does not start the sound again.
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_PLAY_SOUND_SERVICE, false)) {
            Intent service = new Intent(this, SoundService.class);
            mSoundBindRequested = bindService(service, mSoundServiceConnection, Context.BIND_AUTO_CREATE);
        }

        // The fragment is declared in reminder_layout, so this lookup only works after
        // setContentView.
        mReminderFragment = (ReminderFragment) getSupportFragmentManager().findFragmentById(R.id.reminder_fragment);

        EventsHelper.sendReminderV1ShownEvent("default");

        // Setting presenter
        mPresenter = new ReminderPresenter(date, mReminderFragment, this, new ActionItemInteractor(this, Source.REMINDER_SCREEN), this, userDao);
        // Lets the presenter receive this activity's lifecycle callbacks.
        registerActivityCallbacks(mPresenter);

        UserActivityRequestComponent.send(this);

        ReminderSingleLiveEvent.INSTANCE.getMyPlaceSet()
                .observe(this, myPlacesSet -> {
                    if (myPlacesSet) {
                        // The geo snooze runs 500 ms after a place is set. It is posted on
                        // geoHandler so that onDestroy can cancel it if the activity goes away
                        // first.
                        geoHandler.postDelayed(() -> {
                            mPresenter.setRequestPermissionInProgress(true);
                            mPresenter.setGeoSnooze();
                        }, 500);
                    }
                });
    }

    /**
     * Created when the activity is constructed, so it posts to that thread's looper.
     */
    private final Handler geoHandler = new Handler();

    @Override
    protected void onDestroy() {
        // Drops a pending geo-snooze callback so it cannot run against a destroyed activity.
        geoHandler.removeCallbacksAndMessages(null);
        // A bind that never connected, or was not unbound by stopSound, is released here.
        if (mSoundBindRequested) {
            mSoundBindRequested = false;
            unbindService(mSoundServiceConnection);
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.REMINDER;
    }

    @Override
    public void hideProgressUi() {
    }

    @Override
    public void showTimePickerDialog(long actualDateTimeInMillies, int timePickerHour, int timePickerMinutes) {
        // The blocker stays up until onDatePicked or onTimePickerDismissed unblocks it.
        blockUi();
        TimePickerBsdFragment
                .newInstance(
                        timePickerHour,
                        timePickerMinutes,
                        actualDateTimeInMillies,
                        "reminder screen"
                )
                .show(getSupportFragmentManager(), TimePickerBsdFragment.class.getSimpleName());
    }

    @Override
    public void dismiss() {
        // Ends the activity through the exit transition, which in the end reaches finish() below.
        finishAfterTransition();
    }

    @Override
    public void finish() {
        EventsHelper.leaveBreadcrumb("ReminderActivity.finish()");
        // When this activity is the root of its task, the whole task is removed as well; otherwise
        // only this activity finishes.
        if (isTaskRoot()) {
            finishAndRemoveTask();
        } else {
            super.finish();
        }

        // Runs after finishing, so when an issue is found MainActivity opens in place of returning
        // to whatever screen was underneath.
        if (shouldTakeUserToReminderIssuePopup()) {
            openReminderIssuePopup();
        }
    }

    private boolean shouldTakeUserToReminderIssuePopup() {
        // Both the issue-solving flow must be enabled and an issue must be detected.
        return DeviceProblemManager.shouldShowReminderIssueSolvingFlow() && isReminderIssueDetected();
    }

    private boolean isReminderIssueDetected() {
        // An issue counts only if detection reports one and at least one of the two issue popups
        // wants to show.
        return DeviceProblemManager.areReminderIssueDetected(this)
                && (new PopupNoReminder().shouldShowSync(this)
                        || new PopupReminderIssueDetected().shouldShowSync(this));
    }

    private void openReminderIssuePopup() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showTakeDialog(@NotNull View sharedElement, @NotNull ScheduleItem item) {
        EventsHelper.leaveBreadcrumb("ReminderActivity.showTakeDialog()");
        // Opens the take dialog for the item's id, labelled with the reminder screen as its
        // source.
        TakeDialogActivity.ScreenHelper.startTakeDialogActivity(
                this,
                null,
                item.getId(),
                "reminder screen"
        );
    }

    @Override
    public void showSkipSurvey(@NotNull List<? extends ScheduleItem> items) {
        // The items are copied into an ArrayList because that is the type newInstance takes.
        // onSurveyDismissed later unblocks the UI.
        blockUi();
        SkipSurveyBsdFragment.newInstance(new ArrayList<ScheduleItem>(items))
                .show(getFragmentManager(), SkipSurveyBsdFragment.class.getSimpleName());
    }

    @Override
    public void showProgressUi() {

    }

    @Override
    public void showSettingsScreen(View anchor) {

        // When the device is not allowed to show the reminder, the settings screen opens directly
        // and the menu is skipped.
        if (!DeviceManager.isDeviceAllowToShowReminder()) {
            openReminderSettings();
        } else {
            PopupMenu popup = new PopupMenu(this, anchor);
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.reminder_menu);
            popup.show();
        }
    }

    @Override
    public void showSnoozeUi() {
        // The dialog is shown under its class name as tag, which dismissSnoozeDialog uses to find
        // it after a pick or a cancel.
        blockUi();
        AlarmSnoozeDialogFragment.getInstance()
                .show(getFragmentManager(), AlarmSnoozeDialogFragment.class.getSimpleName());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.settings:
                openReminderSettings();
                break;
            case R.id.reminder_preferences:
                // When a passcode protects the app, the popup preference cannot be changed, so
                // only an explanatory dialog is shown.
                if (Config.isAppProtectedByPasscode(this)) {
                    // show an popup saying the passcode prevent the users from changing these settings
                    EventsHelper.sendPasscodeFlowEvent("Navigation: Cannot set popup notification alert");
                    new UserActionDialogBuilder()
                            .setTag("FRAGMENT_CANNOT_CHANGE_POPUP_SETTINGS_TAG")
                            .setTitle(getString(R.string.dialog_fragment_popup_settings_title))
                            .setMessage(getString(R.string.dialog_fragment_popup_settings_message))
                            .setPositiveButtonText(getString(R.string.dialog_fragment_popup_settings_positive_button_text))
                            .setCancelable(false)
                            .build().show(getFragmentManager(), UserActionDialogFragment.class.getSimpleName());
                } else {
                    EventsHelper.sendReminderV1SettingsTappedEvent("popup preferences clicked");
                    // The saved preference index preselects the current choice. The pick comes
                    // back through onListSingleOptionDialogItemClick with TIP_ID_POPUP.
                    int showonlyPopupSelectedItem = Config.loadShowOnlyPopupPref(this);
                    DialogFragment popupPreferencesDialog = ListOptionsSingleItemDialogFragment.newInstance(getString(R.string.settings_use_popup), R.array.show_popup_entries, showonlyPopupSelectedItem, TIP_ID_POPUP);
                    popupPreferencesDialog.show(getFragmentManager(), popupPreferencesDialog.getClass().getSimpleName());
                }

                break;
        }
        // Every menu click is reported as handled, including ids not matched above.
        return true;
    }

    private void openReminderSettings() {
        EventsHelper.sendReminderV1SettingsTappedEvent("settings clicked");
        EventsHelper.leaveBreadcrumb("ReminderActivity openSettings");
        PreferencesScreenActivity.openMedRemindersPreferences(this);
    }

    @Override
    public void startMyPlace(int value) {
        Intent i = new Intent(this, MyPlacesActivity.class);
        i.putExtra("extra_address_location", value);
        startActivity(i);
    }

    @Override
    public void showGeoErrorMessage(String error) {
        showSnackBar(error);
    }

    @Override
    public void onSnoozeItemClick(int which) {
        // The presenter applies the chosen snooze option before the dialog is dismissed.
        mPresenter.snooze(which);
        dismissSnoozeDialog();
    }

    @Override
    public void onSnoozeItemCanceled() {
        EventsHelper.sendCancelSnoozeEvent();
        dismissSnoozeDialog();
    }

    /**
     * Shows an UI that asks the user to go turn the location service in order to use geofencing.
     */
    @Override
    public void showErrorGeofenceUi() {
        DialogFragment enableLocationDialog = new UserActionDialogBuilder()
                .setTag(FRAGMENT_ENABLE_LOCATION)
                .setTitle(getString(R.string.enable_location_title))
                .setMessage(getString(R.string.enable_location_services_ask))
                .setPositiveButtonText(getString(R.string.title_settings))
                .setNegativeButtonText(getString(R.string.button_cancel))
                .setCancelable(true).build();
        enableLocationDialog.show(getFragmentManager(), enableLocationDialog.getClass().getSimpleName());
    }

    @Override
    public void onListSingleOptionDialogItemClick(int which, int id) {
        if (id == TIP_ID_POPUP) {
            // Index 0 is saved as false and any other index as true; for example, which = 1 saves
            // true.
            Config.saveShowOnlyPopupPref(this, which != 0);

            // A non-zero choice on Android 10 and later without overlay permission shows a popup
            // about the missing permission.
            if (!hasAndroidQPermissionForValue(which)) {
                showNoAndroidQPermissionPopup();
            }
        }
    }

    @Override
    public void onListSingleOptionDialogCancel(int id) {

    }

    private boolean hasAndroidQPermissionForValue(int showOnlyPopupPrefValue) {
        // Only non-zero choices on Android 10 and later need overlay permission; every other case
        // counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && showOnlyPopupPrefValue != 0) {
            return Settings.canDrawOverlays(this);
        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private void showNoAndroidQPermissionPopup() {
        new PopupShownOverAppsNoPermission().show(this);
    }

    @Override
    public void onUserActionPositiveClicked(String tag, boolean hardwareBackKey) {
        switch (tag) {
            case FRAGMENT_ENABLE_LOCATION:
                // calls settings to enable location and location mode
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
                break;
        }
    }

    @Override
    public void onUserActionNegativeClicked(String tag, boolean hardwareBackKey) {
        switch (tag) {
            case FRAGMENT_ENABLE_LOCATION:
                break;
        }
    }

    @Override
    public void onUserActionCancelDialog(String tag) {
        switch (tag) {
            case FRAGMENT_ENABLE_LOCATION:
                break;
        }
    }

    @Override
    public void onDatePicked(Calendar date) {
        unblockUi();
        mPresenter.onDatePicked(date.getTimeInMillis());
    }

    @Override
    public void onTimePickerDismissed() {
        unblockUi();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        turnScreenOnIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen wake is released first, then any playing sound is stopped and the service
        // unbound.
        turnScreenOffIfNeeded();

        stopSound();
    }

    private void turnScreenOnIfNeeded() {
        Window window = getWindow();
        int showOnlyPopupPref = Config.loadShowOnlyPopupPref(this);
        // The screen is woken only when the preference value is 1, for 15 * 1000 = 15000 ms.
        if (showOnlyPopupPref == 1) {
            UIHelper.WakeScreen(window, 15 * 1000);
        }
    }

    private void turnScreenOffIfNeeded() {
        UIHelper.ReleaseScreen(getWindow());
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key press silences the reminder.
        stopSound();
    }

    private void stopSound() {
        // Does nothing until the service has connected. Both flags are cleared before unbinding so
        // that onDestroy will not unbind a second time.
        if (mIsServiceBound && mSoundService != null) {
            mSoundService.stopSound();
            mSoundBindRequested = false;
            mIsServiceBound = false;
            unbindService(mSoundServiceConnection);
        }
    }

    @Override
    public void onBackPressed() {
        EventsHelper.sendReminderV1ClosedEvent("back button");
        super.onBackPressed();
    }

    @Override
    public void onSurveyDismissed(ArrayList<ScheduleItem> items) {
        unblockUi();
        mPresenter.onSurveyDismissed(items);
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    private void dismissSnoozeDialog() {
        unblockUi();
        // Looks up the dialog by the same tag showSnoozeUi used. The null check covers the case
        // where it is already gone.
        DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag(AlarmSnoozeDialogFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    private void blockUi() {
        uiBlockerView.setVisibility(View.VISIBLE);
    }

    private void unblockUi() {
        uiBlockerView.setVisibility(View.GONE);
    }

    @Override
    public void openSafetyNetFlow() {
        new SafetyNetHelper().openSafetyNetFlow(this, true);
    }
}
