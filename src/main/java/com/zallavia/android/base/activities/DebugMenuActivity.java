/*
 * A debug settings screen built on the framework PreferenceActivity, with an AppCompatDelegate
 * added so it can show an AppCompat toolbar. onCreate inflates the preference XML, then calls a
 * series of set/run helpers. Each helper looks up one preference by key and either sets its
 * summary or attaches a click or change listener. The listeners toggle static flags, start upgrade
 * actions, syncs and the request queue, add feed cards, or log tokens and ids. The four DAOs are
 * static and resolved from the application component once, when the class is initialised, so every
 * instance shares them.
 */
package com.zallavia.android.base.activities;

import android.app.ActivityManager;
import android.app.job.JobScheduler;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.actions.upgrade.ActionFixDuplication;
import com.zallavia.android.base.actions.upgrade.ActionFixNonMatchedItem;
import com.zallavia.android.base.actions.upgrade.ActionMeasurementsToTrackersMigration;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.UpdateUserResponseHandler;
import com.zallavia.android.base.dialogs.GenericMessageDialog;
import com.zallavia.android.base.feed.cards.MedfriendAlertCard;
import com.zallavia.android.base.feed.cards.RingtonesPromotionCard;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managealarms.dailyActions.DailyAlarmSetManager;
import com.zallavia.android.base.managerobjects.FullSyncManager;
import com.zallavia.android.base.monitoring.MonitoringManager;
import com.zallavia.android.base.service.UpgradeForegroundService;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.utils.truetime.TrueTime;
import com.zallavia.converters.UserToUpdateUserRequestDtoConverter;
import com.zallavia.db.base.dao.FeedCardStateDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.UpdateUserRequestDto;

import java.sql.SQLException;
import java.util.List;

public class DebugMenuActivity extends PreferenceActivity implements AppCompatCallback {
    /**
     * These initialisers run at class initialisation, so MyApplication.sInstance and its app
     * component must already exist before this activity class is first touched.
     */
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    private static ScheduleItemDao scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
    private static FeedCardStateDao feedCardStateDao = MyApplication.sInstance.getAppComponent().getFeedCardStateDao();

    /**
     * Hosts AppCompat features, here the toolbar, inside an activity that does not extend
     * AppCompatActivity; it is created in onCreate and used only there.
     */
    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize theme colors
        StyleHelper.applyAppTheme(this);

        // Define a delegate to allow usage of appCompat toolbar
        delegate = AppCompatDelegate.create(this, this);
        // The delegate's onCreate must run before its setContentView, and the layout must go
        // through the delegate so it can attach the toolbar as the action bar.
        delegate.onCreate(savedInstanceState);
        delegate.setContentView(R.layout.preferences_wrapper);

        Toolbar toolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
        // Making the toolbar the support action bar is what routes its navigation icon clicks to
        // onOptionsItemSelected as android.R.id.home.
        delegate.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        toolbar.setTitleTextColor(getResources().getColor(com.zallavia.orm.R.color.white));
        toolbar.setTitle(R.string.debug_menu);

        // Must come before every helper below, because each one calls findPreference on keys that
        // exist only after debug_menu is inflated.
        addPreferencesFromResource(R.xml.debug_menu);

        setShowLogs();
        setTrueTime();
        setThemeColor();
        setFeed();
        setPrintFirebaseToLog();
        setPrintUserIdToLog();
        setShowScreenDensity();
        setWorker();
        setClearData();
        setMonitoring();

        setUnauthorizeToken();

        resetQueueService();

        runContinuesService();

        runFullSync();

        setCountry();

        runDryRun();
    }

    /**
     * Any change to the switch, whether it is turned on or off, calls updateUser with the fixed
     * code "us"; newValue is not read, and returning true lets the switch keep its new state.
     */
    private void setCountry() {
        SwitchPreference reset = (SwitchPreference) findPreference("debug_menu_us_user");
        reset.setOnPreferenceChangeListener((preference, newValue) -> {
            updateUser("us");
            return true;
        });
    }

    /**
     * Builds an update request from the default user and sends it asynchronously. Users with no
     * server id, meaning null or an id below 1, are skipped with a warning, so no request goes
     * out. Before sending, the country is written both onto the in-memory User and onto the DTO.
     * The DTO also carries the stored advertising id, the app version and the joined timestamp
     * read from Config.
     */
    private void updateUser(String country) {
        User defaultUser = MyApplication.sInstance.getDefaultUser();
        if (defaultUser == null || defaultUser.getServerId() < 1) {
            Mlog.w("DebugMenu", "no server id");
            return;
        }

        // This changes only the in-memory default user object; nothing in this method saves it
        // through UserDao.
        defaultUser.setCountry(country);
        UpdateUserRequestDto dto = UserToUpdateUserRequestDtoConverter.toDto(defaultUser,
                Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", DebugMenuActivity.this),
                Config.loadAppVersionPref(DebugMenuActivity.this),
                Config.loadLongPref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", DebugMenuActivity.this));
        dto.setCountry(country);
        try {
            // The call is only enqueued; UpdateUserResponseHandler handles the result later. Any
            // exception thrown while enqueuing is swallowed, so the switch change still completes.
            ZallaviaResources.getInstance().userResource().updateUser(defaultUser.getServerId(), dto)
                    .enqueue(UpdateUserResponseHandler.class);
        } catch (Exception e) {
            // ignored
        }
    }

    private void setClearData() {
        Preference clearData = findPreference("debug_menu_clear_data");
        clearData.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // ActivityManager.clearApplicationUserData wipes the app's local data, and the
                // system then kills the app's process, so nothing after this click runs in this
                // process.
                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                manager.clearApplicationUserData();
                return true;
            }
        });
    }

    private void runDuplicationFixingService() {
        Preference fixDuplication = findPreference("debug_menu_fix_duplication");
        fixDuplication.setOnPreferenceClickListener(preference -> {
            // Hands ActionFixDuplication to UpgradeForegroundService through its helper, so the
            // work runs in the service rather than in this click handler; the toast only confirms
            // the start.
            UpgradeForegroundService.UpgradeHelper.startActionUpgradeProcess(DebugMenuActivity.this, new ActionFixDuplication());

            Toast.makeText(getApplicationContext(), "Fix duplications", Toast.LENGTH_LONG).show();
            return true;
        });
    }

    private void runFullSync() {
        Preference fullSync = findPreference("debug_menu_run_full_sync");
        fullSync.setOnPreferenceClickListener(preference -> {
            // The current default user is passed as returned by the application, together with
            // this activity as context.
            FullSyncManager.INSTANCE.executeFullSyncDebug(MyApplication.sInstance.getDefaultUser(), DebugMenuActivity.this);

            Toast.makeText(getApplicationContext(), "run sync", Toast.LENGTH_LONG).show();
            return true;
        });
    }

    private void runNonMatchedFixingService() {
        Preference fixNonMatchedItems = findPreference("debug_menu_fix_nonmatched");
        fixNonMatchedItems.setOnPreferenceClickListener(preference -> {
            // Works the same way as the duplication fix, but passes ActionFixNonMatchedItem to the
            // upgrade service.
            UpgradeForegroundService.UpgradeHelper.startActionUpgradeProcess(DebugMenuActivity.this, new ActionFixNonMatchedItem());

            Toast.makeText(getApplicationContext(), "Fix not matched", Toast.LENGTH_LONG).show();
            return true;
        });
    }

    private void runContinuesService() {
        Preference continuesService = findPreference("debug_menu_run_continues");
        continuesService.setOnPreferenceClickListener(preference -> {
            // Starts the daily item creation action through ActionRunner; the toast shows at once
            // and does not wait for the result.
            ActionRunner.startActionDailyItemCreation(this);
            Toast.makeText(getApplicationContext(), "run continues", Toast.LENGTH_LONG).show();
            return true;
        });
    }

    private void runDryRun() {
        Preference dryRun = findPreference("debug_menu_dry_run");
        dryRun.setOnPreferenceClickListener(preference -> {
            // Although the key and toast say dry run, this handler passes
            // ActionMeasurementsToTrackersMigration to the upgrade service.
            UpgradeForegroundService.UpgradeHelper.startActionUpgradeProcess(DebugMenuActivity.this, new ActionMeasurementsToTrackersMigration());

            Toast.makeText(getApplicationContext(), "run dry run", Toast.LENGTH_LONG).show();
            return true;
        });
    }

    private void resetQueueService() {
        Preference restartService = findPreference("debug_menu_reset_queue_service");
        restartService.setOnPreferenceClickListener(preference -> {
            // getSystemService may return null, so the cancel is guarded. Either way, startQueue
            // below still runs.
            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                // id of the queue job
                scheduler.cancel(1009);
            }

            // Runs after the cancel, so the queue is started again after its scheduled job with id
            // 1009 has been removed.
            ZallaviaResources.getInstance().startQueue();

            return true;
        });
    }

    private void setShowLogs() {
        SwitchPreference logs = (SwitchPreference) findPreference("debug_menu_show_log");
        // The initial state comes from the static Config.DEBUG_FLAG. Changes update that flag and
        // Mlog's debug mode in memory only; this code does not save them to a preference.
        logs.setChecked(Config.DEBUG_FLAG);
        logs.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // SwitchPreference reports its new value as a Boolean, so the unboxing cast is
                // valid here.
                Config.DEBUG_FLAG = (boolean) newValue;
                Mlog.setDebugMode(Config.DEBUG_FLAG);
                return true;
            }
        });
    }

    private void setTrueTime() {
        SwitchPreference trueTime = (SwitchPreference) findPreference("debug_use_true_time");
        trueTime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // This only flips the static TrueTime.USE_TRUE_TIME flag. Unlike the log switch,
                // the checked state is not set from the flag when the screen opens.
                TrueTime.USE_TRUE_TIME = (boolean) newValue;
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's home/up item has an action, which is going back. The method returns
        // true for every item, so every menu selection counts as handled.
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return true;
    }

    private void setThemeColor() {
        ListPreference themes = (ListPreference) findPreference("debug_menu_theme_style");
        // Set once when the screen is created; after a change, the app reload below rebuilds the
        // screen with the new name.
        themes.setSummary("Selected style: " + StyleHelper.getCurrentThemeColor().getColorName());

        themes.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                String value = String.valueOf(o);
                // The selected entry value of the ListPreference is turned into a theme colour id,
                // which is then saved for the default user.
                int colorId = StyleHelper.getThemeColorId(preference.getContext(), value);

                StyleHelper.persistUserStyle(preference.getContext(), ((MyApplication) Common.getContext()).getDefaultUser(), colorId);
                // The reload is needed because the theme is applied only at creation, through
                // StyleHelper.applyAppTheme in onCreate.
                StyleHelper.reloadApp(preference.getContext());

                return true;
            }
        });
    }

    private void setMonitoring() {
        Preference monitoring = findPreference("debug_menu_start_monitoring");

        monitoring.setOnPreferenceClickListener(preference -> {
            // Asks MonitoringManager to schedule a monitoring run right away, using the
            // preference's context.
            MonitoringManager.scheduleMonitorNow(preference.getContext());
            return true;
        });
    }

    private void setWorker() {
        SwitchPreference worker = (SwitchPreference) findPreference("run_worker_every_15_minutes");
        worker.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The value is saved under the same key as the switch before
                // DailyAlarmSetManager.start is called, so the new setting is already stored when
                // the manager restarts.
                Config.saveBooleanPref("run_worker_every_15_minutes", (boolean) newValue, preference.getContext());
                DailyAlarmSetManager.start(getApplicationContext());

                return true;
            }
        });
    }

    private void setFeed() {
        Preference clearStates = findPreference("debug_feed_clear_states");
        clearStates.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clears stored feed card states through the DAO, passing 0 as the argument.
                feedCardStateDao.deleteFeedDbItemStatusOlder(0);
                return true;
            }
        });

        Preference addMedfriendAlertCard = findPreference("debug_feed_add_medfriend_alert_card");
        addMedfriendAlertCard.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The card is built from the first medfriend, that friend's first schedule group,
                // and the last item in that group. Each step stops with a toast if its result is
                // null or empty.
                List<User> medFriendsUsers = userDao.getMedFriendsUsers();
                if (medFriendsUsers == null || medFriendsUsers.size() == 0) {
                    showSnackBar("Error: You don't have at any medfriend. Please connect to one first.");
                    return true;
                }
                List<ScheduleGroup> userGroups = scheduleGroupDao.getAllUserGroups(medFriendsUsers.get(0));
                if (userGroups == null || userGroups.size() == 0) {
                    showSnackBar("Error: Make sure that your first medfriend has any scheduled items.");
                    return true;
                }
                ScheduleItem scheduleItem = null;
                try {
                    scheduleItem = scheduleItemDao.getLastGroupItem(userGroups.get(0));
                    if (scheduleItem == null) {
                        showSnackBar("Error: Make sure that your first medfriend has any scheduled items.");
                        return true;
                    }
                } catch (SQLException e) {
                    Mlog.e(getClass().getSimpleName(), e.getMessage());
                }

                // The confirmation toast is shown before addMedfriendCard is called.
                showSnackBar("Medfriend alert card was added");
                MedfriendAlertCard.addMedfriendCard(medFriendsUsers.get(0), userGroups.get(0), scheduleItem);
                return true;
            }
        });

        Preference addRingtonesPromoCard = findPreference("debug_feed_add_ringtones_promo_card");
        addRingtonesPromoCard.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                RingtonesPromotionCard.addRingtonesPromotionCard();
                showSnackBar("Ringtones promo card was added");
                return true;
            }
        });
    }

    /**
     * Despite its name, this shows a short Toast.
     */
    private void showSnackBar(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void setPrintFirebaseToLog() {
        Preference printFirebaseToken = findPreference("debug_menu_print_firebase_token");
        printFirebaseToken.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // getToken is asynchronous: the click handler returns at once, and the token or
                // the failure is logged later by the listeners. An empty or null token is logged
                // as a fixed message instead.
                FirebaseMessaging.getInstance().getToken()
                        .addOnSuccessListener(token ->
                                Mlog.d("firebase token", TextUtils.isEmpty(token) ? "firebase token is NULL" : token))
                        .addOnFailureListener(e ->
                                Mlog.w("firebase token", "Failed to get a token", e));

                return true;
            }
        });
    }

    private void setUnauthorizeToken() {
        Preference unAuthorizeToken = findPreference("debug_menu_unauthorize");

        unAuthorizeToken.setOnPreferenceClickListener(preference -> {
            Mlog.i("debug", "unAuthorize user");
            // Replaces the client's tokens with random values; as the log line says, the aim is to
            // put the user in an unauthorized state for testing.
            ZallaviaResources.getInstance().setRandomTokens();
            return true;
        });
    }

    private void setPrintUserIdToLog() {
        Preference printUserIdToLog = findPreference("debug_menu_show_user_id");
        printUserIdToLog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Uses getApplication here rather than MyApplication.sInstance, since both refer
                // to the same application.
                User user = ((MyApplication) getApplication()).getDefaultUser();

                if (user == null) {
                    // A null user shows the message only in the dialog, with nothing logged; a
                    // user that exists is shown and also logged.
                    showGenericDialog("USER IS NULL");
                } else {
                    showGenericDialog(String.valueOf(user.getServerId()));
                    Mlog.i("User information", "userId: " + user.getServerId());
                }
                return true;
            }
        });
    }

    private void showGenericDialog(String message) {
        // The title is always "User id". The framework getFragmentManager is used because
        // PreferenceActivity is not a FragmentActivity.
        GenericMessageDialog dialog = GenericMessageDialog.newInstance("User id", message);
        dialog.show(getFragmentManager(), GenericMessageDialog.class.getSimpleName());
    }

    private void setShowScreenDensity() {
        Preference screenDensityPreference = findPreference("debug_menu_screen_density");
        // Read once, when the screen is created. For example, on a 3.0 density screen with the
        // default font scale, the summary reads "dp: 3.0, sp: 3.0".
        String density = "dp: " + getResources().getDisplayMetrics().density + ", sp: " + getResources().getDisplayMetrics().scaledDensity;
        screenDensityPreference.setSummary(density);
    }

    /**
     * Empty because the screen needs no reaction when an action mode starts.
     */
    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    /**
     * Empty for the same reason when an action mode finishes.
     */
    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }
}
