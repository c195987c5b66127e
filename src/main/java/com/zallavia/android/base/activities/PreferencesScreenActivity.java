package com.zallavia.android.base.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.activities.passcode.set.SetPasscodeActivity;
import com.zallavia.android.base.client.views.preference.PasscodeCheckboxPreference;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managealarms.dailyActions.DailyAlarmSetManager;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managerobjects.AppReset;
import com.zallavia.android.base.utils.AlarmUtils;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Root settings screen (preferences_new). Each settings group opens in PreferenceNestedScreenActivity,
 * which calls back into the static helpers here to wire up the group's preferences.
 */
public class PreferencesScreenActivity extends DefaultPreferenceActivity implements AppCompatCallback {

    private static final String KEY_PASSCODE = "passcode";
    private static final int REQUEST_SET_PASSCODE = 1;

    private AppCompatDelegate delegate;
    private Disposable resetDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleHelper.applyAppTheme(this);
        delegate = AppCompatDelegate.create(this, this);
        delegate.setTheme(StyleHelper.getAppThemeStyle(this));
        delegate.onCreate(savedInstanceState);
        delegate.setContentView(R.layout.preferences_wrapper);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        delegate.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        toolbar.setTitle(R.string.title_settings);

        addPreferencesFromResource(R.xml.preferences_new);
        bindSummaries(getPreferenceScreen());
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The group entries of preferences_new are empty screens; each one opens its own XML.
        if (preference instanceof PreferenceScreen && getNestedLayout(preference.getKey()) != 0) {
            openNestedScreen(this, preference.getKey(), String.valueOf(preference.getTitle()), false);
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResultScreens(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (resetDisposable != null) {
            resetDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Removes all personal data in the background, then restarts the app from its launcher.
     */
    public void resetTheApp() {
        showProgress();
        resetDisposable = Observable.fromCallable(new PreferencesScreenResetCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    hideProgress();
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    finish();
                }, error -> {
                    hideProgress();
                    Log.e("PreferencesScreen", "App reset failed", (Throwable) error);
                    Toast.makeText(this, "Reset failed", Toast.LENGTH_LONG).show();
                });
    }

    /**
     * Removes all app data: the background part of resetTheApp, run by PreferencesScreenResetCallable.
     */
    public void resetTheAppInBackground() {
        AppReset.removeAllData(getApplicationContext(), true);
    }

    // Static helpers shared with PreferenceNestedScreenActivity

    /**
     * Opens a settings group. The key picks the preferences XML; an unknown key opens nothing.
     */
    public static void openNestedScreen(Context context, String key, String title, boolean showCreateAccountDialog) {
        int layout = getNestedLayout(key);
        if (layout == 0) {
            return;
        }
        Intent intent = new Intent(context, PreferenceNestedScreenActivity.class);
        intent.putExtra(PreferenceNestedScreenActivity.ARG_PREFERENCE_KEY, key);
        intent.putExtra(PreferenceNestedScreenActivity.ARG_PREFERENCE_TITLE, title);
        intent.putExtra(PreferenceNestedScreenActivity.ARG_PREFERENCE_LAYOUT, layout);
        intent.putExtra(PreferenceNestedScreenActivity.ARG_CREATE_ACCOUNT_DIALOG_KEY, showCreateAccountDialog);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static int getNestedLayout(String key) {
        if (key == null) {
            return 0;
        }
        switch (key) {
            case "settings_screen_general":
                return R.xml.preferences_layout_general;
            case "settings_med_reminders":
                return R.xml.preferences_layout_med_reminders;
            case "settings_morning_reminders":
                return R.xml.preferences_layout_morning_reminders;
            case "settings_evening_reminders":
                return R.xml.preferences_layout_evening_reminders;
            case "settings_pillbox_hours":
                return R.xml.preferences_layout_pillbox_hours;
            case "settings_weekend_mode":
                return R.xml.preferences_layout_weekend_mode;
            case "settings_positive_feedback_reminders":
                return R.xml.preferences_layout_positive_feedback_reminders;
        }
        return 0;
    }

    /**
     * The passcode setting lives in the general settings group.
     */
    public static void openPasscodePreferences(Context context) {
        openNestedScreen(context, "settings_screen_general", context.getString(R.string.title_settings), false);
    }

    /**
     * Same as openPasscodePreferences, and the group then suggests creating an account.
     */
    public static void openPasscodePreferencesWithCreateAccountDialog(Context context) {
        openNestedScreen(context, "settings_screen_general", context.getString(R.string.title_settings), true);
    }

    public static void openMedRemindersPreferences(Context context) {
        openNestedScreen(context, "settings_med_reminders", context.getString(R.string.access_reminder), false);
    }

    /**
     * Shows current values as summaries and applies the side effects of the group's settings.
     */
    public static void initNestedScreenPreferences(final PreferenceActivity activity, String key) {
        bindSummaries(activity.getPreferenceScreen());

        Preference morning = activity.findPreference("morning_reminder");
        if (morning != null) {
            morning.setOnPreferenceChangeListener((preference, newValue) -> {
                AlarmUtils.enableMorningAlarm(activity, (Boolean) newValue);
                return true;
            });
        }
        Preference evening = activity.findPreference("evening_reminder");
        if (evening != null) {
            evening.setOnPreferenceChangeListener((preference, newValue) -> {
                AlarmUtils.enableEveningAlarm(activity, (Boolean) newValue);
                return true;
            });
        }
        Preference weekly = activity.findPreference("positive_feedback_reminder");
        if (weekly != null) {
            weekly.setOnPreferenceChangeListener((preference, newValue) -> {
                AlarmUtils.setPositiveFeedbackNotification(activity, (Boolean) newValue, Config.loadPositiveFeedbackReminderHourPref(activity));
                return true;
            });
        }
        for (String weekendKey : new String[]{"settings_weekend_mode_toggle", "PREF_KEY_WEEKEND_MODE_HOUR"}) {
            Preference weekend = activity.findPreference(weekendKey);
            if (weekend != null) {
                Preference.OnPreferenceChangeListener summary = weekend.getOnPreferenceChangeListener();
                weekend.setOnPreferenceChangeListener((preference, newValue) -> {
                    // after the new value is kept: moved doses go back to their time, then move to the new hour;
                    // the daily job (which then runs each day) moves the doses of later weekends
                    new Handler(Looper.getMainLooper()).post(() -> {
                        ActionRunner.startActionWeekendMode(activity, true);
                        DailyAlarmSetManager.start(activity.getApplicationContext());
                    });
                    return summary == null || summary.onPreferenceChange(preference, newValue);
                });
            }
        }
        Preference passcode = activity.findPreference(KEY_PASSCODE);
        if (passcode instanceof PasscodeCheckboxPreference) {
            passcode.setOnPreferenceChangeListener((preference, newValue) -> {
                if ((Boolean) newValue) {
                    activity.startActivityForResult(new Intent(activity, SetPasscodeActivity.class), REQUEST_SET_PASSCODE);
                    return false;
                }
                Config.setPasscode(activity, null);
                ((PasscodeCheckboxPreference) preference).passcodeWasSet(false);
                return true;
            });
        }
    }

    /**
     * Refreshes the medication reminder summaries, which other screens may have changed.
     */
    public static void initNestedSettingsMedReminders(PreferenceActivity activity) {
        bindSummaries(activity.getPreferenceScreen());
    }

    public static void onActivityResultScreens(PreferenceActivity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SET_PASSCODE) {
            Preference passcode = activity.findPreference(KEY_PASSCODE);
            if (passcode instanceof PasscodeCheckboxPreference) {
                boolean set = Config.isAppProtectedByPasscode(activity);
                ((PasscodeCheckboxPreference) passcode).passcodeWasSet(set);
                ((PasscodeCheckboxPreference) passcode).setChecked(set);
            }
        }
    }

    /**
     * Text and list preferences show their value as summary, kept up to date on change.
     */
    private static void bindSummaries(PreferenceGroup group) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference instanceof EditTextPreference) {
                preference.setSummary(((EditTextPreference) preference).getText());
                preference.setOnPreferenceChangeListener((p, newValue) -> {
                    p.setSummary(String.valueOf(newValue));
                    return true;
                });
            } else if (preference instanceof ListPreference) {
                preference.setSummary(((ListPreference) preference).getEntry());
                preference.setOnPreferenceChangeListener((p, newValue) -> {
                    ListPreference list = (ListPreference) p;
                    int index = list.findIndexOfValue(String.valueOf(newValue));
                    p.setSummary(index >= 0 ? list.getEntries()[index] : null);
                    return true;
                });
            } else if (preference instanceof PreferenceGroup && !(preference instanceof PreferenceScreen)) {
                bindSummaries((PreferenceGroup) preference);
            }
        }
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.PREFERENCES_MAIN;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }
}
