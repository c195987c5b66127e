/*
 * Runs application start-up. Every call sets up the session-level services, and on the first
 * launch it also does one-time setup. It then applies preference defaults, locale and notification
 * channels, and finally installs the theme repository. A boolean preference records that the
 * first-launch work finished; it is written only after that work returns, so an exception midway
 * repeats it on the next launch. The other helpers cover user identity in crash reporters, OS and
 * data upgrades, locale resolution and feed cards, and most of them read or write flags through
 * Config. Several steps cast the Application to MyApplication, so it must be that type.
 */
package com.zallavia.android.base.managerobjects;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.actions.TrackersEncryptAction;
import com.zallavia.android.base.actions.upgrade.ActionEncryption;
import com.zallavia.android.base.actions.upgrade.ActionFixDuplication;
import com.zallavia.android.base.actions.upgrade.ActionFixGroupWithoutUuid;
import com.zallavia.android.base.actions.upgrade.ActionFixNonMatchedItem;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.feed.cards.NoRemindersFeedCard;
import com.zallavia.android.base.feed.cards.RingtonesPromotionCard;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.DarkModeHelper;
import com.zallavia.android.base.helpers.InfectingAppsHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.appsflyer.ZallaviaAppsFlyerConversionListener;
import com.zallavia.android.base.service.UpgradeForegroundService;
import com.zallavia.android.base.service.UpgradeService;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.common.ui.theme.DynamicTheme;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.db.security.EncryptionHelper;
import com.zallavia.db.security.cipher.Cryptographer;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkRequestManager;
import com.zallavia.network.v3.ZallaviaResources;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class ApplicationInitializer {

    private static final String TAG = "ApplicationInitializer";

    public static void init(Context context) {
        init((Application) context.getApplicationContext());
    }

    public static void init(Application application) {
        // sessionInitialization must run before singleInitialization, because createInstallationId
        // calls ZallaviaResources.getInstance(), and ZallaviaResources is initialized inside
        // sessionInitialization.
        sessionInitialization(application);
        if (isFirstInit(application)) {
            singleInitialization(application);
            saveFirstInitCompleted(application);
        }
        setPreferencesDefaults(application);
        initLocaleSettings(application);
        createNotificationChannels(application);

        // Init global DynamicTheme for different ui themes
        DynamicTheme.Companion.setRepository(
                ((MyApplication) application).getAppComponent().getThemeRepository()
        );
    }

    private static void singleInitialization(Application application) {
        // Records the time zone and creates the installation id once per install. Both helpers
        // also check their own stored value, so calling them again does no harm.
        Mlog.d(TAG, "start single init");
        saveCurrentTimeZoneOnlyOnce(application);
        createInstallationId(application);
    }

    private static boolean isFirstInit(Context context) {
        // The first launch is detected by the PREF_KEY_INIT_MANAGER_ONCE flag not yet being true.
        // saveFirstInitCompleted sets that flag.
        return !Config.loadBooleanPref("PREF_KEY_INIT_MANAGER_ONCE", context);
    }

    private static void saveFirstInitCompleted(Context context) {
        Config.saveBooleanPref("PREF_KEY_INIT_MANAGER_ONCE", true, context);
    }

    public static void forceLogoutUser(Context context) {
        // Reports an unauthorized user. It sends a "user unAuthorized" analytics event tagged
        // isGuest or isRegistered, and writes a monitor log with the same tag.
        String userState;
        if (AuthHelper.isGuestUser(context)) {
            userState = "isGuest";
        } else {
            userState = "isRegistered";
        }

        new LocalyticsWrapper.Builder("user unAuthorized")
                .addParam("user", userState)
                .send();
        Mlog.monitor("USER_UNAUTHORIZED!! userType: " + userState);
    }

    /**
     * ZallaviaResources is initialized before Core and SessionManager, and the cryptographer it
     * gets is the one from the app component.
     */
    private static void sessionInitialization(final Application application) {
        Mlog.d(TAG, "start init");

        // Debug logging is set from DEBUG_FLAG before any later step logs.
        Mlog.setDebugMode(Config.DEBUG_FLAG);

        // Initialize ZallaviaResources
        MyApplication app = (MyApplication) application;
        // The same cryptographer from the app component goes to both the resources listener and
        // ZallaviaResources.
        Cryptographer cryptographer = app.getAppComponent().getCryptographer();

        // The country is passed as a lambda, so CountryPropertiesHelper is asked each time
        // ZallaviaResources calls it, not once here.
        ZallaviaResources.initialize(
                new ApplicationZallaviaResourcesListener(app, cryptographer),
                () -> CountryPropertiesHelper.getUserCountry(application),
                cryptographer
        );

        // Initialize Core
        Core.newInstance(application);
        NetworkRequestManager.setUserDao(app.getAppComponent().getUserDao());

        // init firebase analytics
        FirebaseAnalytics.getInstance(application);
        // Starts Bugsnag here, tagging the default user's server id when one exists; see
        // initBugSnag.
        initBugSnag(application);

        new DarkModeHelper().initAppMode(application);
        InfectingAppsHelper.init(application);

        // Init SessionManager
        SessionManager.INSTANCE.init(application);
    }

    private static void setCurrentUser(Application application, UserDao userDao) {
        // Restores the last selected user only for stored ids above 1. Ids 0 and 1, and ids the
        // DAO returns no user for, leave the current user unchanged.
        int currentUserId = Config.loadIntPref("PREF_KEY_LAST_SELECTED_USER_ID", application);
        if (currentUserId > 1) {
            User currentUser = userDao.getUserById(currentUserId);
            if (currentUser != null) {
                MyApplication.sInstance.setCurrentUser(currentUser);
            }
        }
    }

    private static void runUpgradeServices(Application context, User user) {
        // Starts each upgrade action whose condition holds, so one call may queue several. user
        // must be non-null whenever the group-without-UUID flag is set, because its server id is
        // read then.
        EncryptionHelper encryptionHelper = EncryptionHelper.INSTANCE;
        // Convert ORM local db to encrypted data
        if (encryptionHelper.shouldUpgradeOrmData(context)) {
            UpgradeForegroundService.UpgradeHelper.startActionUpgradeProcess(context, new ActionEncryption());
        }

        // Convert trackers data to encrypted data
        if (encryptionHelper.shouldUpgradeTrackers(context)) {
            UpgradeForegroundService.UpgradeHelper.startActionUpgradeProcess(context, new TrackersEncryptAction());
        }

        if (Config.loadBooleanPref("PREF_KEY_FIX_GROUP_WITHOUT_UUID", context) &&
                user.getServerId() > 0) {
            UpgradeForegroundService.UpgradeHelper.startActionUpgradeProcess(context, new ActionFixGroupWithoutUuid());
        }

        // While a server sync is pending, shouldStartMigrationStrengthProcess returns false, so
        // the sync and the dosage/strength migration never both start from one call.
        if (shouldStartSyncToServer(context)) {
            UpgradeService.startActionUpgradeApi(context);
        }

        if (shouldStartMigrationStrengthProcess(context)) {
            UpgradeService.startActionUpgradeDosageAndStrength(context);
        }

        if (Config.loadBooleanPref("PREF_KEY_FIX_DUPLICATION_PROCESS", context)) {
            UpgradeForegroundService.UpgradeHelper.startActionUpgradeProcess(context, new ActionFixDuplication());
        }

        if (Config.loadBooleanPref("PREF_KEY_REMOVE_NON_MATCHED_ITEMS", context)) {
            UpgradeForegroundService.UpgradeHelper.startActionUpgradeProcess(context, new ActionFixNonMatchedItem());
        }
    }

    private static void handleOsUpgrade(Context context) {
        // Runs only when the SDK level changed since the last stored one. The new level is saved
        // before the checks, so the next launch on the same OS returns early.
        int reportedLastSdk = Config.getLastSdkVersionCode(context);
        int currentSdk = Build.VERSION.SDK_INT;
        if(reportedLastSdk == currentSdk) {
            return;
        }

        Config.saveIntPref("PREF_KEY_SDK_VERSION_CODE", currentSdk, context);
        // Acts only on a move from below Android 10 (Q) to Q or above without overlay permission.
        // In that case it flags the app to ask for display-over-apps and calls
        // Config.dontShowReminder.
        if(reportedLastSdk < Build.VERSION_CODES.Q
                && currentSdk >= Build.VERSION_CODES.Q) {
            if(!android.provider.Settings.canDrawOverlays(context)) {
                Config.saveShouldAskToDisplayOverApps(true, context);
                Config.dontShowReminder(context);
            }
        }
    }

    private static boolean shouldStartMigrationStrengthProcess(Context context) {
        // True only when the migration is requested, has not yet finished, and no server sync is
        // pending.
        return Config.loadBooleanPref("PREF_KEY_SHOULD_DO_GROUP_DOSAGE_STRENGTH_MIGRATION", context) &&
                !Config.loadBooleanPref("PREF_KEY_DID_FINISH_GROUP_DOSAGE_STRENGTH_MIGRATION", context) &&
                !shouldStartSyncToServer(context);
    }

    public static boolean shouldStartSyncToServer(Context context) {
        return Config.loadBooleanPref("PREF_KEY_SHOULD_SYNC_TO_SERVER", context);
    }

    private static void createNotificationChannels(Context context) {
        // Notification channels exist only on Android 8 (O) and above, so older versions skip this
        // step.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create all notification channels for the app.
            new NotificationChannelManager().createAll(true);
        }
    }

    private static void initEventSystems(Application application, User currentUser) {
        // Obtains the Firebase Analytics singleton, which the library creates on first use.
        FirebaseAnalytics.getInstance(application);
    }

    /**
     * prints the logs related to battery perms and power saving mode.
     */
    private static void printBatteryDataLogs(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Returns without logging if no power service is available.
        if (pm == null) return;
        String battery_info = " ,isOnPowerSavingMode: " + pm.isPowerSaveMode();
        Mlog.i(TAG, battery_info);

        // isIgnoringBatteryOptimizations needs API 23 (M), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            battery_info = " ,isBatteryOptimizeIgnored: " + pm.isIgnoringBatteryOptimizations(context.getPackageName());
            Mlog.i(TAG, battery_info);
        }
    }

    private static void initBugSnag(final Application application) {

        // Configuration.load reads the Bugsnag settings from the app manifest.
        Configuration bugsnagConfig = Configuration.load(application);

        int defaultUserServerId = Config.getDefaultUserServerId(application);

        // A user id is attached only when a default user server id above 0 exists; otherwise
        // reports stay without a user.
        if (defaultUserServerId > 0) {
            bugsnagConfig.setUser(String.valueOf(defaultUserServerId), null, null);
        }

        Bugsnag.start(application, bugsnagConfig);
    }

    public static void setBugSnagUserData(Application application) {
        // Applies the same server-id rule as initBugSnag, but to the already running Bugsnag
        // client.
        int defaultUserServerId = Config.getDefaultUserServerId(application);
        if (defaultUserServerId > 0) {
            Bugsnag.setUser(String.valueOf(defaultUserServerId), null, null);
        }
    }

    public static void saveCurrentTimeZoneOnlyOnce(Context context) {
        // Saves the device's default zone id only when no zone is stored yet. A later change of
        // the device zone therefore never replaces the first recorded one.
        String strSavedTimeZone = Config.loadSavedTimeZone(context);
        if (TextUtils.isEmpty(strSavedTimeZone)) {
            TimeZone timeZone = TimeZone.getDefault();
            Config.saveTimeZone(context, timeZone.getID());
        }
    }

    public static String createInstallationId(Context context) {
        // Returns the stored id, or creates a random UUID on the first call. The network layer and
        // ZallaviaResources are told the id only when it is created; later calls just return it.
        String installationId = Config.loadStringPref("PREF_KEY_INSTALLATION_ID", context);
        if (TextUtils.isEmpty(installationId)) {
            installationId = UUID.randomUUID().toString();
            Config.saveStringPref("PREF_KEY_INSTALLATION_ID", installationId, context);

            NetworkRequestManager.setInstallationId(installationId);
            ZallaviaResources.getInstance().setInstallationId(installationId);
        }

        return installationId;
    }

    public static void setCrashlyticsUserData(User user) {
        // Any exception from building the id or from Crashlytics is logged and swallowed, so the
        // caller goes on.
        try {

            String userIdForExternalUse = getUserIdForExternalUse(user);

            FirebaseCrashlytics.getInstance().setUserId(userIdForExternalUse);
        } catch (Exception exception) {
            Mlog.e(TAG, "setCrashlyticsUserData failed");
        }
    }

    private static String getUserIdForExternalUse(User user) {
        // For a user, returns "Guest-" or "Registered-" followed by the server id; for example, a
        // registered user with server id 42 gives Registered-42. For null, returns "Unregistered
        // guest" with no prefix, because userTypeStr stays null.
        String userTypeStr = null;
        String userIdForExternalUse = "Unregistered guest";
        if (user == null) {
            userTypeStr = null;
            userIdForExternalUse = "Unregistered guest";
        } else {
            if (AuthHelper.isGuestUser(user)) {
                userTypeStr = "Guest";
            } else {
                userTypeStr = "Registered";
            }
            userIdForExternalUse = Long.toString(user.getServerId());
        }

        if (!TextUtils.isEmpty(userTypeStr)) {
            userIdForExternalUse = userTypeStr + "-" + userIdForExternalUse;
        }

        return userIdForExternalUse;
    }

    /**
     * Verify that the preferences defaults are set.
     */
    private static void setPreferencesDefaults(Context context) {
        // The file and key checked here are the ones PreferenceManager.setDefaultValues uses to
        // record that defaults were applied, so the whole block is skipped once any call has set
        // it. setDefaultValues never overwrites values that are already stored.
        SharedPreferences sp = context.getSharedPreferences("_has_set_default_values", Context.MODE_PRIVATE);
        if (!sp.getBoolean("_has_set_default_values", false)) {
            PreferenceManager.setDefaultValues(context, R.xml.preferences_new, false);
            PreferenceManager.setDefaultValues(context, R.xml.preferences_layout_general, true);
            PreferenceManager.setDefaultValues(context, R.xml.preferences_layout_evening_reminders, true);
            PreferenceManager.setDefaultValues(context, R.xml.preferences_layout_med_reminders, true);
            PreferenceManager.setDefaultValues(context, R.xml.preferences_layout_morning_reminders, true);
            PreferenceManager.setDefaultValues(context, R.xml.preferences_layout_pillbox_hours, true);
            PreferenceManager.setDefaultValues(context, R.xml.preferences_layout_positive_feedback_reminders, true);
            PreferenceManager.setDefaultValues(context, R.xml.preferences_layout_weekend_mode, true);
        }

        // A one-time custom default: on Android 10 and above without overlay permission,
        // Config.dontShowReminder is called. The flag is saved in either case, so this block runs
        // once.
        if (!Config.loadBooleanPref("PREF_KEY_CUSTOM_PREFRENCES_DEFAULTS", context)) {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if(!android.provider.Settings.canDrawOverlays(context)) {
                    Config.dontShowReminder(context);
                }
            }

            Config.saveBooleanPref("PREF_KEY_CUSTOM_PREFRENCES_DEFAULTS", true, context);
        }
    }
    private static void initLocaleSettings(Context context) {
        // Country properties are resolved before handleLocale runs, and the server localization
        // manager is initialized last.
        CountryPropertiesHelper.resolveCountryProperties(context);
        handleLocale(context);
        ((MyApplication) context.getApplicationContext()).getAppComponent().getServerLocalizationManager().init();
    }

    /**
     * Checks the user locale preferences (saved in {@link Config}) and update the locale if necessary.
     */
    public static void handleLocale(Context context) {
        // An empty saved language leaves the locale untouched.
        String langCount = Config.loadLanguagePref(context);

        if (!TextUtils.isEmpty(langCount)) {
            // User has selected a language preference
            Locale systemLocale = Locale.getDefault();
            String point;
            // A saved language that is in the translated locales is kept. Any other value falls
            // back to iw_IL on a Hebrew system ("he" or the legacy "iw") and to en_US otherwise;
            // for example, an unlisted fr_FR on an English system becomes en_US.
            point = Config.getTranslatedLocales(context).keySet().contains(langCount) ? langCount : null;

            if (point == null) { // This locale is not in translation list
                point = ("he".equals(systemLocale.getLanguage()) || "iw".equals(systemLocale.getLanguage()))
                        ? "iw_IL"
                        : "en_US";

                Mlog.i("locale", "Translation found: " + point);

            }

            // The resolved value is saved back, so the same fallback is not worked out again on
            // the next launch.
            Config.saveLanguagePref(point, context);

            Mlog.d("locale", "Applying user locale");
            Config.setLocale(point, context);
        }
    }

    private static void initAppsFlyer(final Application application) {
        // AppsFlyer SDK integration
        ZallaviaAppsFlyerConversionListener conversionListener = isFirstInit(application) ? new ZallaviaAppsFlyerConversionListener(application) : null;


        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, application.getApplicationContext());
        AppsFlyerLib.getInstance().start(application);
    }

    /**
     * Enqueues the Google Fit sync work if it has not been set yet.
     */
    private static void scheduleGoogleFitSyncDaily(Context context) {
        // Enqueues a google_fit_sync intent to AlarmService while PREF_KEY_GOOGLE_FIT_SYNC_SET is
        // not true. This method does not set that flag itself.
        if (!Config.loadBooleanPref("PREF_KEY_GOOGLE_FIT_SYNC_SET", context)) {
            Intent googleFitSyncJob = new Intent(context, AlarmService.class);
            googleFitSyncJob.setAction("google_fit_sync");

            AlarmService.enqueueWork(context, googleFitSyncJob);
        }
    }

    private static void showRingtonesPormotions(Context context) {
        // 86400000 ms is 24 hours. The promotion card is added only after a day has passed since
        // first install, and only for users tagged "ringtones" whose
        // show_ringtones_promotion_feed_card flag is not yet true.
        if (TimeHelper.isMinDurationPeriodPassed(TimeHelper.getTimeFirstAppInstallationInMs(context), 86400000L)) {
            if (Config.isUserTaggedWith("ringtones",context) && !Config.loadBooleanPref("show_ringtones_promotion_feed_card", context)) {
                RingtonesPromotionCard.addRingtonesPromotionCard();
            }
        }
    }

    private static void addFeedCardsIfNeedes(final Context context, User user) {
        // Both feed-card additions run on a new plain thread, away from the caller's thread, and
        // nothing here waits for that thread to finish.
        Thread thread = new Thread(){
            @Override
            public void run() {
                NoRemindersFeedCard.addCard();
                ApplicationInitializer.showRingtonesPormotions(context);
            }
        };

        thread.start();
    }
}
