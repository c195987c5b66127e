/*
 * Hosts one nested preference screen whose XML resource, key and title arrive as intent extras,
 * and gives it a toolbar through an AppCompatDelegate that this activity owns. userDao is injected
 * first in onCreate. The delegate then gets its theme and onCreate before the content view and
 * toolbar are set, and its onDestroy is forwarded. Preference setup and activity results go to
 * PreferencesScreenActivity's static helpers, and mKey also selects the analytics Screen. An
 * optional create-account dialog reports back through the listener callbacks, matched by tag.
 */
package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.fragments.UserActionDialogFragment;
import com.zallavia.android.base.eventbus.ResetTimeZoneEvent;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;
import com.squareup.otto.Subscribe;

import java.util.TimeZone;

import javax.inject.Inject;

public class PreferenceNestedScreenActivity extends DefaultPreferenceActivity implements AppCompatCallback, OnUserActionFragmentInteractionListener{

    public static final String ARG_PREFERENCE_KEY = "key";
    public static final String ARG_PREFERENCE_TITLE = "title";
    public static final String ARG_PREFERENCE_LAYOUT = "layout";
    public static final String ARG_CREATE_ACCOUNT_DIALOG_KEY = "show_create_account_dialog";

    /**
     * This tag is set on the account dialog and checked in the click callbacks to recognise it.
     */
    private final static String FRAGMENT_ACCOUNT_SUGGESTION_TAG = "FRAGMENT_ACCOUNT_SUGGESTION_TAG";
    @Inject
    UserDao userDao;

    /**
     * The nested screen key from the intent, which drives the helper setup, the refresh in
     * onResume and the Screen name.
     */
    private String mKey;
    /**
     * Created in onCreate, and its onCreate and onDestroy calls are forwarded from this activity's
     * own.
     */
    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplicationContext()).getAppComponent().inject(this);

        StyleHelper.applyAppTheme(this);
        // The toolbar, theme and content view all go through this delegate, with this activity as
        // its callback. The theme and onCreate must be set before setContentView.
        delegate = AppCompatDelegate.create(this, this);
        delegate.setTheme(StyleHelper.getAppThemeStyle(this));
        delegate.onCreate(savedInstanceState);

        delegate.setContentView(R.layout.preferences_wrapper);

        Toolbar toolbar = (Toolbar) findViewById(com.zallavia.onboarding.R.id.toolbar);
        delegate.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        toolbar.setTitleTextColor(getResources().getColor(com.zallavia.orm.R.color.white));

        mKey = getIntent().getStringExtra(ARG_PREFERENCE_KEY);
        String title = getIntent().getStringExtra(ARG_PREFERENCE_TITLE);
        int layoutResId = getIntent().getIntExtra(ARG_PREFERENCE_LAYOUT, 0);

        boolean showCreateAccountDialog = getIntent().getBooleanExtra(ARG_CREATE_ACCOUNT_DIALOG_KEY, false);

        if (showCreateAccountDialog) {
            // Clicks on the dialog arrive later in onUserActionPositiveClicked or
            // onUserActionNegativeClicked, matched by FRAGMENT_ACCOUNT_SUGGESTION_TAG.
            showAccountSuggestionDialog();
        }

        toolbar.setTitle(title);

        addPreferencesFromResource(layoutResId);

        // Optional key of a nested PreferenceScreen to open right away. It is ignored if the key
        // is empty or is not found in the XML just loaded.
        String defaultOpenedListPreference = getIntent().getStringExtra("default_opened_List_preference");
        if(!TextUtils.isEmpty(defaultOpenedListPreference)){
            PreferenceScreen keyPref = (PreferenceScreen)findPreference(defaultOpenedListPreference);
            if(keyPref != null){
                // opens the nested screen as if it had been tapped
                keyPref.onItemClick(null, null, 0, 0L);
            }
        }

        // Runs after the XML is loaded, with mKey telling the helper which screen it is setting
        // up.
        PreferencesScreenActivity.initNestedScreenPreferences(this, mKey);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the med reminders screen is refreshed on each resume.
        if ("settings_med_reminders".equals(mKey)) {
            PreferencesScreenActivity.initNestedSettingsMedReminders(this);
        }
    }

    private void showAccountSuggestionDialog() {
        EventsHelper.sendPasscodeFlowEvent("Navigation: Create account alert");
        UserActionDialogBuilder builder = new UserActionDialogBuilder();
        UserActionDialogFragment dialog = builder.setTag(FRAGMENT_ACCOUNT_SUGGESTION_TAG)
                .setTitle(getString(R.string.dialog_fragment_create_account_title))
                .setMessage(getString(R.string.dialog_fragment_create_account_message))
                .setPositiveButtonText(getString(R.string.dialog_fragment_create_account_positive_button_text))
                .setNegativeButtonText(getString(R.string.dialog_fragment_create_account_negative_button_text))
                .setCancelable(false)
                .build();

        dialog.show(getFragmentManager(), UserActionDialogFragment.class.getSimpleName());
    }

    // Events

    @Subscribe
    public void onTimezoneResetFinished(ResetTimeZoneEvent event) {
        try {
            // Hides the progress indicator and toasts the new default time zone's display name.
            // Any exception is only printed.
            hideProgress();
            Toast.makeText(this, getString(R.string.timezone_refresh_toast, TimeZone.getDefault().getDisplayName()), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Lifecycle handling

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that closing this screen plays no transition animation.
        overridePendingTransition(0,0);
    }

    //toolbar handling
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so nothing falls through to default handling.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded with this activity so the shared helper can act on them for the
        // current screen.
        PreferencesScreenActivity.onActivityResultScreens(this, requestCode, resultCode, data);
    }

    private Screen getNestedScreenName(String key) {
        // Any key not listed falls back to NESTED_SETTINGS; for example, settings_weekend_mode
        // maps to WEEKEND_MODE_SETTINGS.
        switch (key) {
            case "settings_screen_general":
                return Screen.GENERAL_SETTINGS;
            case "settings_weekend_mode":
                return Screen.WEEKEND_MODE_SETTINGS;
            case "settings_morning_reminders":
                return Screen.MORNING_REMINDER_SETTINGS;
            case "settings_evening_reminders":
                return Screen.EVENING_REMINDER_SETTINGS;
            case "settings_pillbox_hours":
                return Screen.PILLBOX_HOUR_SETTINGS;
            case "settings_med_reminders":
                return Screen.MED_REMINDER_SETTINGS;
        }
        return Screen.NESTED_SETTINGS;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return getNestedScreenName(mKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the delegate.onCreate call in onCreate.
        delegate.onDestroy();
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
    public androidx.appcompat.view.ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // Returning null leaves starting the action mode to the delegate's own handling.
        return null;
    }

    @Override
    public void onUserActionPositiveClicked(String tag, boolean deleteChecked) {
        switch (tag) {
            case FRAGMENT_ACCOUNT_SUGGESTION_TAG:
                EventsHelper.sendPasscodeFlowEvent("Create account alert tap create account");
                // The positive answer opens profile editing for the default user from userDao,
                // passed as the existuser extra, and this screen then finishes.
                User user = userDao.getDefault();
                Intent intent = new Intent(this, EditProfileActivity.class);
                intent.putExtra("existuser", user);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onUserActionCancelDialog(String tag) {

    }

    @Override
    public void onUserActionNegativeClicked(String tag, boolean deleteChecked) {
        switch (tag) {
            case FRAGMENT_ACCOUNT_SUGGESTION_TAG:
                // Only records the event; nothing else changes.
                EventsHelper.sendPasscodeFlowEvent("Create account alert tap maybe later");
                break;
        }
    }
}
