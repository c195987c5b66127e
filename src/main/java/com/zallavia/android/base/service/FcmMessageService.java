/*
 * Handles Firebase Cloud Messaging pushes: each payload is copied into a string-only Bundle,
 * logged, and routed either to feed-campaign handling (when the payload carries an "ll" key) or to
 * a dispatcher keyed on the "type" value. Depending on the type, handlers update local schedule
 * groups, items or users through the application's DAOs, set preference flags through Config for
 * work that runs elsewhere, launch background actions and services, or build notifications that
 * carry the push Bundle as "PUSH_DATA" and report display through FcmHelper. Deep-link pushes fill
 * their title and message from templates using a mustache context decoded from the payload.
 * Exceptions thrown by any dispatched handler are logged and sent to Crashlytics rather than
 * escaping.
 */
package com.zallavia.android.base.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallavia.android.base.actions.ActionDailyItemsCreation;
import com.zallavia.android.base.actions.ActionRemoveExternalGroup;
import com.zallavia.android.base.actions.ActionRescheduleItems;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.actions.ActionSetExternalMedAndGroup;
import com.zallavia.android.base.actions.upgrade.ActionSyncToServer;
import com.zallavia.android.base.activities.CrossAlarmActivity;
import com.zallavia.android.base.activities.SurveyActivity;
import com.zallavia.android.base.activities.initial.InitialActivity;
import com.zallavia.android.base.client.fragments.ConnectedToUserDialog;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticGetSurveyByIdHandler;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.data_collection.DataCollectionJobService;
import com.zallavia.android.base.eventbus.ConnectedToUserEvent;
import com.zallavia.android.base.feed.cards.MedfriendAlertCard;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.ApptimizeWrapper;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.FcmHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.ItemHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.NotificationHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managealarms.dailyActions.DailyAlarmSetManager;
import com.zallavia.android.base.managerobjects.ApplicationInitializer;
import com.zallavia.android.base.managerobjects.FeedCampaignManager;
import com.zallavia.android.base.managerobjects.FullSyncManager;
import com.zallavia.android.base.managerobjects.MustacheManagerMpImpl;
import com.zallavia.android.base.recievers.PushDismissedReceiver;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.common.dto.roomprojectdata.component.MustacheDto;
import com.zallavia.common.entities_helper.RELATION_TYPE;
import com.zallavia.common.events.BusProvider;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.model.dto.SurveyResponseDto;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.resource.DtoListClass.SurveyAttemptDtoList;
import com.zallavia.room.helpers.JsonParser;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import retrofit2.Response;

/**
 * Keeps no per-message instance state; each handler reads what it needs from the Bundle,
 * preferences, the application object or its DAOs.
 */
public class FcmMessageService extends FirebaseMessagingService {

    public static final String TAG = FcmMessageService.class.getSimpleName();
    /**
     * Passed as the result count to the survey search in handleCheckSurvey, together with
     * SURVEY_SORT as the sort argument.
     */
    public static final int SURVEY_COUNT = 1;
    public static final String SURVEY_SORT = "-survey.id";
    /**
     * Start of the look-back window in handleUserRemindersFallback, counted in minutes before now.
     */
    public static final int MINUTES_TO_CHECK_FOR_NO_NOTIFICATION = 10;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Converts the string map to a Bundle, logs the sender and payload, and hands it on.
        Bundle data = convertMap(remoteMessage.getData());
        Mlog.monitor(TAG + " onMessageReceived: " + "FROM = " + remoteMessage.getFrom() + " DATA = " + data.toString());
        // Only the presence of the "ll" key matters; a Localytics push never reaches the type
        // dispatcher, so its "type" value, if any, is ignored.
        if (isLocalyticsPush(data)) {
            handleInLocalyticsPush(data);
        } else {
            handleNotificationReceived(data);
        }
    }

    /**
     * The value under "ll" is not read, so even an empty string marks the push as Localytics.
     */
    private boolean isLocalyticsPush(Bundle data) {
        return data.containsKey("ll");
    }

    /**
     * Only deep links that FeedCampaignManager recognises as feed campaigns are acted on; a
     * missing URL or any other link is dropped without a notification.
     */
    private void handleInLocalyticsPush(final Bundle data) {
        String url = data.getString("ll_deep_link_url");
        if (TextUtils.isEmpty(url)) return;
        FeedCampaignManager feedCampaignManager = new FeedCampaignManager();
        if (!feedCampaignManager.isFeedCampaign(url)) return;

        // The callback ignores whether a card was found, so this path never shows a notification
        // itself.
        feedCampaignManager.handleCampaign(FcmMessageService.this, url, isCardFound -> {
        });
    }

    /**
     * Returns null when "uri" is missing or empty. A missing title falls back to the app name and
     * a missing message to an empty string; both are then compiled as templates against the
     * context from getPushMustache, while the URI is kept as sent.
     */
    @Nullable
    private DeepLinkData createDeepLinkData(Bundle data) {
        String uri = data.getString("uri", null);
        if (TextUtils.isEmpty(uri)) {
            Mlog.w(TAG, "no url for: " + data.toString());
            return null;
        }

        String title = data.getString("title", getString(R.string.app_inapp_name));
        String message = data.getString("message", "");

        Map<String, Object> pushMustache = getPushMustache(data);

        MustacheManagerMpImpl mustacheManagerMgImpl = MustacheManagerMpImpl.INSTANCE;
        return new DeepLinkData(mustacheManagerMgImpl.compileText(title, pushMustache), mustacheManagerMgImpl.compileText(message, pushMustache), uri);
    }

    /**
     * Decodes the "mustache" JSON as a map from names to MustacheDto and turns it into a template
     * context. A missing value or any failure while parsing or building returns an empty map, so
     * the templates still compile, only without values.
     */
    private Map<String, Object> getPushMustache(Bundle data) {
        String mustacheJson = data.getString("mustache", null);
        if (TextUtils.isEmpty(mustacheJson)) {
            Mlog.i(TAG, "mustache not found");
            return new HashMap<>();
        }

        try {
            Type type = new TypeToken<Map<String, MustacheDto>>() {
            }.getType();
            Map<String, MustacheDto> mustacheMap = new Gson().fromJson(mustacheJson, type);
            Map<String, Object> mustacheContext = JsonParser.INSTANCE.buildMustacheContext(mustacheMap, this);
            Mlog.i(TAG, "mustache: " + mustacheContext.toString());

            return mustacheContext;
        } catch (Exception e) {
            Mlog.e(TAG, "getPushMustache", e, true);
        }
        return new HashMap<>();
    }

    /**
     * A non-campaign URI gets its notification at once; a campaign URI gets one only if
     * handleCampaign reports through the callback that a matching card was found.
     */
    private void handleDeepLink(Bundle data) {
        DeepLinkData deepLinkData = createDeepLinkData(data);
        if (deepLinkData == null) return;

        FeedCampaignManager feedCampaignManager = new FeedCampaignManager();
        if (!feedCampaignManager.isFeedCampaign(deepLinkData.uri)) {
            showDeepLinkNotification(deepLinkData.uri, deepLinkData.title, deepLinkData.message, data);
            return;
        }

        feedCampaignManager.handleCampaign(FcmMessageService.this, deepLinkData.uri, isCardFound -> {
            if (isCardFound)
            showDeepLinkNotification(deepLinkData.uri, deepLinkData.title, deepLinkData.message, data);
        });
    }

    /**
     * A null map gives an empty Bundle. All values stay strings, so every handler parses its own
     * numbers and booleans and has to handle NumberFormatException.
     */
    private Bundle convertMap(Map<String, String> params) {
        Bundle bundle = new Bundle(params != null ? params.size() : 0);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    /**
     * Protected so a subclass can change how non-Localytics pushes are handled while reusing the
     * type dispatch.
     */
    protected void handleNotificationReceived(Bundle data) {
        handleFcmMessage(data);
    }

    /**
     * A missing or unknown type matches no branch and does nothing. Handlers that throw, including
     * handleMedfriendJoinedMessage, which declares Exception, end in the outer catch, which logs
     * and records a wrapped "FCM error" in Crashlytics.
     */
    private void handleFcmMessage(Bundle bundle) {
        try {
            String type = bundle.getString("type");
            Mlog.i(TAG, "handleFcmMessage: " + type);
            if ("sync".equals(type)) { // Go to sync
                handleMedFriendItemUpdateMessage(getBaseContext(), bundle);
            } else if ("add".equals(type)) { // Add an external group
                handleAddGroupMessage(getBaseContext(), bundle);
            } else if ("groupServerCreated".equals(type)) {
                handleGroupCreatedOnServerMessage(bundle);
            } else if ("crossAlarm".equals(type)) { // Cross-alarm handler
                handleCrossAlarmMessage(getBaseContext(), bundle);
            } else if ("remove".equals(type)) { // Remove anexternal group
                handleRemoveGroupMessage(getBaseContext(), bundle);
            } else if ("checkDuplicates".equals(type)) { // Go checkDuplicates
                handleCheckDuplicatesMessage(getBaseContext(), bundle);
            } else if ("newVersion".equals(type)) { // new version message
                handleNewVersionMessage(getBaseContext(), bundle);
            } else if ("inviteUser".equals(type)) {
                handleMedfriendJoinedMessage(getBaseContext(), bundle);
            } else if ("selfSync".equals(type)) {
                handleSelfSync();
            } else if ("freeText".equals(type)) {
                handleFreeText(bundle);
            } else if ("setNextAlarm".equals(type)) {
                handleSetNextAlarms();
            } else if ("fsns".equals(type)) {
                handleFullSync(bundle);
            } else if ("force_logout_user".equals(type)) {
                handleInactiveApp(bundle);
            } else if ("cleanQueue".equals(type)) {
                handleCleanQueue();
            } else if ("pendingSurvey".equals(type)) {
                handleSurvey(bundle);
            } else if ("updateUser".equals(type)) {
                handleUserUpdate(bundle);
            } else if ("checkSurvey".equals(type)) {
                handleCheckSurvey(bundle);
            } else if ("deepLink".equals(type)) {
                handleDeepLink(bundle);
            } else if ("refreshFeed".equals(type)) {
                // Reloads the feed cards straight away instead of setting a flag for later.
                Core.getFeedController(). reloadCards();
            }else if ("send_user_logs".equals(type)){
                handleUserLogs(bundle);
            }else if ("remove_passcode".equals(type)){
                // Clears the stored passcode by passing null.
                Config.setPasscode(this, null);
            }else if ("reminder_fallback".equals(type)){
                handleUserRemindersFallback();
            }else if ("fix_duplication".equals(type)) {
                // Only sets a preference flag; the duplication fix runs wherever that flag is
                // read.
                Config.saveBooleanPref("PREF_KEY_FIX_DUPLICATION_PROCESS", true, this);
            }else if ("run_continuous".equals(type)) {
                ActionDailyItemsCreation actionDailyItemsCreation = new ActionDailyItemsCreation();
                // Runs daily item creation through ActionRunner's service launcher rather than on
                // this thread.
                ActionRunner.INSTANCE.launchInService(this, actionDailyItemsCreation);
            }else if ("run_non_matched_item_fix".equals(type)) {
                // Like fix_duplication, this only raises a flag for code that reads it later.
                Config.saveBooleanPref("PREF_KEY_REMOVE_NON_MATCHED_ITEMS", true, this);
            }else if ("data_collection_loc_wf".equals(type)) {
                try {
                    // convertMap stores strings only, so the value is read as a string. A missing
                    // value counts as true.
                    boolean success = Boolean.parseBoolean(bundle.getString("enable", "true"));
                    Config.saveBooleanPref("PREF_KEY_ENABLE_DATA_COLLECTION", success, this);
                    if (!success) {
                        // Disabling also cancels the scheduled collection job; enabling only saves
                        // the flag and starts nothing here.
                        DataCollectionJobService.Companion.cancelJob(this);
                    }
                } catch (Exception e) {
                    Mlog.e(TAG, "parsing error", e);
                }
            }else if ("start_geofence".equals(type)) {
                // nothing to do
            }else if ("clear_queue_table".equals(type)) {
                // Uses UpgradeService, while the "cleanQueue" type goes through
                // BackgroundWorkerService.startActionCleanRequestTable.
                UpgradeService.startActionCleanQueue(this);
            }
        } catch (Exception e) {
            Mlog.e(TAG, "handleFcmMessage()", e);
            Exception exception = new Exception("FCM error", e);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /*
     * Looks for alerted items scheduled between 10 minutes ago and 2 minutes ago that have no
     * last reminder date although they should have one, and reschedules them to two minutes from now.
     */
    private void handleUserRemindersFallback() {
        // Example: at 14:37:25 the window runs from 14:27:00 to 14:35:00, because seconds and
        // milliseconds are zeroed on both ends.
        Calendar fromTimeToHandleDeadAlarms = Calendar.getInstance();
        fromTimeToHandleDeadAlarms.add(Calendar.MINUTE, -1 * MINUTES_TO_CHECK_FOR_NO_NOTIFICATION);
        fromTimeToHandleDeadAlarms.set(Calendar.SECOND, 0);
        fromTimeToHandleDeadAlarms.set(Calendar.MILLISECOND, 0);

        Calendar endTimeToHandleDeadAlarms = Calendar.getInstance();
        endTimeToHandleDeadAlarms.add(Calendar.MINUTE, -2);
        endTimeToHandleDeadAlarms.set(Calendar.SECOND, 0);
        endTimeToHandleDeadAlarms.set(Calendar.MILLISECOND, 0);

        // Asks the DAO for alerted users' items scheduled inside that window; null and an empty
        // list are both treated as nothing to do.
        List<ScheduleItem> lostItems = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getAlertedUsersScheduleItemBetweenDatesForNotification(fromTimeToHandleDeadAlarms.getTime(), endTimeToHandleDeadAlarms.getTime());

        if(lostItems != null && !lostItems.isEmpty())
        {
            List<ScheduleItem> itemsToReschedule = new ArrayList<>();

            for(ScheduleItem item : lostItems)
            {
                // An item is rescheduled only when it has no last-reminder date and ItemHelper
                // says it should have one; every other item is logged as fine.
                if(item.getLastReminderAt() != null || !ItemHelper.Companion.isItemSupposeToHaveLastRemindedAt(item)) {
                    Mlog.i(TAG, "item last reminder date for item " + item.getId() + " is ok!");
                } else {
                    itemsToReschedule.add(item);
                }
            }

            Mlog.monitor("ActionReminderFallback found not reminded items: " + itemsToReschedule.size());


            // When nothing qualifies, only the count is logged and no reschedule action starts.
            if(itemsToReschedule.size() == 0){
                return;
            }

            // New alarm time for all qualifying items; at 14:37:25 it becomes 14:39:00.
            Calendar nextAlarmCal = Calendar.getInstance();
            nextAlarmCal.add(Calendar.MINUTE, 2);
            nextAlarmCal.set(Calendar.SECOND, 0);
            nextAlarmCal.set(Calendar.MILLISECOND, 0);

            new ActionRescheduleItems(itemsToReschedule, nextAlarmCal.getTime(), null, null, null, null).start(this);
        }
    }

    /**
     * Both keys are read with Boolean.parseBoolean, so a missing value or anything other than
     * "true" in any letter case gives false. The "storage" value is passed as the first flag and
     * the "requests" value as the second.
     */
    private void handleUserLogs(Bundle bundle) {
        boolean webLog = false;
        boolean androidLog = false;
        try {
            String android = bundle.getString("storage", null);
            String web = bundle.getString("requests", null);
            webLog = Boolean.parseBoolean(android);
            androidLog = Boolean.parseBoolean(web);
        } catch (Exception e) {

        }
        // The log-sending action starts even when both flags are false.
        BackgroundWorkerService.startActionSendUserLogs(this, webLog, androidLog);
    }

    /**
     * Saves the first survey of the pushed "surveyData" list as JSON, raises the promo-popup flag,
     * then shows a notification that opens SurveyActivity. A parse failure or an empty or null
     * list returns before anything is shown.
     */
    private void handleSurvey(Bundle bundle) {
        if (bundle == null) return;

        ArrayList<SurveyResponseDto> surveys;
        try {
            Gson gson = new Gson();
            Type responseDataListType = new TypeToken<ArrayList<SurveyResponseDto>>() {
            }.getType();
            String jsonData = bundle.getString("surveyData");
            surveys = gson.fromJson(jsonData, responseDataListType);

            if (surveys == null || surveys.isEmpty()) return;

            // Only the first element is stored; any further surveys in the push are discarded.
            String json = gson.toJson(surveys.get(0)); // we save one survey
            Config.saveStringPref("PREF_KEY_SURVEY_JSON", json, this);
            Config.saveBooleanPref("PREF_KEY_SHOW_SURVEY_PROMO_POPUP", true, this);
            Mlog.v(TAG, "onResponse survey data saved");


        } catch (Exception e) {
            Mlog.e(TAG, "no survey data", e);
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ntf_pill);


        MyApplication myApp = (MyApplication) getApplicationContext();
        User user = myApp.getDefaultUser();
        String message = null;
        // With a first name, the message's format argument is ", " followed by the name; without a
        // user or first name it is an empty string.
        if (user == null || TextUtils.isEmpty(user.getFirstName())) {
            message = getString(R.string.survey_notif_message, "");
        } else {
            message = getString(R.string.survey_notif_message, ", " + user.getFirstName());
        }

        String title = getString(R.string.survey_notif_title);
        String sound = Settings.System.DEFAULT_NOTIFICATION_URI.toString();

        Intent intent = new Intent(this, SurveyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_FROM_NOTIFICATION", true);
        intent.putExtra("PUSH_DATA", bundle);
        // Notification id 18 and request code 35 are fixed, so a newer survey push replaces the
        // earlier notification, and FLAG_UPDATE_CURRENT swaps in the new PUSH_DATA extras.
        int notificationId = 18;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 35, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper.showNotification(message, title, notificationId, R.drawable.ic_stat_icon_status_bar2, bitmap, sound, this, pendingIntent, PushDismissedReceiver.getPendingIntent(this, bundle), true, 1, false);
        FcmHelper.INSTANCE.logPushShown(bundle);
        (new LocalyticsWrapper.Builder("surveyPushNotifShown")).addParam("surveyId", surveys.get(0).survey.id).send();
    }

    private void handleSetNextAlarms() {
        DailyAlarmSetManager.start(this);
    }

    /**
     * Opens CrossAlarmActivity with the tagged user, the item and the push data. The cast requires
     * UIHelper.getAvatar to return a BitmapDrawable. Fixed id 7 and request code 7 make a newer
     * alert replace the previous one.
     */
    private void showCrossAlarmNotification(User taggedUser, ScheduleItem item, Context context, Bundle fcmData) {
        Bundle bundle = new Bundle();
        Intent alarmIntent = new Intent(this, CrossAlarmActivity.class);
        alarmIntent.putExtra("handledCrossAlarmUser", taggedUser);
        alarmIntent.putExtra("item", item);
        alarmIntent.putExtras(bundle);
        alarmIntent.putExtra("PUSH_DATA", fcmData);
        PendingIntent alarmPendingIntent = PendingIntent.getActivity(this, 7, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap image = ((BitmapDrawable) UIHelper.getAvatar(taggedUser, this)).getBitmap();
        String title = getResources().getString(R.string.title_medfriend_alert);
        String userName = StringHelperOld.getUserNameOrDefault(taggedUser, context);
        String message = getResources().getString(R.string.medfriend_forgot_message, userName);

        NotificationHelper.showNotification(message, title, 7, R.drawable.ic_stat_icon_status_bar2, image, null, context, alarmPendingIntent, PushDismissedReceiver.getPendingIntent(this, fcmData), false, 0);

        (new AloomaWrapper.Builder("Medfriend missed dose - alert shown")).setSource("push").send();

        FcmHelper.INSTANCE.logPushShown(fcmData);
        (new LocalyticsWrapper.Builder("Medfriend missed dose - alert shown")).addParam("screen", "push").send();
    }

    /**
     * A missing or empty title becomes "New Message"; the message may be null. It uses
     * notification id 5, the same id passed by handleNewVersionMessage and
     * handleMedfriendJoinedMessage.
     */
    private void handleFreeText(Bundle bundle) {
        try {
            String title = bundle.getString("title");
            if (TextUtils.isEmpty(title)) {
                title = "New Message";
            }

            String message = bundle.getString("message");

            Intent alarmIntent = new Intent(this, MainActivity.class);
            alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            alarmIntent.putExtra("PUSH_DATA", bundle);
            PendingIntent alarmPendingIntent = PendingIntent.getActivity(this, 8, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper.showNotification(message, title, 5, R.drawable.ic_stat_icon_status_bar2, R.drawable.ic_ntf_pill, null, this, alarmPendingIntent, PushDismissedReceiver.getPendingIntent(this, bundle));
            FcmHelper.INSTANCE.logPushShown(bundle);
        } catch (Exception e) {
            Mlog.e(TAG, "Error handling free text message", e);
        }
    }

    /**
     * Runs the survey search synchronously with execute() on the thread that called
     * onMessageReceived. It does nothing without a default user or when AuthHelper disallows user
     * actions. After the response handler runs, the push's own title and message are shown as a
     * free-text notification only if the promo-popup flag is set.
     */
    private void handleCheckSurvey(Bundle bundle) {
        try {
            MyApplication app = ((MyApplication) getApplication());
            User user = app.getDefaultUser();

            if (user == null || !AuthHelper.isAllowUserActions(this))
                return;

            Response<SurveyAttemptDtoList> response = ZallaviaResources.getInstance().surveyResource().
                    search(user.getServerId(), Locale.getDefault().getLanguage().toLowerCase(), SURVEY_SORT, SURVEY_COUNT).execute();

            if (response.isSuccessful()) {
                StaticGetSurveyByIdHandler.onResponse(response, this);

                if (Config.loadBooleanPref("PREF_KEY_SHOW_SURVEY_PROMO_POPUP", this)) {
                    handleFreeText(bundle);
                }
            }
        } catch (Exception e) {
            Mlog.e(TAG, "Error handling fill survey message", e);
        }
    }

    /**
     * Links a locally created group to its server id. An unknown client id is ignored; a missing
     * or non-numeric value throws into the catch and nothing is updated.
     */
    private void handleGroupCreatedOnServerMessage(Bundle bundle) {
        try {
            int groupClientId = Integer.valueOf(bundle.getString("groupClientId"));
            ScheduleGroup myExtGroup = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getScheduleGroupByClientId(groupClientId);
            if (myExtGroup != null) {
                myExtGroup.setServerId(Long.valueOf(bundle.getString("groupServerId")));
                MyApplication.sInstance.getAppComponent().getScheduleGroupDao().updateScheduleGroup(myExtGroup, false);
            }
        } catch (Exception e) {
            Mlog.e(TAG, "Error adding schedule group from server", e);
        }
    }

    /**
     * A missing or non-numeric "id" or "serverId" ends in the catch before any sync starts.
     * Otherwise, after the item lookup, a full sync is triggered; an SQLException from the lookup
     * is logged and the sync still runs.
     */
    private void handleCrossAlarmMessage(Context context, Bundle bundle) {
        try {
            Mlog.d(TAG, "got cross alarm message");
            // parsed only so that a malformed id fails here
            Integer.valueOf(bundle.getString("id"));

            long serverId = Long.valueOf(bundle.getString("serverId"));

            try {
                MyApplication.sInstance.getAppComponent().getScheduleItemDao().getScheduleDataByServerId(serverId);
            } catch (SQLException ex) {
                Mlog.e(TAG, "Item not found on cross alarm. Triggering FSnS");
            }
            Mlog.w(TAG, "User not found on cross alarm. Triggering FSnS");
            GeneralHelper.triggerFullSync(this);
        } catch (Exception e) {
            Mlog.e(TAG, "Error handling cross alarm message", e, true);
        }
    }

    /**
     * The group's server id must parse as a long; the external group is then set up by an action
     * launched through ActionRunner in a service.
     */
    private void handleAddGroupMessage(Context context, Bundle bundle) {
        try {
            Long groupServerId = Long.valueOf(bundle.getString("groupServerId"));
            ActionSetExternalMedAndGroup actionSetExternalMedAndGroup = new ActionSetExternalMedAndGroup(groupServerId);
            ActionRunner.INSTANCE.launchInService(context, actionSetExternalMedAndGroup);
        } catch (Exception e) {
            Mlog.e(TAG, "handleAddMessage: Error adding schedule group from server", e);
        }
    }

    /**
     * Only raises the check-duplicates preference; the check itself runs where that preference is
     * read.
     */
    private void handleCheckDuplicatesMessage(Context context, Bundle bundle) {
        try {
            Mlog.d(TAG, "handleCheckDuplicatesMessage start");
            Config.saveCheckDuplatesPref(true, context);
        } catch (Exception e) {
            Mlog.e(TAG, "handleCheckDuplicatesMessage: Error handling manual alarm message", e);
        }
    }

    /**
     * Shows an update notification that opens the store page, but only when the pushed "version"
     * is greater than the installed versionCode. Example: installed 120 with push "121" shows it;
     * "120" does not. A missing or non-numeric version parses as 0 and never shows anything.
     */
    private void handleNewVersionMessage(Context context, Bundle bundle) {

        Mlog.d("handleNewVersionMessage", "new version start");

        int version = 0;
        try {
            // If the package info cannot be read, the installed version stays 0, so any positive
            // pushed version triggers the notification.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int newVersion = 0;
        try {
            String newVersionStr = bundle.getString("version");
            newVersion = Integer.parseInt(newVersionStr);
        } catch (NumberFormatException ex) {
            Mlog.e("handleNewVersionMessage", "NumberFormatException", ex);
        }

        if (newVersion > version) {
            String title = bundle.getString("title", "");
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.title_newversion, context.getString(R.string.app_inapp_name));
            }

            String message = bundle.getString("message", "");
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.createStoreRatePath(this)));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String sound = Settings.System.DEFAULT_NOTIFICATION_URI.toString();

            NotificationHelper.showNotification(message, title, 5, R.drawable.ic_stat_icon_status_bar2, R.drawable.ic_ntf_pill, sound, getApplicationContext(), pendingIntent, PushDismissedReceiver.getPendingIntent(this, bundle));
            FcmHelper.INSTANCE.logPushShown(bundle);
        }
    }

    /**
     * Looks up the group by "groupServerId" and, only if it exists locally, removes it through an
     * action run in a service; parse and lookup errors are logged.
     */
    private void handleRemoveGroupMessage(Context context, Bundle bundle) {
        try {
            ScheduleGroup scheduleGroup = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getScheduleGroupByServerId(Long.valueOf(bundle.getString("groupServerId")));
            if (scheduleGroup != null) {
                ActionRemoveExternalGroup actionRemoveExternalGroup = new ActionRemoveExternalGroup(scheduleGroup);
                ActionRunner.INSTANCE.launchInService(context, actionRemoveExternalGroup);
            }
        } catch (Exception e) {
            Mlog.e(TAG, "handleRemoveMessage: Error adding schedule group from server", e);
        }
    }

    /**
     * Overwrites status, actual time and snooze counter of the item matching "serverId". If the
     * lookup returns null or a field fails to parse, the exception reaches the outer catch before
     * anything is saved and no broadcast is sent.
     */
    private void handleMedFriendItemUpdateMessage(Context context, Bundle bundle) {
        try {
            long serverId = Long.valueOf(bundle.getString("serverId"));
            ScheduleItem existingScheduleItem = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getScheduleDataByServerId(serverId);

            Mlog.d(TAG, "handleMedFriendItemUpdateMessage: found item with server ID " + serverId);

            existingScheduleItem.setStatus(bundle.getString("status"));
            existingScheduleItem.setActualDateTime(StringHelperOld.string2Date(bundle.getString("actualDateTime")));
            existingScheduleItem.setSnoozeCounter(Integer.valueOf(bundle.getString("snoozeCounter")));
            MyApplication.sInstance.getAppComponent().getScheduleItemDao().updateSchedule(existingScheduleItem);

            // Kept in its own try so a failure to remove the feed card still lets the "syncupdate"
            // broadcast go out.
            try {
                MedfriendAlertCard.removeMedfriendCard(existingScheduleItem.getGroup().getUser(), existingScheduleItem.getGroup(), existingScheduleItem);
            } catch (Exception e) {
                Mlog.e(TAG, "error removing medfriend alert feed card", e);
            }

            Mlog.d(TAG, "handleMedFriendItemUpdateMessage: Sending broadcast message of new sync");

            context.sendBroadcast(new Intent("syncupdate"));

            Mlog.d(TAG, "handleMedFriendItemUpdateMessage: finished updating item id " + existingScheduleItem.getId());
        } catch (Exception e) {
            Mlog.e(TAG, "handleMedFriendItemUpdateMessage: Data error", e);
        }
    }

    /**
     * Builds a MED_FRIEND user from the push fields; in this method it is only placed in the
     * notification intent and the bus event. A non-numeric "id" throws to the dispatcher's catch
     * before any notification is shown.
     */
    private void handleMedfriendJoinedMessage(Context context, Bundle bundle) throws Exception {

        String userEmail = bundle.getString("account");
        bundle.getString("inviteCode");
        Mlog.d(TAG, "user " + userEmail + " has been registered");

        User joinedUser = new User();

        joinedUser.setName(bundle.getString("firstname") + " " + bundle.getString("lastname"));
        joinedUser.setImageName(bundle.getString("avatar"));
        joinedUser.setColorId(StyleHelper.getNextColorIndex(this));
        joinedUser.setDefaultSyncTo(true);
        joinedUser.setEmail(userEmail);
        joinedUser.setServerId(Integer.valueOf(bundle.getString("id")));
        joinedUser.setSyncOnly(false);
        joinedUser.setRelationType(RELATION_TYPE.MED_FRIEND);
        joinedUser.setActive(true);

        try {
            if (joinedUser.getId() == 0) {
                context.sendBroadcast(new Intent("newuser"));
            }
        } catch (Exception e) {
            Mlog.e(TAG, "handleAddUserMessage", e);
        }

        Intent myIntent = new Intent(this, MainActivity.class);
        myIntent.putExtra("newUser", joinedUser);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = String.format(getString(R.string.title_medfriend_added), joinedUser.getName());
        String sound = Settings.System.DEFAULT_NOTIFICATION_URI.toString();

        NotificationHelper.showNotification(getString(R.string.notification_medfriend_action), title, 5,
                R.drawable.ic_stat_icon_status_bar2, R.drawable.ic_ntf_pill, sound, getApplicationContext(), pendingIntent, PushDismissedReceiver.getPendingIntent(this, bundle));

        FcmHelper.INSTANCE.logPushShown(bundle);

        ConnectedToUserEvent event = new ConnectedToUserEvent();
        event.successs = true;
        event.user = joinedUser;
        event.isInviter = true;

        // The hooray-dialog preference is saved before the event is posted, so subscribers
        // reacting to the event can already see it.
        Config.setShowHorrayDialogForUser(ConnectedToUserDialog.mfToString(joinedUser.getServerId(), true), this);
        BusProvider.getInstance().post(event);

        AnalyticsHelper.sendGA("User", "Medfrriend has joined notification");
        ApptimizeWrapper.track("Medfriend Joined");
        AloomaWrapper.trackEvent((new AloomaWrapper.Builder("Medfriend Joined")).setTypeSystem());
    }

    private void handleSelfSync() {
        ActionSyncToServer.syncDataToServerOnStartup(this);
    }

    /**
     * Runs a full sync for the default user; the push Bundle is not read.
     */
    private void handleFullSync(Bundle bundle) {
        User user = ((MyApplication) getApplication()).getDefaultUser();
        FullSyncManager.INSTANCE.doFullSync(user, this, true, false);
    }

    private void handleCleanQueue() {
        BackgroundWorkerService.startActionCleanRequestTable(this);
    }

    /**
     * Logs the user out first, then shows a notification whose tap starts InitialActivity in a new
     * task with the old task cleared.
     */
    private void handleInactiveApp(Bundle data) {
        ApplicationInitializer.forceLogoutUser(this);

        Intent myIntent = new Intent(this, InitialActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 34, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = getString(R.string.sad_explanation_screen_in_active_notification_title);
        String message = getString(R.string.sad_explanation_screen_in_active_notification_message);

        String sound = Settings.System.DEFAULT_NOTIFICATION_URI.toString();

        NotificationHelper.showNotification(message, title, 17, R.drawable.ic_stat_icon_status_bar2, R.drawable.ic_ntf_pill, sound, getApplicationContext(), pendingIntent, PushDismissedReceiver.getPendingIntent(this, data));
        FcmHelper.INSTANCE.logPushShown(data);
    }

    /**
     * Applies changes only when the push's "account" equals the default user's email; a null
     * default user throws and is caught by the dispatcher. The auth token is replaced only when
     * the key is present, even if its value is null.
     */
    private void handleUserUpdate(Bundle data) {
        String accountFromServer = data.getString("account");

        MyApplication myApp = (MyApplication) getApplication();
        User user = myApp.getDefaultUser();
        if (user.getEmail() == null || !user.getEmail().equals(accountFromServer))
            return;

        if (data.containsKey("authToken")) {
            user.setAuthToken(data.getString("authToken"));
        }

        try {
            ((MyApplication) getApplication()).updateUser(user);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Error at handleUserUpdate", e));
        }
    }

    /**
     * A random notification id keeps deep-link notifications from replacing one another. Request
     * code 39 is fixed, so pushes with the same URL share one PendingIntent, and
     * FLAG_UPDATE_CURRENT gives every such notification the newest extras.
     */
    private void showDeepLinkNotification(@NonNull String url, String title, String message, Bundle data) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(url));
        myIntent.putExtra("PUSH_DATA", data);
        myIntent.putExtra("IS_OPENED_BY_PUSH_TAP", true);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 39, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ntf_pill);

        NotificationHelper.showNotification(message,
                title,
                new Random().nextInt(),
                R.drawable.ic_stat_icon_status_bar2,
                bitmap,
                null,
                this,
                pendingIntent, PushDismissedReceiver.getPendingIntent(this, data), false, 0);
        FcmHelper.INSTANCE.logPushShown(data);
    }

    /**
     * Returns true only when GoogleApiAvailability reports SUCCESS; every other status counts as
     * unavailable.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability google = GoogleApiAvailability.getInstance();
        int result = google.isGooglePlayServicesAvailable(this);
        return result == ConnectionResult.SUCCESS;
    }

    private boolean isForUserOnDevice(Bundle bundle) {
        return true;
    }

    /**
     * Holds the template-compiled title and message and the raw URI. As a non-static inner class,
     * each instance keeps a reference to the service, and the outer class reads its private fields
     * directly.
     */
    class DeepLinkData {
        private String title;
        private String message;
        private String uri;

        public DeepLinkData(String title, String message, String uri) {
            this.title = title;
            this.message = message;
            this.uri = uri;
        }
    }
}
