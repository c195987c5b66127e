/*
 * Routes in-app deep links and push taps to the screen or action they name, without showing any UI
 * of its own. Both onCreate and onNewIntent pass the current intent to handleDeepLink. That method
 * either runs a data-sharing update for one fixed wake link and closes the task, or hands the
 * intent to DeepLinkLauncher. Most nested ScreenLauncher subclasses read path segments, query
 * parameters or extras into their own fields in handleParameters. Their getDestinationIntent then
 * either builds an intent for the target screen, or starts the screen or action itself and returns
 * null. Several launchers query the app's DAOs, and the template-flow launchers load parsed screen
 * data into ScreenNodeDataHolder before the flow activity starts.
 */
package com.zallavia.android.base.activities;

import android.Manifest;
import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.activities.appointments.edit.AddAppointmentSilentActivity;
import com.zallavia.android.base.activities.appointments.edit.EditAppointmentActivity;
import com.zallavia.android.base.activities.initial.legacy.LegacyStartupHelper;
import com.zallavia.android.base.activities.lauchers.AsyncScreenLauncher;
import com.zallavia.android.base.activities.lauchers.DeepLinkLauncher;
import com.zallavia.android.base.activities.lauchers.ScreenLauncher;
import com.zallavia.android.base.addmed.EditMedRequestedModule;
import com.zallavia.android.base.addmed.ScreenNodeDataHolder;
import com.zallavia.android.base.addmed.TemplateFlowActivity;
import com.zallavia.android.base.addmed.load.TemplateFlowLoadActivity;
import com.zallavia.android.base.addmed.utils.EditMedHelper;
import com.zallavia.android.base.client.fragments.FeedFragment;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.FcmHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.ZallaviaAppCompat;
import com.zallavia.android.base.helpers.debug.MockData;
import com.zallavia.android.base.helpers.projects.RoomHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managerobjects.ClientInteropInstance;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.managerobjects.SessionManager;
import com.zallavia.android.base.managerobjects.SupportChatManager;
import com.zallavia.android.base.routes.RouteToEditMedFromRoom;
import com.zallavia.android.maestrolink.DataSharingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.router.RouteNavigator;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.flows.FlowGenerator;
import com.zallavia.network.v3.dt.screen.ScreenDto;
import com.zallavia.network.v3.events.dt.UserEvent;
import com.zallavia.onboarding.domain.OnboardingFlowSource;
import com.zallavia.room.di.room.RoomType;
import com.zallavia.room.event.EventPayload;
import com.zallavia.room.helpers.JsonParser;
import com.zallavia.room.ui.screens.MainRoomActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ScreenLaunchDispatchActivity extends ComponentActivity {
    /**
     * Every link path starts with PATH_PREFIX. For ROOM_LINK the path segments are [inapp, room],
     * so getDeepLinkAction returns "room".
     */
    public static final String ROOM_LINK = "appscheme://app.example/inapp/room";
    public static final String FEED_LINK = "appscheme://app.example/inapp/feed";
    public static final String MEDTONES_LINK = "appscheme://app.example/inapp/medtones";
    public static final String REPORT_LINK = "appscheme://app.example/inapp/report";
    public static final String PROFILE_LINK = "appscheme://app.example/inapp/profile";
    public static final String MEASUREMENT_LIST_LINK = "appscheme://app.example/inapp/vitals";
    public static final String HOME_SCREEN_LINK = "appscheme://app.example/inapp/homeScreen";
    public static final String REMINDERS_TROUBLESHOOTING_LINK = "appscheme://app.example/inapp/reminders_troubleshooting_screen";
    public static final String MEDFRIEND_PROMO_LINK = "appscheme://app.example/inapp/medfriendPromo";
    public static final String SAFETYNET_PROMO_LINK = "appscheme://app.example/inapp/safetyNetPromo";
    public static final String MEDICATION_REMINDERS_SETTINGS_LINK = "appscheme://app.example/inapp/medicationRemindersSettings";

    /**
     * Tag passed to Mlog by launchers that do not declare a TAG of their own.
     */
    private static final String TAG = "screen.launch.dispatch";
    /**
     * Holds a raw JSON string, read by LegacyLauncher, TemplateFlowLauncher and
     * LocalTemplateFlowLauncher.
     */
    public static final String EXTRA_ACTION_PAYLOAD = "EXTRA_ACTION_PAYLOAD";
    /**
     * Read by getFlowSource as a serialized OnboardingFlowSource.
     */
    public static final String EXTRA_FLOW_SOURCE = "EXTRA_FLOW_SOURCE";
    public static final String PATH_PREFIX = "inapp";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleDeepLink reads getIntent(). Without setIntent, a reused instance would dispatch
        // the link that first created it instead of the new one.
        setIntent(intent);
        handleDeepLink();
    }

    private void handleOpenedFromPush() {
        final Intent intent = getIntent();

        FcmHelper.INSTANCE.logPushEvent(UserEvent.PUSH_CLICKED, intent);

        final boolean openedByPush = intent.getBooleanExtra("IS_OPENED_BY_PUSH_TAP", false);
        if (!openedByPush) {
            return;
        }

        final boolean hasPushData = intent.hasExtra("PUSH_DATA");
        if (!hasPushData) {
            return;
        }

        Bundle pushData = intent.getBundleExtra("PUSH_DATA");
        if (pushData != null && pushData.containsKey("action_payload")) {
            intent.putExtra(EXTRA_ACTION_PAYLOAD, pushData.getString("action_payload"));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatch starts right away, since this activity sets no content view.
        handleDeepLink();
    }

    void handleDeepLink() {
        // The whole data string must equal the wake link exactly. Any other link, including the
        // wake link with extra query parameters, goes to DeepLinkLauncher.
        if ("partnerlink://partner.example/wake".equals(getIntent().getData().toString())) {
            DataSharingManager dataSharingManager = new DataSharingManager();
            dataSharingManager.updateZallaviaApp(this);
            // Removes the task as well as this activity, so nothing of the dispatcher is left
            // behind after the update.
            finishAndRemoveTask();
        } else {
            DeepLinkLauncher launcher = new DeepLinkLauncher(this);
            launcher.launch(getIntent());
        }
    }

    /**
     * Returns false when the extra is absent.
     */
    static boolean isFromRoom(Intent intent) {
        return intent.getBooleanExtra("EXTRA_IS_FROM_ROOM", false);
    }

    /**
     * Returns null when the extra is absent. TemplateFlowLauncher then chooses a default source
     * from isFromRoom.
     */
    static OnboardingFlowSource getFlowSource(Intent intent) {
        return (OnboardingFlowSource) intent.getSerializableExtra(EXTRA_FLOW_SOURCE);
    }

    /**
     * Index 1 is the segment right after the prefix; for "/inapp/feed" it returns "feed".
     */
    static String getDeepLinkAction(Intent intent) {
        return intent.getData().getPathSegments().get(1);
    }

    /**
     * Adds the current camera permission under result.permission.camera and returns the payload as
     * JSON again. For example, {"result":{"a":1}} becomes
     * {"result":{"a":1,"permission":{"camera":false}}} when the permission is not granted. An
     * empty or null payload yields {"result":{"permission":{"camera":...}}}.
     */
    @Nullable
    private static String initialPayload(String payload) {
        try {
            Map<String, Object> data = TextUtils.isEmpty(payload) ? new HashMap<>() :
                    new ObjectMapper().readValue(payload, HashMap.class);
            // A missing "result" key gets a fresh map. A non-map value throws ClassCastException
            // here, which the catch turns into returning the input unchanged.
            Map<String, Object> result = (Map<String, Object>) data.get("result");
            if (result == null){
                result = new HashMap<>();
            }
            boolean cameraPermission = ContextCompat.checkSelfPermission(
                    MyApplication.sContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            Map<String, Object> permissions = new HashMap<>();
            permissions.put("camera", cameraPermission);
            result.put("permission", permissions);
            data.put("result", result);
            return new ObjectMapper().writeValueAsString(data);
        } catch (Exception e){
            Mlog.e("screen.launch.dispatch", String.valueOf(e.getMessage()), e);
            // Any parse or write failure returns the original payload unchanged, so the caller
            // still gets its input.
            return payload;
        }
    }

    /**
     * Finishes only the dispatcher. When a launcher runs from some other activity, that activity
     * stays open.
     */
    private static void finishIfNeeded(ComponentActivity context) {
        if (context instanceof ScreenLaunchDispatchActivity) {
            context.finish();
        }
    }

    /**
     * Opens the edit-medication screen, either through MainActivity or, for links from a room,
     * through the RouteToEditMedFromRoom route.
     */
    public static class EditMedIntentLauncher extends ScreenLauncher {
        private String uuid;
        private String action;
        boolean isFromRoom;

        @Override
        public void handleParameters(@NotNull Intent intent) {
            List<String> segments = intent.getData().getPathSegments();
            // Fields are set only for exactly four segments, [prefix, action, uuid, edit action].
            // Any other count leaves uuid and action null and isFromRoom false, so the
            // MainActivity path is taken without group extras.
            if (segments.size() == 4) {
                uuid = segments.get(2);
                action = segments.get(3);
                isFromRoom = isFromRoom(intent);
            }
        }

        public void setAction(String action) {
            this.action = action;
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity context) {

            // This branch starts MainActivity itself and falls through to return null, the same as
            // the room branch.
            if (!isFromRoom) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("EXTRA_DEEP_LINK_NAME", "SCREEN_EDIT_MED");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (!TextUtils.isEmpty(uuid)) {
                    intent.putExtra("EXTRA_EDIT_MED_GROUP_UUID", uuid);
                    intent.putExtra("EXTRA_EDIT_MED_ACTION", action);
                }
                context.startActivity(intent);
            } else {
                // findByString returns null for an action it does not recognise. In that case the
                // route payload gets no third element.
                EditMedRequestedModule module = EditMedRequestedModule.findByString(action);
                try {
                    // The DAO lookup runs synchronously on the thread that calls
                    // getDestinationIntent.
                    ScheduleGroup scheduleGroup = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getScheduleGroupByUuid(uuid);
                    if (scheduleGroup == null) {
                        Mlog.e(TAG, "Group not found, uuid: " + uuid);
                        // The missing-group toast appears only in debug builds; the load-error
                        // toast below appears in every non-production build.
                        if (Common.isDebug()) {
                            Toast.makeText(context, "Group not found!", Toast.LENGTH_SHORT).show();
                        }
                        return null;
                    }
                    // Payload order is group, raw action, then the optional event action; the
                    // route receives them in this order.
                    List<Serializable> routePayload = new ArrayList<>();
                    routePayload.add(scheduleGroup);
                    routePayload.add(action);
                    if (module != null) {
                        routePayload.add(EditMedHelper.getEventActionByModule(module));
                    }
                    RouteNavigator.startRoute(new RouteToEditMedFromRoom()).forward(context, routePayload);
                } catch (Exception e) {
                    Mlog.e(TAG, "Can't load group", e);
                    if (!Common.isProduction()) {
                        Toast.makeText(context, "Cant load a group error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            return null;
        }
    }

    /**
     * Opens the feed in MainActivity, optionally pointing at one card.
     */
    public static class FeedCardIntentLauncher extends ScreenLauncher {
        private String feedId;
        private int mode;

        @Override
        public void handleParameters(@NotNull Intent intent) {
            List<String> segments = intent.getData().getPathSegments();
            // Only a four-segment link sets the card id and mode. A fourth segment of "scroll"
            // selects scroll mode, and any other value selects open-card mode.
            if (segments.size() == 4) {
                setFeedId(segments.get(2));
                if ("scroll".equals(segments.get(3))) {
                    setMode(FeedFragment.Companion.getSCROLL_MODE());
                } else {
                    setMode(FeedFragment.Companion.getOPEN_CARD_MODE());
                }
            }
        }

        private void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity context) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("EXTRA_DEEP_LINK_NAME", "SCREEN_FEED");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // mode is set only together with feedId, so it is added only when an id is present.
            // Otherwise MainActivity gets just the screen name.
            if (!TextUtils.isEmpty(feedId)) {
                intent.putExtra("EXTRA_FEED_CARD_ID", feedId);
                intent.putExtra("EXTRA_FEED_MODE", mode);
            }
            return intent;
        }
    }

    /**
     * Opens the main timeline in MainActivity at a given date.
     */
    public static class TimelineOpenDateIntentLauncher extends ScreenLauncher {
        private long date;

        @Override
        public void handleParameters(@NotNull Intent intent) {
            List<String> segments = intent.getData().getPathSegments();
            // Throws when the link has fewer than three segments or when the third segment is not
            // a number.
            date = Long.parseLong(segments.get(2));
        }

        /**
         * Used by TakeDialogIntentLauncher.openTimeline to pass an already normalised millisecond
         * value.
         */
        private void setDate(final long date) {
            this.date = date;
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity context) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("EXTRA_DEEP_LINK_NAME", "SCREEN_MAIN_TIMELINE");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The value is passed as given; this launcher does no seconds-to-milliseconds
            // conversion.
            intent.putExtra("EXTRA_DATE_FOR_TIMELINE_DEEPLINK", date);
            return intent;
        }
    }

    /**
     * Opens MedDetailsActivity for the schedule group whose uuid is the third path segment.
     */
    public static class MedInfoIntentLauncher extends ScreenLauncher {
        private static final String TAG = MedInfoIntentLauncher.class.getSimpleName();
        String groupUuid;

        @Override
        public void handleParameters(@NotNull Intent intent) {
            List<String> segments = intent.getData().getPathSegments();
            // With two or fewer segments, groupUuid stays null and getDestinationIntent returns
            // null.
            if (segments.size() > 2){
                groupUuid = segments.get(2);
            }
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity activity) {
            if (groupUuid == null) {
                Mlog.e(TAG, "Group uuid is not defined");
                return null;
            }

            try {
                // Synchronous DAO lookup. Both a missing group and a thrown error end in a null
                // result.
                ScheduleGroup scheduleGroup = MyApplication.sInstance.getAppComponent()
                        .getScheduleGroupDao()
                        .getScheduleGroupByUuid(groupUuid);
                if (scheduleGroup != null) {
                    Intent intent = new Intent(activity, MedDetailsActivity.class);
                    intent.putExtra("EXTRA_DEEP_LINK_NAME", "SCREEN_MED_INFO");
                    intent.putExtra("EXTRA_GROUP", scheduleGroup);
                    return intent;
                } else {
                    Mlog.e(TAG, "Can't find group by uuid");
                }
            } catch (Exception e) {
                Mlog.e(TAG, "Error getting group", e);
            }
            return null;
        }
    }

    /**
     * Opens CoBrandingIntroActivity with a promo code taken from the link's promo_code query
     * parameter.
     */
    public static class PromoCodeLauncher extends ScreenLauncher {
        private static final String TAG = PromoCodeLauncher.class.getSimpleName();

        String promoCode;

        @Override
        public void handleParameters(@NotNull Intent intent) {
            // When the user is already connected to a program, promoCode stays null and
            // getDestinationIntent returns null.
            if (ProjectCoBrandingManager.getInstance().isConnectedToProgram()) {
                Mlog.e(TAG, "user already a partner");
                return;
            }

            Uri data = intent.getData();
            // This local shadows the field. The field is assigned only once the value is known to
            // be non-empty.
            String promoCode = data.getQueryParameter("promo_code");
            if (TextUtils.isEmpty(promoCode)) {
                Mlog.e(TAG, "promoCode is not defined in deeplink");
                return;
            }
            this.promoCode = promoCode;
            Mlog.d(TAG, data.getQueryParameterNames().toString());
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity activity) {
            if (TextUtils.isEmpty(promoCode)) {
                Mlog.e(TAG, "promoCode is not defined");
                return null;
            }

            Intent intent = new Intent(activity, CoBrandingIntroActivity.class);
            intent.putExtra("extra_code", promoCode);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }
    }

    /**
     * Opens the take dialog for the first schedule item of a group after a given time, with the
     * timeline as a fallback. The lookup runs on a background thread, so getDestinationIntent
     * always returns null.
     */
    public static class TakeDialogIntentLauncher extends ScreenLauncher implements AsyncScreenLauncher {
        private static final String TAG = TakeDialogIntentLauncher.class.getSimpleName();

        private String groupUUID;
        private long date;
        private byte[] blurredBackground;

        @Override
        public void handleParameters(@NotNull Intent intent) {
            List<String> segments = intent.getData().getPathSegments();
            // At least four segments are needed: [prefix, action, timestamp, group uuid].
            if (segments.size() > 3) {
                try {
                    // segment 2 is the timestamp, segment 3 the schedule group uuid
                    date = Long.parseLong(segments.get(2));
                    groupUUID = segments.get(3);
                    // If the timestamp does not parse, the exception happens before this point, so
                    // groupUUID and the background stay unset and date stays 0.
                    blurredBackground = intent.getByteArrayExtra("blurredBg");
                } catch (Exception e) {
                    Mlog.e("handleTakeDialogLink", "Can't parse date", e);
                }
            }
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity context) {
            // A date of 0 means the link gave no usable timestamp. The route is completed with an
            // error and the dispatcher closes.
            if (date == 0) {
                Mlog.e(TAG, "Can't launch TakeDialogActivity. Invalid date");
                RouteNavigator.complete(context, Collections.singletonList("ERROR_INVALID_LINK"));
                finishIfNeeded(context);
                return null;
            }

            // Values below the ten-digit threshold are read as seconds. For example, 1000000000
            // becomes 1000000000000 ms, while a value that is already 13 digits is left alone.
            if (isSeconds(date)) {
                date = date * 1000;
            }

            // The DAO query runs on AsyncTask.THREAD_POOL_EXECUTOR, and each screen start is
            // posted back to the UI thread.
            Runnable runnable = () -> {
                ScheduleItem item = MyApplication.sInstance.getAppComponent().getScheduleItemDao()
                        .getFirstScheduleItemAfterDate(groupUUID, new Date(date));
                if (item != null) {
                    context.runOnUiThread(() -> {
                        // MainActivity is started first when its simple name is not in
                        // SessionManager's activity stack, so it is launched before the dialog.
                        if (!SessionManager.INSTANCE.getActivitiesStack().contains(MainActivity.class.getSimpleName())) {
                            context.startActivity(new Intent(context, MainActivity.class));
                        }

                        openTakeDialog(context, item);

                        // The dispatcher finishes only after the screens have been started, on the
                        // UI thread.
                        finishIfNeeded(context);
                    });
                } else {
                    // No item after the date for this group, so the timeline for that date opens
                    // instead.
                    Mlog.e(TAG, "Can't launch TakeDialogActivity. ScheduleItem is null. Opening timeline instead");
                    context.runOnUiThread(() -> {
                        openTimeline(context);

                        finishIfNeeded(context);
                    });
                }
            };

            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);

            return null;
        }

        private void openTakeDialog(Activity context, ScheduleItem item) {
            TakeDialogActivity.ScreenHelper.startTakeDialogActivity(context, blurredBackground, item.getId(), "room");
        }

        private void openTimeline(ComponentActivity context) {
            TimelineOpenDateIntentLauncher launcher = new TimelineOpenDateIntentLauncher();
            launcher.setDate(date);
            // date is already in milliseconds here, because the conversion above ran before the
            // runnable was built.
            context.startActivity(launcher.getDestinationIntent(context));
        }

        /**
         * 9999999999 is the largest ten-digit number; anything larger is treated as milliseconds.
         */
        private boolean isSeconds(long timestamp) {
            return timestamp < 9999999999L;
        }
    }

    /**
     * Opens the room screen through MainActivity, passing the link URL as an extra.
     */
    public static class RoomLauncher extends ScreenLauncher {

        private Uri url;

        @Override
        public void handleParameters(@NotNull Intent intent) {
            try {
                // For one specific action value, the link is rewritten by ZallaviaAppCompat; every
                // other link is passed through unchanged.
                if ("cosentyx_room".equals(getDeepLinkAction(intent))) {
                    url = ZallaviaAppCompat.cosentyxRoomLinkCompat(intent.getData());
                } else {
                    url = intent.getData();
                }
            } catch (Exception e) {
                Mlog.d(TAG, "Failed to Launch Room, reason" + e.toString());
            }
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity context) {
            // Only new room users get an intent; for all other users this returns null.
            if (!RoomHelper.Companion.isNewRoomUser()) {
                Mlog.e(TAG, "Room can be launched only for new room users");
                return null;
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("EXTRA_DEEP_LINK_NAME", "SCREEN_ROOM");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_ROOM_DEEP_LINK", url.toString());
                return intent;
            }
        }
    }

    /**
     * Opens the system dialer with an empty number and returns null, since it has already started
     * the activity itself.
     */
    public static class OpenDialLauncher extends ScreenLauncher {
        @Override
        public Intent getDestinationIntent(ComponentActivity ctx) {
            ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));
            return null;
        }
    }

    /**
     * Opens SendReportActivity, adding the doctor of the appointment given by the id query
     * parameter when one is found.
     */
    public static class SendReportScreenLauncher extends ScreenLauncher {
        private String id;

        @Override
        public void handleParameters(@NonNull Intent intent) {
            Uri data = intent.getData();
            if (data.getQueryParameterNames().contains("id")) {
                id = data.getQueryParameter("id");
            }
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity context) {
            // The report screen opens in every case; the doctor extra is added only if the id, the
            // appointment and its doctor are all present.
            Intent de = new Intent(context, SendReportActivity.class);
            if (id != null) {
                // Synchronous DAO lookup on the calling thread.
                Appointment appointment = MyApplication.sInstance.getAppComponent().getAppointmentDao().getAppointmentById(id);
                if (appointment != null) {
                    Doctor doctor = appointment.getDoctor();
                    if (doctor != null) {
                        de.putExtra("doctor", doctor);
                    }
                }
            }
            return de;
        }
    }

    /**
     * Always returns an intent for LocationPermissionActivity and reads nothing from the link.
     */
    public static class AskLocationPermissionLauncher extends ScreenLauncher {

        @Nullable
        @Override
        public Intent getDestinationIntent(@NotNull ComponentActivity context) {
            return new Intent(context, LocationPermissionActivity.class);
        }
    }

    /**
     * Hands the action payload, parsed as a map, to LegacyStartupHelper.runLegacy and returns
     * null.
     */
    public static class LegacyLauncher extends ScreenLauncher {
        String payload;

        @Override
        public void handleParameters(@NonNull Intent intent) {
            super.handleParameters(intent);
            payload = intent.getStringExtra(EXTRA_ACTION_PAYLOAD);
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity activity) {
            try {
                HashMap<String, Object> pushData = null;
                try {
                    // If the payload is null or is not valid JSON, the error is logged, pushData
                    // stays null, and runLegacy is still called with null.
                    pushData = new ObjectMapper().readValue(payload, HashMap.class);
                } catch (Exception e) {
                    Mlog.e(TAG, String.valueOf(e.getMessage()), e);
                }
                LegacyStartupHelper.runLegacy(activity, pushData);
            } catch (Exception e) {
                Mlog.e(TAG, "error LegacyLauncher,class", e);
            }
            return null;
        }
    }

    /**
     * Opens EditProfileActivity for the default user.
     */
    public static class ProfileIntentLauncher extends ScreenLauncher {

        @Override
        public Intent getDestinationIntent(ComponentActivity activity) {
            Mlog.e(TAG, "launching editProfile intent");
            Intent intent = new Intent(activity, EditProfileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The default user is read from the DAO synchronously while the intent is being built.
            intent.putExtra("existuser", MyApplication.sInstance.getAppComponent().getUserDao().getDefault());
            return intent;
        }
    }

    /**
     * Opens a share chooser through GeneralHelper and returns null.
     */
    public static class ShareIntentLauncher extends ScreenLauncher {

        @Override
        public Intent getDestinationIntent(ComponentActivity activity) {
            Mlog.e(TAG, "launching share intent");
            GeneralHelper.openSimpleShareAppIntent(activity);
            return null;
        }
    }

    /**
     * Opens LoginSignUpActivity in registration mode.
     */
    public static class SignupIntentLauncher extends ScreenLauncher {

        @Override
        public Intent getDestinationIntent(ComponentActivity activity) {
            Mlog.i(TAG, "launching Signup intent");

            Intent intent = new Intent(activity, LoginSignUpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("registrationType", LoginSignUpActivity.REGISTRATION_TYPE.REGISTER);
            return intent;
        }
    }

    /**
     * Starts the support chat directly and returns null.
     */
    public static class SupportChatIntentLauncher extends ScreenLauncher {

        @Override
        public Intent getDestinationIntent(ComponentActivity activity) {
            SupportChatManager.getInstance(activity).startChat(activity);
            return null;
        }
    }

    /**
     * Despite its name, this launcher opens AppointmentDetailsActivity for the appointment id in
     * the link.
     */
    public static class EditAppointmentLauncher extends ScreenLauncher {
        private String appointmentId;

        public EditAppointmentLauncher () {
        }

        @Override
        public void handleParameters(@NonNull Intent intent) {
            try {
                // The id is the last path segment. getLastPathSegment returns null for an empty
                // path, and that null is passed on as the extra.
                appointmentId = intent.getData().getLastPathSegment();
            } catch (Exception e) {
                Mlog.e(TAG, String.format("Failed to launch EditAppointmentActivity. Reason: %s", e.getMessage()));
            }
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity context) {
            Intent intent = new Intent(context, AppointmentDetailsActivity.class);
            intent.putExtra("EXTRA_APPOINTMENT_ID", appointmentId);
            return intent;
        }
    }

    /**
     * Opens EditAppointmentActivity with an optional tag and an optional event payload.
     */
    public static class AddAppointmentLauncher extends ScreenLauncher {
        private String tag;
        private EventPayload eventPayload;

        public AddAppointmentLauncher() {}

        @Override
        public void handleParameters(@NonNull Intent intent) {
            try {
                // The tag is null when the query parameter is absent. The event payload comes from
                // a serializable extra, not from the link.
                tag = intent.getData().getQueryParameter("tag");
                eventPayload = (EventPayload)intent.getSerializableExtra("eventPayload");
            } catch (Exception e) {
                Mlog.e(TAG, String.format("Failed to launch EditAppointmentActivity. Reason: %s", e.getMessage()));
            }
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity activity) {
            Mlog.e(TAG, "launching EditAppointmentActivity");
            Intent intent = new Intent(activity, EditAppointmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("appointment_tag", tag);
            if (eventPayload != null) {
                intent.putExtra("event_payload", eventPayload);
            }
            return intent;
        }
    }

    /**
     * Opens AddAppointmentSilentActivity with appointment fields taken from query parameters.
     */
    public static class AddAppointmentSilentlyLauncher extends ScreenLauncher {

        private EventPayload eventPayload;

        private String title;
        private String notes;
        private String location;
        private Long timestamp;
        private Long endTimestamp;


        public AddAppointmentSilentlyLauncher () {}

        @Override
        public void handleParameters(@NonNull Intent intent) {
            handleUri(intent.getData());
            eventPayload = (EventPayload) intent.getSerializableExtra("eventPayload");
        }

        /**
         * title, notes and location stay null when absent. Both timestamps are read as seconds and
         * stored in milliseconds.
         */
        private void handleUri(Uri uri) {
            title = uri.getQueryParameter("title");
            notes = uri.getQueryParameter("notes");
            location = uri.getQueryParameter("location");

            String timestampParameter = uri.getQueryParameter("timestamp");
            if (timestampParameter != null) {
                try {
                    // "1500" becomes 1500000. A non-numeric value is logged and leaves timestamp
                    // null.
                    timestamp = Long.parseLong(timestampParameter) * 1000;
                } catch (NumberFormatException e) {
                    Mlog.e("AddAppointmentSilentlyLauncher", "Can't parse timestamp");
                }
            }
            String endTimestampParameter = uri.getQueryParameter("endTimestamp");
            if (endTimestampParameter != null) {
                try {
                    endTimestamp = Long.parseLong(endTimestampParameter) * 1000;
                } catch (NumberFormatException e) {
                    Mlog.e("AddAppointmentSilentlyLauncher", "Can't parse endTimestamp");
                }
            }
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity activity) {
            Intent newActivity = new Intent(activity, AddAppointmentSilentActivity.class);
            // timestamp is the only mandatory field. Without it this returns null, even if every
            // other field is set.
            if (timestamp != null) {
                if (title != null) newActivity.putExtra("EXTRA_TITLE", title);
                if (notes != null) newActivity.putExtra("EXTRA_NOTES", notes);
                if (location != null) newActivity.putExtra("EXTRA_LOCATION", location);
                newActivity.putExtra("EXTRA_DATE", timestamp);
                if (endTimestamp != null) newActivity.putExtra("EXTRA_END_DATE", endTimestamp);
                if (eventPayload != null) newActivity.putExtra("EXTRA_EVENT_PAYLOAD", eventPayload);
                return newActivity;
            } else {
                Mlog.e("AddAppointmentSilentlyLauncher", "Mandatory parameters are missing");
                return null;
            }
        }
    }

    /**
     * Creates mock medication groups and schedule items in non-production builds, and never
     * returns an intent.
     */
    public static class MockDataLauncher extends ScreenLauncher {

        private int groupsCount;
        private int scheduleCount;

        public void parseUri(Uri uri) {
            if (Common.isProduction()) {
                return;
            }
            try {
                // Missing or non-numeric "groups" or "items" parameters throw
                // NumberFormatException. The catch logs it and no thread is started.
                groupsCount = Integer.parseInt(uri.getQueryParameter("groups"));
                scheduleCount = Integer.parseInt(uri.getQueryParameter("items"));
                // Data creation runs on a new background thread that is not waited for, so
                // handleParameters returns before creation finishes.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        MockData mockData = new MockData();
                        mockData.createGroupsAndSchedule(
                                groupsCount,
                                scheduleCount,
                                MyApplication.sInstance.getDefaultUser(),
                                MyApplication.sInstance.getAppComponent().getScheduleItemDao(),
                                MyApplication.sInstance.getAppComponent().getScheduleGroupDao(),
                                MyApplication.sInstance.getAppComponent().getMedicineDao());
                        Mlog.i("screen.launch.dispatch", "creation done");
                    }
                };
                thread.start();
            } catch (Exception e) {
                Mlog.e("screen.launch.dispatch", e.getMessage(), e);
            }
        }

        @Override
        public void handleParameters(@NotNull Intent intent) {
            super.handleParameters(intent);
            parseUri(intent.getData());
        }

        @Nullable
        @Override
        public Intent getDestinationIntent(@NotNull ComponentActivity context) {
            return null;
        }
    }

    /**
     * Runs the suspend-group action for the uuid in the link's last segment and returns null.
     */
    public static class SuspendMedActionLauncher extends ScreenLauncher {

        private String groupUUID;

        @Override
        public void handleParameters(@NotNull Intent intent) {
            try {
                groupUUID = intent.getData().getLastPathSegment();
            } catch (Exception e) {
                Mlog.e(TAG, "Failed to launch SuspendMedAction. Reason: " + e.getMessage());
            }

        }

        @Override
        public Intent getDestinationIntent(ComponentActivity context) {
            Mlog.i(TAG, "launching SuspendMedActionLauncher. GroupId: " + groupUUID);
            // The action runs even when groupUUID is null, for example after a failed read of the
            // link.
            ActionRunner.startActionSuspendGroup(context, groupUUID);
            return null;
        }
    }

    /**
     * Starts a server-defined template flow, either directly from a screen payload or through a
     * loading screen that fetches the flow by key.
     */
    public static class TemplateFlowLauncher extends ScreenLauncher {

        private TemplateFlowLoadActivity.TemplateFlowLoadingData flowData;
        /**
         * Stays true unless the link sets show_loading to a false value.
         */
        private boolean isShowLoading = true;
        private String loadingText;
        private String loadingTitle;
        private String loadingAnimation;
        private String loadingTheme;
        private String flowKey;
        boolean isFromRoom;
        public OnboardingFlowSource flowSource;

        @Override
        public void handleParameters(@NonNull Intent intent) {
            // The payload is parsed before the URI is read, so its result values can fill mustache
            // placeholders in the link first.
            ScreenDto payload = parseScreenDto(intent);
            Uri data = intent.getData();
            if (payload != null && !payload.getResult().isEmpty()) {
                // Placeholders in the link are replaced with payload result values, and query
                // parameters are then read from the rewritten link.
                data = Uri.parse(JsonParser.INSTANCE.replaceUrlMustache(data.toString(), payload.getResult()));
            }
            readUriParameters(data);
            isFromRoom = ScreenLaunchDispatchActivity.isFromRoom(intent);
            flowSource = getFlowSource(intent);
            // With no explicit source, links from a room count as Room and all others as Push.
            if (flowSource == null) {
                flowSource = isFromRoom ? OnboardingFlowSource.Room.INSTANCE : OnboardingFlowSource.Push.INSTANCE;
            }
            // flowData is built only after every field above has been read, so it captures their
            // final values.
            flowData = new TemplateFlowLoadActivity.TemplateFlowLoadingData(flowKey, loadingText, loadingTitle, loadingAnimation, loadingTheme, flowSource, payload, isShowLoading);
        }

        public void readUriParameters(Uri uri) {
            // Android returns the default true when the parameter is missing, and false only for
            // "false" or "0", ignoring case.
            isShowLoading = uri.getBooleanQueryParameter("show_loading", true);
            // The flow key is the last path segment. isValid rejects a null or empty key.
            flowKey = uri.getLastPathSegment();
            if (uri.getQueryParameterNames().contains("loading_text")) {
                loadingText = uri.getQueryParameter("loading_text");
            }
            if (uri.getQueryParameterNames().contains("loading_title")) {
                loadingTitle = uri.getQueryParameter("loading_title");
            }
            if (uri.getQueryParameterNames().contains("loading_animation")) {
                loadingAnimation = uri.getQueryParameter("loading_animation");
            }
            // The query parameter name here is "loading_themes", plural.
            if (uri.getQueryParameterNames().contains("loading_themes")) {
                loadingTheme = uri.getQueryParameter("loading_themes");
            }
        }


        @Nullable
        private ScreenDto parseScreenDto(@NonNull Intent intent) {

            String payload = intent.getStringExtra(EXTRA_ACTION_PAYLOAD);
            ScreenDto screenPayload = null;

            if (payload == null) {
                return screenPayload;
            }

            final Map<String, Object> mustacheFromLocalization =
                    MyApplication.sInstance.getAppComponent().getServerLocalizationManager().getMustacheContext();

            // A raw-text check chooses the format. Any payload containing "screen": is parsed
            // directly as a ScreenDto.
            if (payload.contains("\"screen\":")) {
                try {
                    screenPayload = new ObjectMapper().readValue(payload, ScreenDto.class);

                    // Localization mustache values are merged in after parsing. For keys already
                    // present, putAll leaves the localization value.
                    screenPayload.getMustacheContext().putAll(mustacheFromLocalization);
                } catch (JsonProcessingException e) {
                    Mlog.e(TAG, String.valueOf(e.getMessage()), e);
                    return null;
                }
            } else {
                try {
                    // In the other format, only the "result" and "context" maps are copied into a
                    // new ScreenDto; any other keys are ignored.
                    final HashMap<String, Object> pushData = new ObjectMapper().readValue(payload, HashMap.class);
                    screenPayload = new ScreenDto();

                    Object value = pushData.get("result");
                    if (value != null) {
                        screenPayload.getResult().putAll((Map<String, Object>) value);
                    }

                    value = pushData.get("context");
                    if (value != null) {
                        //noinspection unchecked
                        screenPayload.getMustacheContext().putAll((Map<String, Object>) value);
                    }

                    // Added after the payload context, so localization values replace context
                    // values that share a key.
                    screenPayload.getMustacheContext().putAll(mustacheFromLocalization);
                } catch (Exception e) {
                    Mlog.e(TAG, String.valueOf(e.getMessage()), e, true);
                    return null;
                }
            }

            return screenPayload;
        }

        @Override
        public Intent getDestinationIntent(ComponentActivity activity) {
            // Without a flow key, a toast is shown and nothing is started.
            if (!isValid()) {
                Mlog.e(TemplateFlowLauncher.class.getSimpleName(), "Flow key parameter is missing");
                Toast.makeText(activity, "Can't start template flow", Toast.LENGTH_SHORT).show();
                return null;
            }

            TaskStackBuilder ex = null;

            Intent templateFlowIntent;

            // A payload with a non-empty screen goes straight to TemplateFlowActivity through
            // ScreenNodeDataHolder. Otherwise TemplateFlowLoadActivity receives flowData and loads
            // the flow by key.
            if (flowData.getPayload() != null && !flowData.getPayload().getScreen().isEmpty()) {
                // The holder must be filled before TemplateFlowActivity starts, because the intent
                // built here carries no flow data.
                ScreenNodeDataHolder.from(flowData.getPayload(), "", flowSource.getAttrValue(), flowKey, false);
                templateFlowIntent = new Intent(activity, TemplateFlowActivity.class);
            } else {
                templateFlowIntent = new Intent(activity, TemplateFlowLoadActivity.class);
                templateFlowIntent.putExtra("KEY_FLOW_DATA", flowData);
            }

            startActivities(ex, templateFlowIntent, activity);

            // The flow screen was started here, nothing left for the caller to start
            return null;
        }

        private void startActivities(TaskStackBuilder ex, Intent templateFlowIntent, Activity activity) {
            if (ex == null) {
                // No back stack, start the flow screen directly
                activity.startActivity(templateFlowIntent);
            } else {
                ex.startActivities();
            }
        }

        public boolean isValid() {
            return flowKey != null && !flowKey.isEmpty();
        }
    }

    /**
     * Builds a flow locally with FlowGenerator and opens it in TemplateFlowActivity, offering a
     * tracker room as a stack intent for tracker links.
     */
    public static class LocalTemplateFlowLauncher extends ScreenLauncher {
        private boolean isTrackerFlow = false;
        private boolean paramsHandlingFailed = false;

        public LocalTemplateFlowLauncher() {
        }

        @Nullable
        @Override
        public Intent getDestinationIntent(@NotNull ComponentActivity context) {
            // A failed generate or parse makes this return null, so no flow screen opens.
            if (paramsHandlingFailed) {
                return null;
            }

            return new Intent(context, TemplateFlowActivity.class);
        }

        @Override
        public void handleParameters(@NotNull Intent intent) {
            super.handleParameters(intent);

            try {
                String rawPayload = intent.getStringExtra(ScreenLaunchDispatchActivity.EXTRA_ACTION_PAYLOAD);
                String link = intent.getData().toString();

                // A link ending in "/track" marks a tracker flow, which is what getStackIntents
                // checks.
                isTrackerFlow = link.endsWith("/track");

                // The generator receives the full link, the user's country, the device language,
                // and the payload with camera permission added by initialPayload.
                String result = FlowGenerator.INSTANCE.generate(
                        ClientInteropInstance.INSTANCE,
                        link,
                        CountryPropertiesHelper.getUserCountry(MyApplication.sContext),
                        Locale.getDefault().getLanguage(),
                        ScreenLaunchDispatchActivity.initialPayload(rawPayload));

                // A null result is logged, and the holder is cleared so no earlier flow data
                // remains for TemplateFlowActivity.
                if (result == null) {
                    Mlog.e("screen.launch.dispatch", "cant open local flow deeplink", new Throwable("mp local flow failed: " + link + " ,payload: " + rawPayload), true);
                    ScreenNodeDataHolder.destroy();

                    paramsHandlingFailed = true;
                    return;
                }

                // A result that is not valid ScreenDto JSON throws, and the catch below marks
                // handling as failed.
                ScreenDto screenPayload = new ObjectMapper().readValue(result, ScreenDto.class);

                final Map<String, Object> mustacheFromLocalization =
                        MyApplication.sInstance.getAppComponent().getServerLocalizationManager().getMustacheContext();

                screenPayload.getMustacheContext().putAll(mustacheFromLocalization);

                // The generated screens are stored before getDestinationIntent creates the
                // TemplateFlowActivity intent.
                ScreenNodeDataHolder.from(screenPayload, "", null, null, false);

                paramsHandlingFailed = false;
            } catch (Exception e) {
                Mlog.e("FlowGeneratorManager", String.valueOf(e.getMessage()), e);
                paramsHandlingFailed = true;
            }
        }

        @Nullable
        @Override
        public List<Intent> getStackIntents(@NotNull ComponentActivity context) {
            // Offers a MainRoomActivity intent of type TRACKER only for tracker flows when no
            // MainRoomActivity is in the session's activity stack. In every other case it returns
            // null.
            if (isTrackerFlow && !isRoomActivityOpened()) {
                Intent trackerRoom = new Intent(context, MainRoomActivity.class);
                trackerRoom.putExtra("EXTRA_ROOM_TYPE", RoomType.TRACKER);
                return Collections.singletonList(trackerRoom);
            } else {
                return null;
            }
        }

        /**
         * Matches activities by simple class name in SessionManager's stack.
         */
        private boolean isRoomActivityOpened() {
            List<String> activitiesStack = SessionManager.INSTANCE.getActivitiesStack();

            return activitiesStack.contains(MainRoomActivity.class.getSimpleName());
        }
    }

    /**
     * Opens a fixed activity class with clear-top and single-top flags, optionally with one string
     * extra.
     */
    public static class DefaultScreenLauncher extends ScreenLauncher {
        private final String mExtraKey;
        private final String mExtraValue;
        private Class<? extends Activity> mActivityClass;

        public DefaultScreenLauncher(Class<? extends Activity> activityClass) {
            super();
            mActivityClass = activityClass;
            mExtraKey = null;
            mExtraValue = null;
        }

        public DefaultScreenLauncher(Class<? extends Activity> activityClass, String extraKey, String extraValue) {
            super();
            mActivityClass = activityClass;
            // Both the extra key and the value are checked for non-null in this constructor; the
            // one-argument constructor leaves them null.
            mExtraKey = Preconditions.checkNotNull(extraKey);
            mExtraValue = Preconditions.checkNotNull(extraValue);

        }

        @Override
        public Intent getDestinationIntent(ComponentActivity activity) {
            Mlog.i(TAG, "launching activity: " + mActivityClass.getSimpleName());
            Intent intent = new Intent(activity, mActivityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The extra is added only when both the key and the value are non-empty.
            if(!TextUtils.isEmpty(mExtraKey) && !TextUtils.isEmpty(mExtraValue)) {
                intent.putExtra(mExtraKey, mExtraValue);
            }
            return intent;
        }
    }
}
