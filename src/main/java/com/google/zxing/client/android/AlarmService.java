/*
 * Runs one-off background work items for the app: account and sign-up changes, internal users and
 * medication friends, doctors, diary notes, promo codes, and re-arming alarms after a reboot.
 * Callers put an action string and extras into an Intent and pass it to enqueueWork. onHandleWork
 * then registers the service on the event bus and hands the Intent to doAction, which picks one
 * private handler by the action. Most handlers make a blocking server call through
 * ZallaviaResources, update the local DAOs or preferences, and report the outcome by posting an
 * event on the bus rather than returning a value. Static helpers compute request codes and set or
 * cancel appointment, refill and first-medicine alarms for other callers.
 */
package com.google.zxing.client.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeDequeueJobIntentService;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.activities.InvitationCodeSentActivity;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.AcceptMedfriendInviteHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ConnectPromoCodeResponseHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.GetProviderDetailsHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticGetCoBrandingProjectInfoHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticUpdateDefaultUserHandler;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticUpdateEmailResponseHandler;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.eventbus.CancelSignUpEvent;
import com.zallavia.android.base.eventbus.ConnectToProjectEvent;
import com.zallavia.android.base.eventbus.DoctorFetchedEvent;
import com.zallavia.android.base.eventbus.DoctorUpdatedEvent;
import com.zallavia.android.base.eventbus.InternalUserAddedEvent;
import com.zallavia.android.base.eventbus.PasswordResetEvent;
import com.zallavia.android.base.eventbus.PasswordUpdatedEvent;
import com.zallavia.android.base.eventbus.SignupEvent;
import com.zallavia.android.base.eventbus.UpdateEmailEvent;
import com.zallavia.android.base.eventbus.UserDeletedEvent;
import com.zallavia.android.base.eventbus.UserUpdatedEvent;
import com.zallavia.android.base.feed.cards.LeafletLocalFeedCard;
import com.zallavia.android.base.feed.cards.RefillCard;
import com.zallavia.android.base.feed.cards.VucaLocalFeedCard;
import com.zallavia.android.base.geofence.GeofenceManager;
import com.zallavia.android.base.geofence.GeofencePIntentGenerator;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.NotificationHelper;
import com.zallavia.android.base.helpers.RemoteLog;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managealarms.AlarmManagerHelper;
import com.zallavia.android.base.managealarms.dailyActions.DailyItemAlarmGenerationAction;
import com.zallavia.android.base.managealarms.utils.ItemAlarmServiceStarter;
import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;
import com.zallavia.android.base.managerobjects.AppShortcutManager;
import com.zallavia.android.base.managerobjects.ApplicationInitializer;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.service.GoogleFitService;
import com.zallavia.android.base.utils.AlarmUtils;
import com.zallavia.android.base.utils.AppointmentUtils;
import com.zallavia.android.base.utils.GroupUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.RELATION_TYPE;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.converters.AppointmentToAppointmentDtoConverter;
import com.zallavia.converters.DoctorToDoctorDtoConverter;
import com.zallavia.converters.NoteToDiaryDtoConverter;
import com.zallavia.converters.UserToInternalUserDtoConverter;
import com.zallavia.converters.UserToUpdateUserRequestDtoConverter;
import com.zallavia.converters.UserToUserDtoConverter;
import com.zallavia.db.base.dao.AppointmentDao;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.Note;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.model.enums.ItemSnoozeLocation;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.AppointmentDto;
import com.zallavia.network.v3.dt.ConnectProjectDto;
import com.zallavia.network.v3.dt.DiaryDto;
import com.zallavia.network.v3.dt.DoctorDto;
import com.zallavia.network.v3.dt.EmailChangeDto;
import com.zallavia.network.v3.dt.InternalUserDto;
import com.zallavia.network.v3.dt.PasswordChangeDto;
import com.zallavia.network.v3.dt.ProjectCodeDto;
import com.zallavia.network.v3.dt.UpdateUserRequestDto;
import com.zallavia.network.v3.dt.UserDto;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Work runs off the main thread through the JobIntentService queue, so the blocking execute()
 * calls in the handlers below do not stall the UI.
 */
public class AlarmService extends SafeDequeueJobIntentService {

    /**
     * Log tag used by every handler here, including the static alarm helpers.
     */
    public static final String TAG = AlarmService.class.getSimpleName();

    public static final int SURVEY_COUNT = 1;
    /**
     * Sent as the platform value in the project-info request made by connectToPromoCode.
     */
    public static final String OS = "android";
    public static final String TIME_PERIOD = "timePeriod";
    public static final String SURVEY_SORT = "-survey.id";

    public static final String BROADCAST_NEW_EXTERNAL_GROUP = "newexternalgroup";
    public static final String BROADCAST_NEW_USER = "newuser";
    public static final String BROADCAST_FULLSYNC_START = "BROADCAST_FULLSYNC_START";
    public static final String BROADCAST_FULLSYNC_END = "BROADCAST_FULLSYNC_END";
    public static final String BROADCAST_SYNC_ITEM_UPDATE = "syncupdate";
    public static final String REFILL = "refill";
    public static final String DOCTOR = "doctor";
    /**
     * Extra key for the PendingIntent request code that remindInvitingPendingUser reads, with -1
     * when it is absent.
     */
    public static final String REQUEST_CODE = "requestCode";

    /**
     * Extra key for the serialized User that most user actions read; signUp reads the same key
     * through the literal "handledUser".
     */
    public static final String HANDLED_USER = "handledUser";
    /**
     * Same text as the literal key that doAction reads for ACTION_INVITE_PENDING_USER.
     */
    public static final String USER_ID = "user_id";

    public static final String HANDLED_SCHEDULE_GROUP = "handledScheduledGroup";
    public static final String HANDLED_CROSS_ALARM_USER = "handledCrossAlarmUser";

    /**
     * Action strings that doAction compares against Intent.getAction(); an action matching none of
     * them is logged and otherwise ignored.
     */
    public static final String ACTION_UPDATE_MY_PASSWORD = "update_my_password";
    public static final String ACTION_UPDATE_MY_USER = "update_my_user";
    public static final String ACTION_CHANGE_REFILL_WEEKEND = "change_refill_weekend";
    public static final String ACTION_RESET_PWD = "reset_pwd";
    public static final String ACTION_SIGNUP = "sign_up";
    public static final String ACTION_UPDATE_MY_EMAIL = "update_my_email";
    public static final String ACTION_CANCEL_SIGNED_UP = "cancel_signed_up";
    public static final String ACTION_CONNECT_TO_USER = "connect_to_user";
    public static final String ACTION_BOOT_COMPLETED = "action_boot_completed";
    public static final String ACTION_PACKAGE_REPLACED = "action_package_replaced";
    public static final String ACTION_DELETE_MEDFRIEND = "delete_med_friend";
    public static final String ACTION_DELETE_INTENRAL_USER = "delete_user";
    public static final String ACTION_ADD_INTERNAL_USER = "add_internal_user";
    public static final String ACTION_UPDATE_INTERNAL_USER = "update_internal_user";
    public static final String ACTION_INVITE_PENDING_USER = "ACTION_INVITE_PENDING_USER";
    public static final String ACTION_DELETE_DOCTOR = "delete_doctor";
    public static final String ACTION_UPDATE_DOCTOR = "update_doctor";
    public static final String ACTION_DIARY_ADD_NOTE = "diary_add_note";
    public static final String ACTION_DIARY_EDIT_NOTE = "diary_edit_note";
    public static final String ACTION_DIARY_DELETE_NOTE = "diary_delete_note";
    public static final String ACTION_GOOGLE_FIT_SYNC = "google_fit_sync";
    public static final String ACTION_CONNECT_TO_PROMO_CODE = "ACTION_CONNECT_TO_PROMO_CODE";
    /**
     * Extras read by connectToPromoCode: the code is sent to the server, and the name is used only
     * when the code belongs to a custom project.
     */
    public static final String EXTRA_PROJECT_CODE = "EXTRA_PROJECT_CODE";
    public static final String EXTRA_PROJECT_NAME = "EXTRA_PROJECT_NAME";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PASSWORD = "password";
    /**
     * Action and extra for looking up a provider by invite code; the result comes back through
     * GetProviderDetailsHandler, not through this class.
     */
    public static final String ACTION_FETCH_DOCTOR_DETAILS = "ACTION_FETCH_DOCTOR_DETAILS";
    public static final String EXTRA_DOCTOR_INVITE_CODE = "EXTRA_DOCTOR_INVITE_CODE";

    /**
     * The DAO fields stay null until onCreate runs the component injection, so no handler may
     * touch them before that.
     */
    @Inject
    UserDao userDao;

    @Inject
    ScheduleItemDao scheduleItemDao;

    @Inject
    ScheduleGroupDao scheduleGroupDao;

    @Inject
    DoctorDao doctorDao;

    @Inject
    AppointmentDao appointmentDao;

    @Inject
    FeedDao feedDao;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to run after super.onCreate() and before any work is dequeued, because
        // every handler that touches the database relies on these fields.
        MyApplication.sInstance.getAppComponent().inject(this);
    }

    /**
     * JobIntentService needs one fixed job id per service class, so every caller shares 1001 and
     * all actions go through the same queue one after another.
     */
    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, AlarmService.class, 1001, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Mlog.i(TAG, "Executing work: " + intent);

        // The service instance is registered with the event bus on every work item, before
        // dispatch.
        BusProvider.getInstance().register(this);

        doAction(intent);

        Mlog.i(TAG, "Completed service @ " + SystemClock.elapsedRealtime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Mlog.i(TAG, "All work complete");
    }

    /**
     * Dispatches on the action string to exactly one handler. Any exception a handler lets
     * through, such as the one connectToUser may throw, ends up in the catch below instead of
     * crashing the service.
     */
    private void doAction(Intent intent) {

        try {
            String methodName = "doAction";
            String _TAG = TAG + methodName;
            // A missing Intent or a missing action means there is nothing to do, and the method
            // returns without logging. After this check action is non-null, so both comparison
            // styles below are safe.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();
            String startServiceMsg = "start AlarmService action " + action;
            Mlog.d(_TAG, startServiceMsg);

            if (action.equals(ACTION_BOOT_COMPLETED)) {
                onBootCompleted();
            } else if (action.equals(ACTION_PACKAGE_REPLACED)) {
                onPackageReplaced();
            } else if (action.equals(ACTION_UPDATE_INTERNAL_USER)) {
                User user = (User) intent.getSerializableExtra(HANDLED_USER);
                updateInternalUser(user);

            } else if (action.equals(ACTION_UPDATE_MY_USER)) {
                User user = (User) intent.getSerializableExtra(HANDLED_USER);
                // The profile-screen flag defaults to false and is only passed through to the
                // UserUpdatedEvent, so listeners can tell where the update came from.
                boolean isFromProfileScreen = intent.getBooleanExtra("isFromProfileScreen", false);
                updateMyUser(user, isFromProfileScreen);
            } else if (action.equals(ACTION_DELETE_INTENRAL_USER)) {
                User user = (User) intent.getSerializableExtra(HANDLED_USER);
                deleteInternalUser(user);
            } else if (action.equals(ACTION_DELETE_MEDFRIEND)) {
                User user = (User) intent.getSerializableExtra(HANDLED_USER);
                deleteMedFriend(user);
            } else if (ACTION_SIGNUP.equals(action)) {
                signUp(intent);
            } else if (ACTION_RESET_PWD.equals(action)) {
                resetPassword(intent);
            } else if (ACTION_CONNECT_TO_USER.equals(action)) {
                connectToUser(intent);
            } else if (ACTION_ADD_INTERNAL_USER.equals(action)) {
                // Add-internal-user reads its User from the "user" key, not HANDLED_USER, so
                // callers must use that key for this action.
                User user = (User) intent.getSerializableExtra("user");
                addInternalUser(user);
            } else if (ACTION_INVITE_PENDING_USER.equals(action)) {
                // When the extra is missing, -1 is passed on; remindInvitingPendingUser then shows
                // nothing unless a user row is found.
                int userId = intent.getIntExtra("user_id", -1);
                remindInvitingPendingUser(userId, intent);
            } else if (ACTION_DELETE_DOCTOR.equals(action)) {
                deleteDoctor(intent);
            } else if (ACTION_UPDATE_DOCTOR.equals(action)) {
                updateDoctor(intent);
            } else if (ACTION_CHANGE_REFILL_WEEKEND.equals(action)) {
                changeRefillWeekend(intent);
            } else if (ACTION_DIARY_ADD_NOTE.equals(action)) {
                Note note = (Note) intent.getSerializableExtra("note");
                addNote(note);
            } else if (ACTION_DIARY_EDIT_NOTE.equals(action)) {
                Note note = (Note) intent.getSerializableExtra("note");
                editNote(note);
            } else if (ACTION_DIARY_DELETE_NOTE.equals(action)) {
                Note note = (Note) intent.getSerializableExtra("note");
                deleteNote(note);
            } else if (ACTION_GOOGLE_FIT_SYNC.equals(action)) {
                scheduleGoogleFitSyncDaily();
            } else if (action.equals(ACTION_UPDATE_MY_PASSWORD)) {

                String password = intent.getStringExtra(EXTRA_PASSWORD);
                updateMyPassword(password);
            } else if (ACTION_CONNECT_TO_PROMO_CODE.equals(action)) {

                connectToPromoCode(intent);

            } else if (ACTION_FETCH_DOCTOR_DETAILS.equals(action)) {

                fetchDoctorDetails(intent);

            } else if (action.equals(ACTION_UPDATE_MY_EMAIL)) {

                String email = intent.getStringExtra(EXTRA_EMAIL);
                updateEmail(email);

            } else if (action.equals(ACTION_CANCEL_SIGNED_UP)) {
                cancelSignUp();
            }

        } catch (Exception e) {
            // The original exception is wrapped with a fixed message, and the action is stored as
            // a custom key before recording, so crash reports can be grouped by which action
            // failed.
            Mlog.e(TAG, "Error in AlarmService.doAction()", e);

            Exception exception = new Exception("Error in AlarmService.doAction()", e);

            // The intent can only be null here if the failure came before the null check, so the
            // action key is set only when an intent exists.
            if (intent != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("AlarmService action", intent.getAction());
            }

            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Posts a failure event itself only when there is no default user or no network; otherwise the
     * request is sent asynchronously and the handler class is left to report the result.
     */
    private void fetchDoctorDetails(Intent intent) {
        String inviteCode = intent.getStringExtra(EXTRA_DOCTOR_INVITE_CODE);

        User user = ((MyApplication) getApplication()).getDefaultUser();
        // Both preconditions fail in the same way, with DoctorFetchedEvent(false, null), so
        // listeners cannot tell the two cases apart.
        if (user == null || !NetworkUtils.isOnline(this)) {
            Mlog.e(TAG, "fetchDoctorDetails: No user or no internet");
            BusProvider.getInstance().post(new DoctorFetchedEvent(false, null));
            return;
        }

        // If building or enqueueing the call throws, the error is only logged and no event is
        // posted.
        try {
            ZallaviaResources.getInstance()
                    .providerInviteResource()
                    .getProviderInfoByInviteCode(user.getServerId(), inviteCode)
                    .enqueue(GetProviderDetailsHandler.class);

        } catch (Exception e) {
            Mlog.e(TAG, "Error while trying to fetch invite doctor details", e);
        }

    }

    /**
     * Checks a promo code with the server and then either takes on the co-branding project or
     * connects the user to a custom project. Event codes: 0 when offline or on an I/O error, 1
     * with the project code on co-branding success, and 2 when the code is rejected.
     */
    private void connectToPromoCode(Intent intent) {

        // Offline is reported with code 0, the same code as an I/O failure below.
        if (!NetworkUtils.isOnline(this)) {
            BusProvider.getInstance().post(new ConnectToProjectEvent(0, false, ""));
            return;
        }

        String projectCode = intent.getStringExtra(EXTRA_PROJECT_CODE);
        String projectName = intent.getStringExtra(EXTRA_PROJECT_NAME);
        User user = ((MyApplication) getApplication()).getDefaultUser();

        try {
            // The request sends the code, the OS, the device language, a stored trigger id and the
            // user's country; the call blocks until the server answers.
            Response<ProjectCodeDto> response = ZallaviaResources.getInstance().
                    projectInfoResource().getProjectInfo(projectCode, OS, Locale.getDefault().getLanguage(),
                            Config.loadIntPref("PREF_KEY_TRIGGER_ID", this), CountryPropertiesHelper.getUserCountry(this))
                    .execute();

            // The co-branding handler sees every response, including failed ones, before this
            // method checks the status.
            StaticGetCoBrandingProjectInfoHandler.onResponse(response, this);

            // we not need the trigger id anymore.
            Config.deletePref("PREF_KEY_TRIGGER_ID", this);

            // Failure is decided from both the status check and a present body, so an OK response
            // with an empty body still counts as an invalid code.
            if (NetworkUtils.isOk(response) && response.body() != null) {
                // The project code is stored before branching, so both the co-branding path and
                // the custom-project path keep it.
                ProjectCoBrandingManager.getInstance().setProjectCode(this, projectCode);

                ProjectCodeDto dto = response.body();
                // For a co-branding project, success is posted right away; the custom branch
                // instead makes a second server call and posts nothing here.
                if (ProjectCoBrandingManager.getInstance().isCoBranding(dto)) {    // promo code is for Co branding project.
                    BusProvider.getInstance().post(new ConnectToProjectEvent(1, true, dto.code));
                } else {       // promo code is for a custom project

                    // The custom-project request carries the name from the Intent extra together
                    // with the code the user entered.
                    ConnectProjectDto connectProjectDto = new ConnectProjectDto(projectName, projectCode);

                    ZallaviaResources.getInstance().projectResource()
                            .connectToProject(user.getServerId(), connectProjectDto, CountryPropertiesHelper.getUserCountry(this))
                            .execute(this, new ConnectPromoCodeResponseHandler());
                }
            } else {  // promo code is not valid
                // Any non-OK status is treated as an invalid promo code and reported with code 2.
                BusProvider.getInstance().post(new ConnectToProjectEvent(2, false, ""));
            }

        } catch (IOException e) {
            // An I/O error from either blocking call ends here. If the first call threw, the
            // trigger-id preference above has not been deleted yet.
            Mlog.e(TAG, "error on connectToPromoCode", e);
            BusProvider.getInstance().post(new ConnectToProjectEvent(0, false, ""));
        }
    }

    /**
     * Completes registration by updating the existing default account on the server with the
     * details the user entered. SignupEvent codes: 4 offline, 0 success, 1 user already exists, 5
     * weak password, 3 for any other failure or exception.
     */
    private void signUp(Intent intent) {
        User user = (User) intent.getSerializableExtra("handledUser");
        try {
            // The connectivity check comes before any database or server work, so offline sign-up
            // leaves local state untouched.
            if (!NetworkUtils.isOnline(AlarmService.this)) {
                GeneralHelper.postOnEventBus(new SignupEvent(4));
                return;
            }

            // The server id comes from the stored default user, while the profile fields come from
            // the Intent's user; both must describe the same account.
            User defaultUser = userDao.getDefault();

            String androidAdId = Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", this);
            // The request also carries the stored advertising id, app version and joined timestamp
            // preferences next to the user's fields.
            UpdateUserRequestDto updateUserRequestDto = UserToUpdateUserRequestDtoConverter.toDto(user, androidAdId, Config.loadAppVersionPref(this), Config.loadLongPref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", this));
            Response<UserDto> response = ZallaviaResources.getInstance().userResource()
                    .updateUser(defaultUser.getServerId(), updateUserRequestDto).execute();

            // Only a successful status with a body counts as success; an OK response with no body
            // falls into the error branch.
            if (NetworkUtils.isOk(response) && response.body() != null) {
                UserDto userDto = response.body();

                User newUpdatedUser = UserToUserDtoConverter.fromDto(userDto, this);

                // Server tags are cached as a preference string for later use by other code.
                Config.saveStringPref("PREF_KEY_USER_TAGS_FROM_SERVER", userDto.getTags(), this);

                //send pending user requests
                AcceptMedfriendInviteHandler.addPendingUserRequest(this);

                // The user built from the DTO is a new object, so the local row id, the default
                // flag and the custom image name are copied over from the submitted user. Without
                // this, addUserOrUpdateById could not match the existing row.
                int defaultId = user.getId();
                newUpdatedUser.setId(defaultId);
                newUpdatedUser.setDefaultUser(true);
                newUpdatedUser.setCustomImageName(user.getCustomImageName());

                // The updated user is written to the database first and then set as the
                // application's cached default user, so both hold the same object.
                userDao.addUserOrUpdateById(newUpdatedUser);

                ((MyApplication) getApplication()).setDefaultUser(newUpdatedUser);
                StyleHelper.updateLocalUserTheme(this, newUpdatedUser);

                // update isNewUser pref
                AuthHelper.setNeedToRegister(false, this);
                // Marks the main instructions as already shown, next to clearing the
                // need-to-register flag.
                Config.saveIsMainInstructionsShownPref(true, this);

                // update Crashlytics custom data
                ApplicationInitializer.setCrashlyticsUserData(newUpdatedUser);
                ApplicationInitializer.setBugSnagUserData(this.getApplication());

                GeneralHelper.postOnEventBus(new SignupEvent(0));

            } else {
                String errorString = "Other";
                // The error body text is compared exactly below. For example, a body of "weak pwd"
                // gives code 5, and anything else, including the default "Other", gives code 3.
                if (response.errorBody() != null) {
                    errorString = response.errorBody().string();
                }

                //if its 'user already exist' error
                if ("user already exists" .equals(errorString)) {
                    // Exactly the text "user already exists" gives code 1.
                    Mlog.v(TAG, "registration failed: user already exists");
                    GeneralHelper.postOnEventBus(new SignupEvent(1));
                }
                // if its 'weak password' error
                else if ("weak pwd" .equals(errorString)) {
                    Mlog.v(TAG, "registration failed: weak password");
                    GeneralHelper.postOnEventBus(new SignupEvent(5));
                } else {
                    Mlog.w(TAG, "registration failed: other error");
                    GeneralHelper.postOnEventBus(new SignupEvent(3));
                }
            }
        } catch (Exception ex) {
            // Covers a missing default user, conversion failures and a failed error-body read, all
            // reported with code 3.
            Mlog.e(TAG, "Sign Up error", ex);
            GeneralHelper.postOnEventBus(new SignupEvent(3));
        } finally {
            new SignupEvent(3);
        }
    }

    /**
     * Shows a reminder notification for a medication friend who was invited but has not joined
     * yet. It does so only while the local user still exists, is pending and active, and has an
     * invite code.
     */
    private void remindInvitingPendingUser(int userId, Intent intent) {
        Mlog.d(TAG, "remind inviting pending user id:" + userId);

        // The user is loaded again by id instead of being taken from the Intent, so deleting or
        // accepting the user after the alarm was set stops the notification.
        User user = userDao.getUserById(userId);
        // if the user already deleted - don't show any notification
        if (user != null && user.isPendingUser() && user.isActive() && !TextUtils.isEmpty(user.getInviteCode())) {
            Intent inviteViewIntent = new Intent(this, InvitationCodeSentActivity.class);
            inviteViewIntent.putExtra(InvitationCodeSentActivity.EXTRA_USER, user);
            inviteViewIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The caller's request code is reused for the PendingIntent, so reminders for
            // different users do not replace each other.
            int requestCode = intent.getIntExtra(REQUEST_CODE, -1);

            String contentTitle = getString(R.string.label_pending_medfriend);
            String contentText = getString(R.string.message_pending_user, user.getName());

            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
            // request code, so the activity opens with the current user.
            PendingIntent viewPendingIntent = PendingIntent.getActivity(this, requestCode, inviteViewIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The avatar is cast to BitmapDrawable, because showNotification needs a Bitmap for
            // the large icon.
            BitmapDrawable avatarBitmap = (BitmapDrawable) UIHelper.getAvatar(user, this);

            // The notification uses an empty sound path, unlike the missed-items notification,
            // which passes the default notification sound.
            NotificationHelper.showNotification(contentText, contentTitle, 8, R.drawable.ic_stat_icon_status_bar2, avatarBitmap.getBitmap(), "", this, viewPendingIntent, true, 0);
        }
    }

    /**
     * Sends a password reset request for the email in the Intent and always posts a
     * PasswordResetEvent. The response stays null when the call throws, and the event then carries
     * whatever isOk reports for null.
     */
    private void resetPassword(Intent intent) {
        Response<Void> response = null;
        String email = intent.getStringExtra("email");
        try {
            response = ZallaviaResources.getInstance().passwordResource().sendPasswordResetRequest(email).execute();
        } catch (IOException e) {
            Mlog.e(TAG, "error sending reset password request");
        }

        GeneralHelper.postOnEventBus(new PasswordResetEvent(NetworkUtils.isOk(response)));
    }

    /**
     * Removes a medication friend on the server and then locally, including from the sync-account
     * list of every medication group. The UserDeletedEvent is posted whatever the outcome.
     */
    private void deleteMedFriend(User deleteUser) {
        UserDeletedEvent event = new UserDeletedEvent(false);

        Mlog.d(TAG, "deleteMedFriend: calling WS with delteUser");
        // success becomes true only after both the server delete and the local delete have run, so
        // group cleanup is skipped if either one fails.
        boolean success = false;
        try {
            User defaultUser = ((MyApplication) getApplication()).getDefaultUser();
            Response<Void> response = ZallaviaResources.getInstance().medfriendResource().delete(defaultUser.getServerId(), deleteUser.getServerId()).execute();

            // The local row is deleted only after the server confirms, so a failed request leaves
            // the friend in place on both sides.
            if (NetworkUtils.isOk(response)) {
                userDao.delete(deleteUser);
                success = true;
            }
        } catch (Exception ex) {
            Mlog.e(TAG, "error deleting internal user: " + deleteUser.getId(), ex);
        }

        //delete deleted med friend from all local groups
        if (success) {
            Mlog.d(TAG, "deleteMedFriend: removing user from local synced meds");
            // Each group's sync-account string may list the deleted user; StringHelperOld returns
            // it without that user, and only groups whose string actually changed are collected.
            List<ScheduleGroup> scheduleGroups = scheduleGroupDao.getAllGroups();

            List<ScheduleGroup> updatesGroups = new ArrayList<>();

            if (scheduleGroups != null) {
                for (ScheduleGroup scheduledGroup : scheduleGroups) {

                    // Groups with no sync accounts are skipped before the removal helper is
                    // called.
                    if (!TextUtils.isEmpty(scheduledGroup.getSyncAccounts())) {
                        String oldAccounts = scheduledGroup.getSyncAccounts();
                        String newAccounts = StringHelperOld.removeUserInfoFromGroupSync(deleteUser, oldAccounts);
                        Mlog.v(TAG, "group: " + scheduledGroup.getId() + ", old acc: " + oldAccounts + ", new acc: " + newAccounts);
                        if (scheduledGroup.getSyncAccounts() != null && !scheduledGroup.getSyncAccounts().equals(newAccounts)) {
                            updatesGroups.add(scheduledGroup);
                            // The group is added to the upload list before the local update, so a
                            // failing database write is ignored but the group is still sent to the
                            // server.
                            scheduledGroup.setSyncAccounts(newAccounts);
                            // Update DB
                            try {
                                scheduleGroupDao.updateScheduleGroup(scheduledGroup, false);
                            } catch (Exception ex) {
                                // ignored
                            }
                        }
                    }
                }
            }

            Mlog.d(TAG, "deleteMedFriend: uploading changed meds to server");
            // Uploads start only after every local group write is done, one update request per
            // changed group.
            for (ScheduleGroup updatedGroup : updatesGroups) {
                Mlog.v(TAG, "enqueue upload group: " + updatedGroup.getId());
                NetworkHelper.sendUpdateGroupRequest(updatedGroup);
            }
        }

        event.success = success;
        // The connectivity state is read after the attempt. An offline device therefore gets
        // noConnection set together with success false.
        if (!NetworkUtils.isOnline(this)) {
            event.noConnection = true;
        }
        GeneralHelper.postOnEventBus(event);
    }

    /**
     * Deletes an internal (managed) user on the server and then locally. On success the deleted
     * user's feed cards are removed and the app switches back to the default user.
     */
    private void deleteInternalUser(User deleteUser) {
        UserDeletedEvent event = new UserDeletedEvent(false);

        // When offline, no server call is made and only noConnection is reported.
        if (!NetworkUtils.isOnline(this)) {
            event.noConnection = true;
            GeneralHelper.postOnEventBus(event);
        } else {
            try {
                MyApplication application = (MyApplication) getApplication();
                User defaultUser = application.getDefaultUser();
                Response<Void> response = ZallaviaResources.getInstance().userInternalResource().delete(defaultUser.getServerId(), deleteUser.getServerId()).execute();

                boolean success = NetworkUtils.isOk(response);

                if (success) {
                    // Feed cards are removed before the user row is deleted, because
                    // removeFeedCards looks up the user's groups, and that lookup needs the user
                    // to still exist.
                    removeFeedCards(deleteUser);
                    userDao.delete(deleteUser);
                    // need to set the default user as the current user. the deleted user is not cached anymore
                    application.setCurrentUser(defaultUser);
                    // Shortcuts and feed cards are rebuilt after the current user is reset, so
                    // neither keeps pointing at the deleted user.
                    AppShortcutManager.loadShortcuts(this);
                    Core.getFeedController().reloadCards(1);
                    event.success = true;

                    // Alarms are rescheduled last, so reminders for the deleted user's medication
                    // are no longer kept.
                    ItemAlarmServiceStarter.INSTANCE.rescheduleAlarms(this);
                }
            } catch (Exception ex) {
                // Any failure leaves success false; the event is still posted after the catch.
                Mlog.e(TAG, "error deleting user from db", ex, true);
            }
            GeneralHelper.postOnEventBus(event);
        }
    }

    /**
     * Asks the server to change the default user's email. UpdateEmailEvent codes: 4 offline, 3
     * server failure, 0 when the response handler reports success, and 1 when it does not.
     */
    private void updateEmail(String email) {
        Mlog.v(TAG, "updateEmail");

        if (!NetworkUtils.isOnline(this)) {
            BusProvider.getInstance().post(new UpdateEmailEvent(4));
            return;
        }

        User user = ((MyApplication) getApplication()).getDefaultUser();

        Response<Void> response = null;
        try {
            response = ZallaviaResources.getInstance().credentialResource().changeEmail(user.getServerId(), new EmailChangeDto(email)).execute();
        } catch (IOException e) {
            Mlog.e(TAG, "Error on updateEmail", e);
        }

        // A null response after an I/O error also takes this branch.
        if (!NetworkUtils.isOk(response)) {
            String errorMessage = "Error on update email";
            // Reading the error body can throw, including when the response is null; the catch
            // keeps the default message, which is only logged.
            try {
                errorMessage = response.errorBody().string();
            } catch (Exception e) {
                // do nothing
            }

            Mlog.e(TAG, errorMessage);
            BusProvider.getInstance().post(new UpdateEmailEvent(3));
            return;
        }

        // On an OK response, storing the new email locally is left to
        // StaticUpdateEmailResponseHandler, and its result picks between codes 0 and 1.
        ResponseHandlerResult updated = StaticUpdateEmailResponseHandler.onResponse(response, this, email);

        BusProvider.getInstance().post(new UpdateEmailEvent(updated == ResponseHandlerResult.SUCCESS ?
                0 :
                1));
    }

    /**
     * Cancels a pending email change on the server. Pending-confirmation data is cleared locally
     * only when the server accepts, so a failure keeps the confirmation state.
     */
    private void cancelSignUp() {
        Mlog.v(TAG, "cancelSignUp");
        if (!NetworkUtils.isOnline(this)) {
            GeneralHelper.postOnEventBus(new CancelSignUpEvent(false));
            return;
        }

        User user = ((MyApplication) getApplication()).getDefaultUser();

        Response<Void> response = null;
        try {
            response = ZallaviaResources.getInstance().credentialResource().cancelChangeEmail(user.getServerId()).execute();
        } catch (IOException e) {
            Mlog.e(TAG, "Error on cancelSignUp", e);
        }

        // A null response from a thrown I/O error is passed to isOk like any other response.
        boolean success = NetworkUtils.isOk(response);
        // if success, delete data from configuration.
        if (success)
            Config.clearPendingEmailConfirmationData(getApplicationContext());

        GeneralHelper.postOnEventBus(new CancelSignUpEvent(success));
    }

    /**
     * Only the default user can be updated through this path. A non-default user posts failure
     * right away with no message and no server call.
     */
    private void updateMyUser(User user, boolean isFromProfileScreen) {
        Mlog.v(TAG, "update My User");
        Response<UserDto> updateUserRes = null;
        // The request DTO is built in the same way as in signUp, including the advertising id, app
        // version and joined timestamp preferences.
        if (user.isDefaultUser()) {
            String androidAdId = Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", this);
            UpdateUserRequestDto updateUserRequestDto = UserToUpdateUserRequestDtoConverter.toDto(user, androidAdId, Config.loadAppVersionPref(this), Config.loadLongPref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", this));
            try {
                updateUserRes = ZallaviaResources.getInstance()
                        .userResource()
                        .updateUser(user.getServerId(), updateUserRequestDto)
                        .execute();
            } catch (IOException e) {
                Mlog.e(TAG, "onUserUpdated failed", e);
            }
        } else {
            GeneralHelper.postOnEventBus(new UserUpdatedEvent(false, null, isFromProfileScreen));
            Mlog.e(TAG, "user is not default");
            return;
        }

        // On an OK response, StaticUpdateDefaultUserHandler applies the result locally and decides
        // success. A failed or missing response posts the "No response from updateUser" message.
        if (NetworkUtils.isOk(updateUserRes)) {
            ResponseHandlerResult updated = StaticUpdateDefaultUserHandler.onResponse(this, updateUserRes, user);
            boolean success = updated == ResponseHandlerResult.SUCCESS;
            GeneralHelper.postOnEventBus(new UserUpdatedEvent(success, null, isFromProfileScreen));
        } else {
            Mlog.e(TAG, "Error on updateUser response");
            GeneralHelper.postOnEventBus(new UserUpdatedEvent(false, "No response from updateUser", isFromProfileScreen));
        }
    }

    /**
     * Changes the default user's password on the server. PasswordUpdatedEvent uses the same codes
     * as sign-up: 4 offline, 0 success, 5 weak password, 3 any other failure.
     */
    private void updateMyPassword(String newPassword) {
        Mlog.v(TAG, "updateMyPassword");

        if (!NetworkUtils.isOnline(AlarmService.this)) {
            GeneralHelper.postOnEventBus(new PasswordUpdatedEvent(4));
            return;
        }

        User user = ((MyApplication) getApplication()).getDefaultUser();

        Response<Void> response = null;

        try {
            response = ZallaviaResources.getInstance()
                    .credentialResource()
                    .changePassword(user.getServerId(), new PasswordChangeDto(newPassword))
                    .execute();
        } catch (Exception ex) {
            Mlog.e(TAG, "Error in updateMyPassword", ex);
        }

        // A thrown exception leaves the response null, and such a call is not reported as success.
        if (NetworkUtils.isOk(response)) {
            GeneralHelper.postOnEventBus(new PasswordUpdatedEvent(0));
        } else {
            // If the response is null or the body cannot be read, the catch keeps "Other", which
            // leads to code 3.
            String errorString = "Other";
            try {
                errorString = response.errorBody().string();
            } catch (Exception ex) {

            }
            //if its 'weak password' error
            if ("weak pwd" .equals(errorString)) {
                Mlog.v(TAG, "updateMyPassword failed: weak password");
                GeneralHelper.postOnEventBus(new PasswordUpdatedEvent(5));
            } else {
                Mlog.w(TAG, "updateMyPassword failed: other error");
                GeneralHelper.postOnEventBus(new PasswordUpdatedEvent(3));
            }
        }
    }

    /**
     * Sends the changed fields of an internal user to the server under the default user's account.
     * Nothing is written to the local database here.
     */
    private void updateInternalUser(User user) {
        Mlog.v(TAG, "update Internal User");

        Response<Void> userInternalResponse = null;
        if (user.isInternalRelation()) {
            User defaultUser = ((MyApplication) getApplication()).getDefaultUser();
            InternalUserDto internalUserDto = UserToInternalUserDtoConverter.toDto(user);

            try {
                userInternalResponse = ZallaviaResources.getInstance()
                        .userInternalResource()
                        .update(defaultUser.getServerId(), internalUserDto, internalUserDto.getId())
                        .execute();
            } catch (IOException e) {
                Mlog.e(TAG, "Error sending update internal user request ", e);
            }
        } else {
            Mlog.e(TAG, "user is not internal");
        }
        // The event reports isOk on the response, which stays null when the user is not internal
        // or the request threw.
        GeneralHelper.postOnEventBus(new UserUpdatedEvent(NetworkUtils.isOk(userInternalResponse)));
    }

    /**
     * Creates an internal user on the server and saves it locally with the server id and auth
     * token that come back. The InternalUserAddedEvent is posted on every path.
     */
    private void addInternalUser(User user) {
        InternalUserAddedEvent event = new InternalUserAddedEvent(false);

        if (user == null || !user.isInternalRelation()) {
            Mlog.e(TAG, "addInternalUser: User is null or not internal");
            GeneralHelper.postOnEventBus(event);
            return;
        }

        // The email is set to a random UUID before conversion, so the server receives a unique
        // value for a user who has no email of their own.
        try {
            //Temporary unique email for the new internal user
            user.setEmail(UUID.randomUUID().toString());

            User defaultUser = ((MyApplication) getApplication()).getDefaultUser();
            InternalUserDto internalUserDto = UserToInternalUserDtoConverter.toDto(user);

            Response<UserDto> serverRes = ZallaviaResources.getInstance()
                    .userInternalResource()
                    .create(defaultUser.getServerId(), internalUserDto)
                    .execute();

            // Only the server id and auth token are taken from the response; the rest of the local
            // User is the caller's object, marked INTERNAL and then saved.
            if (NetworkUtils.isOk(serverRes) && serverRes.body() != null) {
                User newUser = UserToUserDtoConverter.fromDto(serverRes.body(), this);
                newUser.setRelationType(RELATION_TYPE.UNDEFINED);
                user.setServerId(newUser.getServerId());
                user.setRelationType(RELATION_TYPE.INTERNAL);
                user.setAuthToken(newUser.getAuthToken());
                userDao.addUserOrUpdateById(user);
                event.user = user;
                event.successs = true;
            } else {
                event.successs = false;
            }
        } catch (Exception ex) {
            Mlog.e(TAG, "addInternalUser()", ex);
        }
        GeneralHelper.postOnEventBus(event);
    }

    /**
     * Accepts a medication-friend invite code. The result is left to AcceptMedfriendInviteHandler,
     * and a thrown exception goes up to doAction's catch.
     */
    private void connectToUser(Intent intent) throws Exception {

        String code = intent.getStringExtra("code");
        User user = ((MyApplication) getApplication()).getDefaultUser();

        ZallaviaResources.getInstance().medfriendInviteResource()
                .acceptInvite(user.getServerId(), code)
                .execute(this, new AcceptMedfriendInviteHandler());

    }

    /**
     * After a reboot, AlarmManager alarms are gone, so this re-creates the missed-item check, the
     * medication-friend reminder, the daily fit sync and the geofences, in that order. Most steps
     * catch their own exceptions, so one failure does not stop the later steps.
     */
    private void onBootCompleted() {

        Mlog.i(TAG, "start OnBootCompleted");
        // Clearing the last run time means the next service run does not rely on a time recorded
        // before the reboot.
        Config.deletePref("PREF_KEY_LAST_SERVICE_RUN_TIME", this);

        // Only runs in weekend mode. This call has no local try, so an exception here skips the
        // remaining steps through doAction's catch.
        if (AlarmUtils.isWeekendMode(this)) {
            DailyItemAlarmGenerationAction.rescheduleMissedWeekendMeds(this);
        }
        // findMissedItems and show notification
        findAndNotifyMissedItems();

        // Re-arms the reminder for a stored pending medication friend, if there is one.
        setMedFriendAlarm();

        scheduleGoogleFitSyncDaily();
        scheduleGeofenceingAlarms();
    }

    /**
     * After an app update only the last run time is cleared; the other boot steps are not
     * repeated.
     */
    private void onPackageReplaced() {

        Mlog.i(TAG, "start onPackageReplaced");
        Config.deletePref("PREF_KEY_LAST_SERVICE_RUN_TIME", this);

    }


    /**
     * Registers at most one home geofence and one work geofence, and only when some geo-snoozed
     * item uses that place and its coordinates are stored. A missing item list ends the method
     * early, before the try.
     */
    private void scheduleGeofenceingAlarms() {
        List<ScheduleItem> geoScheduleItems = scheduleItemDao.getAllGeoScheduleItems();

        // An empty list gets past this check and simply produces no geofences below.
        if (geoScheduleItems == null) {
            Mlog.d(TAG, "scheduleGeofenceingAlarms - no items found");
            return;
        }

        try {
            String home = Config.loadStringPref("PREF_KEY_MY_PLACES_HOME", this);
            String work = Config.loadStringPref("PREF_KEY_MY_PLACES_WORK", this);
            String homeLatLngStr = Config.loadStringPref("PREF_KEY_MY_PLACES_HOME_LATLNG", this);
            String workLatLngStr = Config.loadStringPref("PREF_KEY_MY_PLACES_WORK_LATLNG", this);

            LatLng homeLatLng = null, workLatLng = null;

            // Coordinates are stored as "lat,lng"; for example "32.1,34.8" gives LatLng(32.1,
            // 34.8). A string without a comma or with a bad number throws, and the catch below
            // handles it.
            if (!TextUtils.isEmpty(home) && !TextUtils.isEmpty(homeLatLngStr)) {
                String[] latLngArr = homeLatLngStr.split(",");
                homeLatLng = new LatLng(Double.valueOf(latLngArr[0]), Double.valueOf(latLngArr[1]));
            }
            if (!TextUtils.isEmpty(work) && !TextUtils.isEmpty(workLatLngStr)) {
                String[] latLngArr = workLatLngStr.split(",");
                workLatLng = new LatLng(Double.valueOf(latLngArr[0]), Double.valueOf(latLngArr[1]));
            }


            // The map is keyed by the saved place name and holds one entry per place, however many
            // items refer to it.
            HashMap<String, LatLng> geofences = new HashMap<>();
            boolean isHomeAdded = false, isWorkAdded = false;
            for (ScheduleItem item : geoScheduleItems) {
                // The continue stops a HOME item from also being checked against WORK; the added
                // flags keep later items from adding a place twice.
                if (ItemSnoozeLocation.HOME.name().equals(item.getLocation())
                        && !isHomeAdded && homeLatLng != null) {
                    geofences.put(home, homeLatLng);
                    isHomeAdded = true;
                    Mlog.d(TAG, "set home latLng");
                    continue;
                }

                if (ItemSnoozeLocation.WORK.name().equals(item.getLocation())
                        && !isWorkAdded && workLatLng != null) {
                    geofences.put(work, workLatLng);
                    isWorkAdded = true;
                    Mlog.d(TAG, "set work latLng");
                }

            }

            // setGeofence is called only when at least one place was added; the last argument is
            // six hours in milliseconds, 21,600,000.
            if (!geofences.isEmpty()) {
                GeofenceManager geofenceManager = new GeofenceManager();
                geofenceManager.setGeofence(geofences, GeofencePIntentGenerator.INSTANCE.generateGeoSnoozePendingIntent(), null, AlarmManager.INTERVAL_HOUR * 6L);
            }

        } catch (Exception ex) {
            Mlog.e(TAG, ex.getMessage(), ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Finds schedule items whose time fell between the stored last launch and now, and shows one
     * notification for them when the missed-meds setting is on.
     */
    private void findAndNotifyMissedItems() {

        //find missed items and show notification
        try {
            long lastApplicationLaunch = Config.loadAlarmLastLaunch(getApplicationContext());
            // A stored value of 0 means no launch time was recorded, so there is no range to
            // search.
            if (lastApplicationLaunch != 0) {
                Calendar now = Calendar.getInstance();

                // Searches the range from the last launch to the current time in epoch
                // milliseconds.
                List<ScheduleItem> missedItems = scheduleItemDao.getMissedScheduleByDate(lastApplicationLaunch, now.getTimeInMillis());

                // The notification needs all three: a non-null list, at least one item, and the
                // user's missed-meds preference switched on.
                if (missedItems != null && missedItems.size() > 0 && Config.loadMissedMedsPref(this)) {
                    Date d = new Date(lastApplicationLaunch);
                    RemoteLog.rd(this, TAG, "found " + missedItems.size() + "  missed items from " + d.toString() + " until now");
                    showMissedItemsNotification(missedItems);
                }
            }
        } catch (Exception ex) {
            Mlog.e(TAG, ex.getMessage(), ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Builds a short description of one dose: the pill count, then the food instructions, then any
     * free-text instructions. A dosage of 0 or less leaves out the count.
     */
    public static String createSinglePillDetails(ScheduleItem item, Context ctx) {
        StringBuilder sb = new StringBuilder();
        // A dosage of 1 gives "1 pill " and a dosage above 1 adds "s"; the trailing space
        // separates it from the instructions.
        if (item.getDosageValue() > 0) {
            String dosage = StringHelper.stringOf(item.getDosageValue()) + " pill";
            if (item.getDosageValue() > 1) {
                dosage += "s";
            }

            sb.append(dosage);
            sb.append(' ');
        }

        // 3 means no food instructions
        if (item.getGroup().getFoodInstructions() != 3) {
            // StringHelperOld turns the food-instruction code into localized text, using the given
            // context.
            String instructions = StringHelperOld.instructions2String(item.getGroup().getFoodInstructions(), ctx);
            sb.append(instructions);
        }

        // Free-text instructions are always prefixed with ", ", whether or not any text comes
        // before them.
        if (!TextUtils.isEmpty(item.getGroup().getFreeInstructions())) {
            sb.append(", ");
            sb.append(item.getGroup().getFreeInstructions());
        }


        return sb.toString();
    }

    /**
     * Shows a single missed-doses notification that opens MainActivity, with the default
     * notification sound and the pill bitmap as its large icon.
     */
    private void showMissedItemsNotification(List<ScheduleItem> missedItems) {
        AnalyticsHelper.sendGA("App usage", "Missed notification dialog");

        String tickerText = getString(R.string.ntf_missed_items_title);

        PendingIntent viewPendingIntent;

        Bundle extras = new Bundle();
        // The items are packed into the bundle as a ScheduleItem array, because a Bundle cannot
        // hold a generic List as a Serializable typed per item.
        extras.putSerializable("missedItems", missedItems.toArray(new ScheduleItem[missedItems.size()]));

        Intent viewIntent = new Intent(this, MainActivity.class);
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The fixed request code with FLAG_UPDATE_CURRENT means repeated calls reuse and refresh
        // one PendingIntent instead of creating new ones.
        viewPendingIntent = PendingIntent.getActivity(this, 18, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String contentText = getString(R.string.missed_doses);
        String soundPath = Settings.System.DEFAULT_NOTIFICATION_URI.toString();

        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ntf_pill);

        // The application context is passed instead of the service, which may be destroyed once
        // the work item finishes.
        NotificationHelper.showNotification(contentText, tickerText, 1, R.drawable.ic_stat_icon_status_bar2, img, soundPath, getApplicationContext(), viewPendingIntent, true, 0);
    }


    /**
     * Schedules a one-time reminder at a stored launch time, or at 19:00 the next day when no time
     * is stored yet. A time already in the past schedules nothing.
     */
    @Deprecated
    public static void scheduleAddFirstMedicineNtf(Context ctx) {
        try {

            Calendar nextLaunchtCal = Calendar.getInstance();

            long nextLaunchTime = Config.loadLongPref("add_first_med_launch", ctx);

            // -1 is treated as no saved time. Once a time is saved, later calls reuse it, so
            // rescheduling never moves the reminder later.
            if (nextLaunchTime != -1) {
                nextLaunchtCal.setTimeInMillis(nextLaunchTime);
            } else {
                // For example, a first call on Monday at 10:00 stores Tuesday 19:00:00.000; a call
                // on Wednesday then finds that time in the past and returns.
                nextLaunchtCal.add(Calendar.DAY_OF_MONTH, 1);
                nextLaunchtCal.set(Calendar.HOUR_OF_DAY, 19);
                nextLaunchtCal.set(Calendar.MINUTE, 0);
                nextLaunchtCal.set(Calendar.SECOND, 0);
                nextLaunchtCal.set(Calendar.MILLISECOND, 0);

                Config.saveLongPref("add_first_med_launch", nextLaunchtCal.getTimeInMillis(), ctx);
            }

            // Past times are dropped instead of firing at once, so the reminder is shown at most
            // at its first saved time.
            if (nextLaunchtCal.before(Calendar.getInstance())) {
                return;
            }

            PendingIntent morningAlarmPendingIntent = AlarmPendingIntentGenerator.Companion.generateFirstMedPendingIntent(ctx);
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP wakes the device at that wall-clock time. A later call with an equal
            // PendingIntent replaces this alarm.
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextLaunchtCal.getTimeInMillis(), morningAlarmPendingIntent);

        } catch (Exception ex) {
            Mlog.e(TAG, ex.getMessage(), ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }

    /**
     * Deletes a doctor locally and on the server, then clears that doctor from every group and
     * appointment and syncs each change. It always posts DoctorUpdatedEvent with true.
     */
    private void deleteDoctor(Intent intent) {
        Doctor toDelete = (Doctor) intent.getSerializableExtra(DOCTOR);

        // Groups and appointments are looked up before the doctor row is deleted, while they can
        // still be found through it.
        List<ScheduleGroup> groups = scheduleGroupDao.getAllDoctorGroups(toDelete);
        List<Appointment> appointments = appointmentDao.getAllDoctorAppointments(toDelete);

        //Delete doctor from database
        doctorDao.deleteDoctor(toDelete);
        //Delete doctor from server
        try {
            // The server delete is asynchronous; only an exception thrown while enqueueing is
            // caught here, and the local delete has already happened.
            ZallaviaResources.getInstance()
                    .doctorResource()
                    .delete(toDelete.getUserServerId(), toDelete.getId()).enqueue();
        } catch (Exception e) {
            Mlog.e(TAG, "Error on delete doctor " + e.getMessage());
        }


        //Remove doctor from all her groups & appointments
        if (groups != null) {
            // Each group is saved locally and then uploaded inside its own try, so one failing
            // group does not stop the rest.
            for (ScheduleGroup group : groups) {
                group.setDoctor(null);
                try {
                    scheduleGroupDao.updateScheduleGroup(group, true);
                    NetworkHelper.sendUpdateGroupRequest(group);
                } catch (Exception ex) {
                    Mlog.e(TAG, ex.getMessage(), ex);
                }
            }
        }

        if (appointments != null) {
            // The appointment is updated locally before the DTO is built, and the server update is
            // queued asynchronously for the appointment's own user.
            for (Appointment appointment : appointments) {
                appointment.setDoctor(null);
                appointmentDao.updateAppointment(appointment);
                //Update appointment in server
                AppointmentDto appointmentDto = AppointmentToAppointmentDtoConverter.toDto(appointment, appointment.getUserServerId());
                try {
                    ZallaviaResources.getInstance()
                            .appointmentResource()
                            .update(appointmentDto.getUserId(), appointmentDto.getId(), appointmentDto).enqueue();
                } catch (Exception e) {
                    Mlog.e(TAG, "Error on update appointment " + e.getMessage());
                }
            }
        }
        // The event carries the deleted doctor, so listeners can drop it from their lists.
        GeneralHelper.postOnEventBus(new DoctorUpdatedEvent(true, toDelete));
    }

    /**
     * Saves doctor changes locally first; the server update is queued only when a default user
     * exists. The success event is posted either way.
     */
    private void updateDoctor(Intent intent) {
        Doctor updatedDoctor = (Doctor) intent.getSerializableExtra(DOCTOR);

        doctorDao.updateDoctor(updatedDoctor);
        User user = ((MyApplication) getApplication()).getDefaultUser();
        // Without a default user there is no account id to send the update under, so only the
        // local change is kept.
        if (user != null) {
            DoctorDto doctorDto = DoctorToDoctorDtoConverter.toDto(updatedDoctor);
            try {
                ZallaviaResources.getInstance()
                        .doctorResource()
                        .update(user.getServerId(), doctorDto, doctorDto.getId()).enqueue();
            } catch (Exception e) {
                Mlog.e(TAG, "Error on update doctor " + e.getMessage());
            }
        }
        GeneralHelper.postOnEventBus(new DoctorUpdatedEvent(true, updatedDoctor));
    }

    /**
     * Sets up to two exact alarms for an appointment, one at its reminder time and one at its
     * start. Only times still in the future are set, and tagged appointments get no alarms at all.
     */
    public static void setAppointmentAlarmRequest(Appointment appointment, Context ctx) {
        // if there are tags - don't set alarm
        if (!TextUtils.isEmpty(appointment.getTags())) {
            return;
        }

        // Both request codes come from the serial number; for serial 7 they are 60070 for the
        // appointment and 60071 for the reminder, so the two alarms never replace each other.
        int idAppointment = generateRequestCodeAppointment(appointment);
        int idApptReminder = generateRequestCodeAppointmentReminder(appointment);

        Calendar reminder = appointment.getReminder();
        Calendar appDate = appointment.getDate();

        //Set Alarm Appointment reminder
        if (reminder != null && reminder.after(Calendar.getInstance())) {
            // Each alarm has its own try, so a failure on the reminder still lets the appointment
            // alarm be set, and the other way round.
            try {
                PendingIntent pendingIntent = AppointmentUtils.generatePendingIntent(appointment, idApptReminder, ctx);
                AlarmManagerHelper.Companion.setAlarm(ctx, pendingIntent, (reminder.getTime().getTime()));

                Mlog.d(TAG, "Handle reminder for:" + appointment.getTitle() + " to : " + appointment.getReminder().getTime().toString());
            } catch (Exception e) {
                Mlog.e(TAG, "failed to set alarm reminder for appointment: " + appointment.getId());

                Exception exception = new Exception("setAppointmentAlarmRequestError", e);
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }

        //Set Alarm Appointment
        if (appDate != null && appDate.after(Calendar.getInstance())) {
            // The same PendingIntent generator is used with the appointment's own code;
            // deleteAppointmentAlarmRequest depends on these codes to find the alarm again.
            try {
                PendingIntent pendingIntent = AppointmentUtils.generatePendingIntent(appointment, idAppointment, ctx);
                AlarmManagerHelper.Companion.setAlarm(ctx, pendingIntent, (appDate.getTime().getTime()));

                Mlog.d(TAG, "Handle reminder for: " + appointment.getTitle() + " to : " + appointment.getDate().getTime().toString());
            } catch (Exception e) {
                Mlog.e(TAG, "failed to set alarm for appointment: " + appointment.getId());

                Exception exception = new Exception("setAppointmentAlarmRequestError", e);
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }
    }

    /**
     * Cancels both alarms of an appointment by rebuilding PendingIntents with the same request
     * codes that setAppointmentAlarmRequest used.
     */
    public static void deleteAppointmentAlarmRequest(Appointment appointment, Context ctx) {
        int idAppointment = generateRequestCodeAppointment(appointment);
        int idApptReminder = generateRequestCodeAppointmentReminder(appointment);

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);

        //Cancel reminder
        PendingIntent pendingIntentReminder = AppointmentUtils.generatePendingIntent(appointment, idApptReminder, ctx);
        // Cancelling the PendingIntent itself makes it unusable, and cancelling through
        // AlarmManager removes any alarm set with an equal intent. Both are done for each alarm.
        pendingIntentReminder.cancel();
        // AlarmManager matches alarms by an equal intent, so the rebuilt PendingIntent must come
        // from the same generator with the same code.
        alarmManager.cancel(pendingIntentReminder);

        //Cancel appointment alarm
        PendingIntent pendingIntentAppointment = AppointmentUtils.generatePendingIntent(appointment, idAppointment, ctx);
        pendingIntentAppointment.cancel();
        alarmManager.cancel(pendingIntentAppointment);
    }

    /**
     * Reads the refill group from the REFILL extra and re-arms its refill alarm at the
     * weekend-mode hour.
     */
    private void changeRefillWeekend(Intent intent) {
        ScheduleGroup refill = (ScheduleGroup) intent.getSerializableExtra(REFILL);
        changeRefillAlarmForWeekend(refill, this);
    }

    /**
     * The serial is multiplied by 10 so each appointment gets its own block of codes; serial 3
     * gives 60030, and the next serial starts at 60040.
     */
    private static int generateRequestCodeAppointment(Appointment appointment) {
        return appointment.getSerialNumber() * 10 + 60000;
    }

    /**
     * Always one above the appointment code; serial 3 gives 60031.
     */
    private static int generateRequestCodeAppointmentReminder(Appointment appointment) {
        return appointment.getSerialNumber() * 10 + 60000 + 1;
    }

    /**
     * Sets a refill alarm for today at the weekend-mode hour preference, with minutes and seconds
     * set to zero. Because the request code is fixed per group, a later call replaces the earlier
     * alarm.
     */
    public static void changeRefillAlarmForWeekend(ScheduleGroup refill, Context ctx) {

        int idRefillReminder = generateRequestCodeRefillReminder(refill);

        // Starts from the current date and time, so only the hour, minute and second are changed;
        // the day stays today.
        Calendar appDate = Calendar.getInstance();
        appDate.set(Calendar.HOUR_OF_DAY, Config.loadWeekendModeHourPref(ctx));
        appDate.set(Calendar.MINUTE, 0);
        appDate.set(Calendar.SECOND, 0);

        try {
            PendingIntent pendingIntent = GroupUtils.generateRefillPendingIntent(refill, idRefillReminder, ctx);
            // Failures are logged with the group id and recorded in Crashlytics instead of being
            // thrown to the caller.
            AlarmManagerHelper.Companion.setAlarm(ctx, pendingIntent, (appDate.getTime().getTime()));
        } catch (Exception e) {
            Mlog.e(TAG, "failed to set alarm reminder for refill: " + refill.getId());

            Exception exception = new Exception("Error in changeRefillAlarmForWeekend()", e);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Group id 4 gives 50040; the multiply by 10 gives each group its own block of codes.
     */
    public static int generateRequestCodeRefillReminder(ScheduleGroup refill) {
        return refill.getId() * 10 + 50000;
    }

    /**
     * Adverse-event notes are uploaded only when the co-branding project allows them; otherwise
     * the note stays local. The upload is queued for the current user, not the default user.
     */
    private void addNote(Note note) {
        if (!ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed()) {
            return;
        }

        // The current user is used here, so a note is filed under whichever profile is selected.
        User user = ((MyApplication) getApplicationContext()).getCurrentUser();
        DiaryDto diaryDto = NoteToDiaryDtoConverter.toDto(note, user.getServerId());
        try {
            ZallaviaResources.getInstance()
                    .diaryResource()
                    .create(user.getServerId(), diaryDto).enqueue();
        } catch (Exception e) {
            Mlog.e(TAG, "Error on create note " + e.getMessage());
        }
    }

    /**
     * Queues an update of the note on the server under the current user's account and the id from
     * the DTO, without the co-branding permission check that addNote makes.
     */
    private void editNote(Note note) {
        User user = ((MyApplication) getApplicationContext()).getCurrentUser();
        DiaryDto diaryDto = NoteToDiaryDtoConverter.toDto(note, user.getServerId());
        try {
            ZallaviaResources.getInstance()
                    .diaryResource()
                    .update(user.getServerId(), diaryDto.getId(), diaryDto).enqueue();
        } catch (Exception e) {
            Mlog.e(TAG, "Error on update note " + e.getMessage());
        }
    }

    /**
     * Queues deletion of the note on the server by its note id, and does nothing when no current
     * user is set.
     */
    private void deleteNote(Note note) {
        User user = ((MyApplication) getApplicationContext()).getCurrentUser();
        // Unlike addNote and editNote, this method checks for a missing current user before
        // reading its server id.
        if (user != null) {
            try {
                ZallaviaResources.getInstance()
                        .diaryResource()
                        .delete(user.getServerId(), note.getNoteId()).enqueue();
            } catch (Exception e) {
                Mlog.e(TAG, "Error on delete note " + e.getMessage());
            }
        }
    }

    /**
     * Turns on the morning alarm only when the morning-reminder preference is set; errors are
     * logged and recorded instead of being thrown.
     */
    public void scheduleMorningAlarm() {
        try {
            if (Config.loadMorningReminderPref(this)) {
                com.zallavia.android.base.utils.AlarmUtils.enableMorningAlarm(this, true);
            }
        } catch (Exception ex) {
            Mlog.e(TAG, ex.getMessage(), ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Re-arms the pending medication-friend reminder for the stored user id, where -1 means no
     * user is pending.
     */
    private void setMedFriendAlarm() {
        try {
            int pendingUserId = Config.loadIntPref("pending_med_friend_user_id", this);
            // Only a real id reaches AlarmUtils, which sets the reminder alarm for that user.
            if (pendingUserId != -1) {
                AlarmUtils.setPendingMedFriendAlarm(this, pendingUserId);
            }
        } catch (Exception ex) {
            Mlog.e(TAG, ex.getMessage(), ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * When fit sync is enabled, sets a daily inexact repeating alarm that starts GoogleFitService,
     * beginning tomorrow in the 9 o'clock hour, and records that the sync has been set.
     */
    private void scheduleGoogleFitSyncDaily() {
        try {
            if (Config.loadBooleanPref("PREF_KEY_USE_GOOGLE_FIT", this)) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with code 11, so calls
                // after boot and through ACTION_GOOGLE_FIT_SYNC do not leave stale copies.
                PendingIntent pi = PendingIntent.getService(this, 11, new Intent(this, GoogleFitService.class), PendingIntent.FLAG_CANCEL_CURRENT);

                //start sync next day at 9am
                Calendar cal = Calendar.getInstance();

                // Moves to tomorrow and sets the hour to 9; the current minute and second are
                // kept.
                cal.add(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.HOUR_OF_DAY, 9);

                // RTC does not wake the device, and inexact repeating lets the system batch the
                // alarm, so the sync runs roughly once a day when the device is awake.
                alarmManager.setInexactRepeating(AlarmManager.RTC, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
                Config.saveBooleanPref("PREF_KEY_GOOGLE_FIT_SYNC_SET", true, this);
            }
        } catch (Exception ex) {
            Mlog.e(TAG, ex.getMessage(), ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Removes the feed cards tied to each of the user's medication groups. It must run while the
     * user's groups can still be looked up, so before the user is deleted.
     */
    private void removeFeedCards(User deleteUser) {
        List<ScheduleGroup> groups = scheduleGroupDao.getAllUserGroups(deleteUser);
        for (ScheduleGroup group : groups) {
            String extId = group.getMedicine().getExtId();

            // Both card types are keyed by the medicine's external id, so groups whose medicine
            // has no external id only lose their refill card.
            if (extId != null) {
                feedDao.deleteFeedCard(VucaLocalFeedCard.getUniqueId(extId));
                feedDao.deleteFeedCard(LeafletLocalFeedCard.getUniqueId(extId));
            }
            // The refill card is removed for every group, whether or not it has an external id.
            RefillCard.removeRefillCard(group);
        }
    }
}
