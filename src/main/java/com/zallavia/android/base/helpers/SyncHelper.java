/*
 * Applies the results of a server sync to the local database and app settings. It covers internal
 * users, med-friends, pending invites, the default user, doctors, appointments and their alarms,
 * measurements, schedule groups and items, notes, the feed flag, user tags and purchases. Each
 * record is looked up locally by server id, uuid or invite code, then inserted, updated or deleted
 * depending on its active flag. Schedule groups and items go through checkNewerVersion, which
 * decides whether the server copy overwrites the local row or the local row is sent back up. Every
 * DAO is taken from the MyApplication.sInstance component, so the application instance must be set
 * up before any method is called. handleUserRelations and getUserData return Rx Singles that fetch
 * a related user's full data and pass each response to FullSyncUserAsyncHandler.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.IapUtil.IapObject;
import com.zallavia.android.base.IapUtil.PremiumAccount;
import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.fragments.ConnectedToUserDialog;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.FullSyncUserAsyncHandler;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.eventbus.ConnectedToUserEvent;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.managerobjects.MeasurementsManager;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.utils.AppointmentUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.GroupStatus;
import com.zallavia.common.entities_helper.RELATION_TYPE;
import com.zallavia.common.events.BusProvider;
import com.zallavia.converters.AppointmentToAppointmentDtoConverter;
import com.zallavia.converters.DoctorToDoctorDtoConverter;
import com.zallavia.converters.FeaturesDataDtoToIapObjectConverter;
import com.zallavia.converters.MeasurementConverter;
import com.zallavia.converters.NoteToDiaryDtoConverter;
import com.zallavia.converters.ScheduleGroupConverter;
import com.zallavia.converters.ScheduleItemConverter;
import com.zallavia.converters.UserMiniDtoToUserConverter;
import com.zallavia.db.base.dao.AppointmentDao;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.db.base.dao.MeasurementReadingDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.LocalSyncable;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.dataobject.Note;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.AppointmentDto;
import com.zallavia.network.v3.dt.DiaryDto;
import com.zallavia.network.v3.dt.DoctorDto;
import com.zallavia.network.v3.dt.FeatureDataDto;
import com.zallavia.network.v3.dt.FullSyncDto;
import com.zallavia.network.v3.dt.ItemDto;
import com.zallavia.network.v3.dt.MeasurementDto;
import com.zallavia.network.v3.dt.RelationDto;
import com.zallavia.network.v3.dt.ScheduleGroupDto;
import com.zallavia.network.v3.dt.ServerSyncableDto;
import com.zallavia.network.v3.dt.UserMiniDto;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class SyncHelper {

    public static final String TAG = "SyncHelper";
    public static final int MAX_HOURS_GRACE_TO_SYNC = 24;
    
    /**
     * Upserts each internal user by server id, forcing it to be active, non-default and of
     * INTERNAL relation. A failure on one user is logged and only skips that user; the loop
     * continues. The local custom image and last update are carried over onto the server object.
     * Keeping the last update matters because getUserData sends it as the fromUpdate point for
     * later incremental fetches.
     */
    public static void updateInternalUsers(Context context, List<User> internalUsers, boolean setThemeForCurrentUser) throws Exception {
        //save/update the internal users

        UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
        for (User internalUser : internalUsers) {
            try {
                //server ids might be similar to client ids so we have to search by server id here and not the client id
                User localUser = userDao.getUserByServerId(internalUser.getServerId());
                // When the user already exists locally, only the local custom image name and last
                // update survive. Every other field comes from the server object.
                if (localUser != null) {
                    internalUser.setCustomImageName(localUser.getCustomImageName());
                    internalUser.setLastUpdate(localUser.getLastUpdate());
                }

                //Internal user is always active
                internalUser.setActive(true);
                internalUser.setDefaultUser(false);
                internalUser.setRelationType(RELATION_TYPE.INTERNAL);
                // The upsert is keyed by server id, the same key used for the lookup above, so an
                // existing row is replaced rather than duplicated.
                userDao.addUserOrUpdateByServerId(internalUser);
                // When the flag is set, the theme is applied once for each internal user in the
                // list, in list order.
                if (setThemeForCurrentUser) {
                    StyleHelper.updateLocalUserTheme(context, internalUser);
                }
            } catch (Exception e) {
                Mlog.e(TAG, "addInternalUsersFromJson: error adding internal user", e);
            }
        }
    }

    /**
     * For each med-friend, server-side defaults are applied first. A user already stored under the
     * same server id is then updated with its local fields preserved. Any other user goes through
     * activatePendingMedfriend, which may replace a pending placeholder created on this device.
     */
    public static void handleMedfriends(Context context, List<User> medfriends) {
        //save/update the med-friends

        for (User medFriend : medfriends) {
            try {
                setCandidateDefaultValues(medFriend);
                User currentlyExistingUser = MyApplication.sInstance.getAppComponent().getUserDao().getUserByServerId(medFriend.getServerId());
                if (currentlyExistingUser != null) {
                    updateExistingMedfriend(medFriend, currentlyExistingUser);
                } else {
                    activatePendingMedfriend(context, medFriend);
                }
            } catch (Exception ex) {
                Mlog.e(TAG, "error adding med-friend", ex);
            }
        }
    }

    /**
     * Forces active, non-default and non-pending, clears the auth token and email, and sets
     * defaultSyncTo to true. The relation type is read and written back unchanged.
     * updateExistingMedfriend may later replace defaultSyncTo with the stored value.
     */
    private static void setCandidateDefaultValues(@NonNull User medFriend) {
        RELATION_TYPE rt = medFriend.getRelationType();
        medFriend.setActive(true);
        medFriend.setDefaultUser(false);
        medFriend.setRelationType(rt);
        medFriend.setAuthToken(null);
        medFriend.setEmail(null);
        //we don't use pending user = true for med-friends from server
        medFriend.setPendingUser(false);
        //set the defualt sync user value to true
        //if it exists we will revert back to the current it exists
        medFriend.setDefaultSyncTo(true);
    }

    /**
     * Local values override the server copy for custom image, first and last name, image name,
     * defaultSyncTo and last update. The merged object is then upserted by server id, so edits
     * made on the device are not lost on sync.
     */
    private static void updateExistingMedfriend(@NonNull User medFriend, @NonNull User currentlyExistingUser) throws Exception {
        medFriend.setCustomImageName(currentlyExistingUser.getCustomImageName());
        medFriend.setFirstName(currentlyExistingUser.getFirstName());
        medFriend.setLastName(currentlyExistingUser.getLastName());
        medFriend.setDefaultSyncTo(currentlyExistingUser.isDefaultSyncTo());
        medFriend.setLastUpdate(currentlyExistingUser.getLastUpdate());
        medFriend.setImageName(currentlyExistingUser.getImageName());
        MyApplication.sInstance.getAppComponent().getUserDao().addUserOrUpdateByServerId(medFriend);
    }


    /**
     * Looks up a placeholder by invite code. Only a row flagged as pending is deleted and reported
     * as a new connection. In every case the server record is saved afterwards.
     */
    private static void activatePendingMedfriend(@NonNull Context context, @NonNull User medFriend) throws Exception {
        //the medfriend is not in the db
        //check if it was a pending added on this device

        UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
        User pending = userDao.getUserByInviteCode(medFriend.getInviteCode());
        // A user found by invite code but not flagged pending is left in place. In that case no
        // connection event is posted.
        if (pending != null && pending.isPendingUser()) {
            //this pending med-friend exists on this device (added as pending and now added as med-friend)
            //delete it
            userDao.delete(pending);
            // Runs only when a pending placeholder created on this device was replaced. That is
            // why the event marks this user as the inviter.
            handleNewMedfriendAdded(context, medFriend);
        }
        //finally add user (after the delete so the client id will remain the same)
        userDao.addUserOrUpdateByServerId(medFriend);
    }


    /**
     * Looks up the user by the relation's mini DTO id, treated as a server id. Nothing happens
     * when no local user has that id, and a delete failure is only logged.
     */
    public static void deleteUser(RelationDto relation) {
        //delete the user

        //since this is my user relation it will be in the table
        UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
        User user = userDao.getUserByServerId(relation.getUserMiniDto().getId());
        if (user != null) {
            try {
                userDao.delete(user);
            } catch (Exception e) {
                Mlog.e(TAG, "error deleting user", e);
            }
        }
    }

    /**
     * Matches each entry by invite code. An unknown code is routed to
     * handleNonExistingPendingInvite. A known code that the server reports as inactive, while the
     * local row is still pending, causes that row to be deleted. A known code that is still active
     * leaves the local row unchanged.
     */
    public static void updatePendingUsers(Context context, List<UserMiniDto> userMiniDtoList) throws Exception {
        //update the pending users in the database
        UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
        for (UserMiniDto pending : userMiniDtoList) {
            try {
                User dbUser = userDao.getUserByInviteCode(pending.getInviteCode());
                if (dbUser == null) {
                    handleNonExistingPendingInvite(context, pending);
                } else if (!pending.isActive() && dbUser.isPendingUser()) {
                    //new code from the invite was accepted
                    //delete the pending user sent in the request (this was just created by the server)
                    //the client is responsible to create the real med-friend when he lands from the invite
                    userDao.delete(dbUser);
                }
            } catch (Exception e) {
                Mlog.e(TAG, "error updating pending user", e);
            }
        }
    }

    /**
     * An active entry is an open invite and is stored as a new pending user. An inactive entry
     * means the invite was accepted, so only the matching med-friend's name and avatar are
     * refreshed.
     */
    private static void handleNonExistingPendingInvite(@NonNull Context context, @NonNull UserMiniDto pending) throws Exception {
        if (pending.isActive()) {
            saveNewPendingUser(context, pending);
        } else {
            updateMedfriendNameFromInvite(pending);
        }
    }

    /**
     * Only changes a user found by the DTO's server id whose last update is still null. A user
     * that has any last update value keeps its current name and image.
     */
    private static void updateMedfriendNameFromInvite(@NonNull UserMiniDto pending) throws Exception {
        //it is a non existing pending user (dbUser == null) and the user is not active
        //which means that he accepted the invite
        //in this case we will update the existing med-friend details with the data sent from the server
        //just in case it was updated on the server before invitation was accepted

        UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
        User existing = userDao.getUserByServerId(pending.getId());
        //don't let the updater update anything after the user was first created
        if (existing != null && existing.getLastUpdate() == null) {
            existing.setFirstName(pending.getFname());
            existing.setLastName(pending.getLname());
            existing.setImageName(pending.getAvatar());
            userDao.updateUser(existing);
        }
    }

    /**
     * The converted user is stored through addUserOrUpdateById after its id is reset to 0. It is
     * marked pending, active, non-default and MED_FRIEND. The pending flag and invite code are
     * what updatePendingUsers and activatePendingMedfriend later use to find and remove it.
     */
    private static void saveNewPendingUser(@NonNull Context context, @NonNull UserMiniDto pending) throws Exception {
        User medFriend = UserMiniDtoToUserConverter.fromDto(pending, context);
        //its a new pending, force the id to reset it
        medFriend.setId(0);
        medFriend.setPendingUser(true);
        medFriend.setActive(true);
        medFriend.setDefaultUser(false);
        medFriend.setRelationType(RELATION_TYPE.MED_FRIEND);
        MyApplication.sInstance.getAppComponent().getUserDao().addUserOrUpdateById(medFriend);

    }

    /**
     * Builds a successful ConnectedToUserEvent with the user attached and isInviter set. It stores
     * a per-user flag through Config.setShowHorrayDialogForUser, using the key built by
     * ConnectedToUserDialog.mfToString. It then posts the event on the bus and logs an AppsFlyer
     * event.
     */
    private static void handleNewMedfriendAdded(@NonNull Context context, @NonNull User mf) {
        ConnectedToUserEvent event = new ConnectedToUserEvent();
        event.successs = true;
        event.user = mf;
        event.isInviter = true;
        Config.setShowHorrayDialogForUser(ConnectedToUserDialog.mfToString(mf.getServerId(), true), context);
        BusProvider.getInstance().post(event);
        AppsFlyerLib.getInstance().logEvent(context, "af_spent_credits", null);
    }

    /**
     * Doctors are looked up with the DTO id, so the local doctor id is the server id. An existing
     * doctor that is active is updated and an inactive one is deleted. A new doctor is inserted
     * only when active, so an inactive unknown doctor is ignored. A failure on one doctor is
     * logged and the loop moves on.
     */
    public static void updateDoctors(List<DoctorDto> doctorDtoList) {
        //update my doctors list
        //we always update the doctor locally

        DoctorDao doctorDao = MyApplication.sInstance.getAppComponent().getDoctorDao();
        for (DoctorDto doctorDto : doctorDtoList) {
            try {
                Doctor doctorToSave = DoctorToDoctorDtoConverter.fromDto(doctorDto);
                Doctor existingDoctor = doctorDao.getDoctorById(doctorDto.getId());
                if (existingDoctor != null) {
                    if (doctorDto.isActive()) {
                        doctorDao.updateDoctor(doctorToSave);
                    } else {
                        doctorDao.deleteDoctor(existingDoctor);
                    }
                } else {
                    //we will only insert the doctor if he is active
                    if (doctorDto.isActive()) {
                        Mlog.v(TAG, "save new ZallaVia doctor: " + doctorToSave.getId());
                        doctorDao.addDoctor(doctorToSave);
                    }
                }
            } catch (Exception e) {
                Mlog.e(TAG, "Error on updateDoctors()", e);
            }
        }
    }

    public static void updateAppointmentsAndSetAlarms(List<AppointmentDto> appointmentDtoList, Context context) {
        //update the appointments list
        //we always update the appointments

        //for every appointment
        //1. check if is active and if exists
        //2. check if dtoDate > currentDate (if not, do nothing)
        //3. set or cancel new alarm

        AppointmentDao appointmentDao = MyApplication.sInstance.getAppComponent().getAppointmentDao();
        for (AppointmentDto appointmentDto : appointmentDtoList) {

            // The DTO id is used directly as the local appointment id.
            Appointment appointment = appointmentDao.getAppointmentById(appointmentDto.getId());
            if (appointment != null) {
                Mlog.monitor(TAG + " , appointment exist: " + appointment.toString());
                // exists in local DB
                if (appointmentDto.isActive()) {
                    //update appointment in local DB
                    AppointmentToAppointmentDtoConverter.fromDto(appointmentDto, appointment);
                    AppointmentUtils.saveAppointment(appointment, context);
                } else {
                    //delete appointment
                    Mlog.monitor(TAG + " , delete appointment " + appointment.toString());
                    appointmentDao.deleteAppointment(appointment);
                }

                //set/cancel alarm
                if (appointment.getDate().after(Calendar.getInstance())) {
                    AlarmService.setAppointmentAlarmRequest(appointment, context);
                }

            } else {
                // An inactive appointment with no local row is skipped entirely.
                if (appointmentDto.isActive()) {
                    //create new appointment in local DB
                    appointment = new Appointment();
                    AppointmentToAppointmentDtoConverter.fromDto(appointmentDto, appointment);
                    Mlog.monitor(TAG + " ,  create appointment " + appointment.toString());
                    AppointmentUtils.saveAppointment(appointment, context);

                    //set alarm
                    if (appointment.getDate().after(Calendar.getInstance())) {
                        AlarmService.setAppointmentAlarmRequest(appointment, context);
                    }
                }
            }
        }
    }

    /**
     * Converts every DTO for the given user client id and sorts the results. Existing active
     * readings go to a batch update and existing inactive ones are deleted immediately. New active
     * readings that have a type go to a batch insert. For example, three DTOs where one exists and
     * is active, one exists and is inactive, and one is new with a type give one update, one
     * delete and one create. The created and updated readings then mark their types as selected
     * for the user.
     */
    public static void updateMeasurements(List<MeasurementDto> measurementDtoList, int userClientId) {
        //update the user's measurements list
        //we always update the measurements

        MeasurementReadingDao measurementReadingDao = MyApplication.sInstance.getAppComponent().getMeasurementDao();
        List<MeasurementReading> listToCreate = new ArrayList<>();
        List<MeasurementReading> listToUpdate = new ArrayList<>();

        for (MeasurementDto measurementDto : measurementDtoList) {
            MeasurementReading measurement = MeasurementConverter.fromDto(measurementDto, userClientId);

            MeasurementReading local_measurement = measurementReadingDao.getMeasurementById(measurementDto.getId());
            if (local_measurement != null) {
                //the measurement exists locally
                if (measurementDto.isActive()) {
                    listToUpdate.add(measurement);
                } else {
                    measurementReadingDao.deleteMeasurement(local_measurement);
                }
            } else {
                //the measurement does not exist locally
                if(measurementDto.isActive() && measurementDto.getType() != null) {
                    listToCreate.add(measurement);
                }
            }
        }

        // Each batch call is skipped when its list is empty, so an empty DTO list writes nothing.
        if (listToCreate.size() > 0) {
            measurementReadingDao.createMeasurementList(listToCreate);
        }

        if (listToUpdate.size() > 0) {
            measurementReadingDao.updateMeasurementList(listToUpdate);
        }

        // A failure while updating the type map is logged and does not undo the readings already
        // written above.
        try {
            updateMeasurementType(userClientId, listToCreate, listToUpdate);
        } catch (Exception ex) {
            Mlog.e(TAG, String.valueOf(ex.getMessage()), ex, true);
        }
    }

    /**
     * Loads the user's selected-measurements map, sets true for the type name of every created or
     * updated reading, and saves the map back. Entries are only ever set to true here, never
     * cleared. It uses MyApplication.sContext rather than a passed context.
     */
    private static void updateMeasurementType(int userClientId, List<MeasurementReading> listToCreate, List<MeasurementReading> listToUpdate) {
        //update app data - types of measurements that can be recorded

        //init manager
        MeasurementsManager manager = new MeasurementsManager(MyApplication.sContext);

        //get list from config of all measurements selected for this user
        LinkedHashMap<String, Boolean> selectedMeasurementsMap = manager.getSelectedMeasurementsMap(MyApplication.sContext, userClientId);

        //for each item we create - save the type
        for (MeasurementReading measurementReading : listToCreate) {
            if (measurementReading.getType() != null) {
                // Because the map is a LinkedHashMap, putting a key that already exists keeps its
                // position. Newly seen types are appended at the end of the order.
                selectedMeasurementsMap.put(measurementReading.getType().name(), true);
            }
        }
        //for each item we updated - save the type
        for (MeasurementReading measurementReading : listToUpdate) {
            if (measurementReading.getType() != null) {
                selectedMeasurementsMap.put(measurementReading.getType().name(), true);
            }
        }
        Config.saveMeasurementMapForUser(MyApplication.sContext, selectedMeasurementsMap, userClientId);
    }

    //updates the schedule groups and items
    synchronized public static List<ScheduleGroup> updateScheduleGroups(List<ScheduleGroupDto> scheduleGroupDtoList, Context context) {
        // The method is static synchronized, so two calls to it run one after another. Other
        // methods in this class are not locked by it. Each DTO is either created as a new group or
        // merged into the matching local group. The returned list holds only groups that ended up
        // active. Groups whose creation failed come back as null and are left out.
        List<ScheduleGroup> activeScheduleGroupList = new ArrayList<>();

        ScheduleGroup scheduleGroup;
        for (ScheduleGroupDto scheduleGroupDto : scheduleGroupDtoList) {
            // Looks up by group uuid first and falls back to the server id.
            scheduleGroup = fetchScheduleGroup(scheduleGroupDto);

            if (scheduleGroup == null) {
                //group not exists in local DB - create
                scheduleGroup = createScheduleGroup(context, scheduleGroupDto);

            } else {
                // group already exists in local DB - update

                //compares serverVersion and updates localDB or edits group on server
                updateExistingGroup(context, scheduleGroupDto, scheduleGroup);
            }

            // For an updated group, isActive reflects the in-place changes that
            // updateExistingGroup made when the server copy was newer.
            if (scheduleGroup != null) {
                if (scheduleGroup.isActive()) {
                    activeScheduleGroupList.add(scheduleGroup);
                }
            }
        }
        return activeScheduleGroupList;
    }

    /**
     * Fills a new group from the DTO, then saves its medicine before the group row itself. Returns
     * null when either save throws, so the caller leaves the group out of its active list.
     */
    @Nullable
    private static ScheduleGroup createScheduleGroup(Context context, ScheduleGroupDto scheduleGroupDto) {
        ScheduleGroup scheduleGroup;
        scheduleGroup = new ScheduleGroup();
        ScheduleGroupConverter.fromDto(scheduleGroupDto, scheduleGroup, context,
                MyApplication.sInstance.getAppComponent().getUserDao());//set new scheduleGroup params from scheduleGroupDto

        try {
            //save medicine to local DB
            MyApplication.sInstance.getAppComponent().getMedicineDao().addMedicine(scheduleGroup.getMedicine());
            //save new scheduleGroup to local DB
            MyApplication.sInstance.getAppComponent().getScheduleGroupDao().addScheduleGroup(scheduleGroup);
            Mlog.monitor(TAG + " group created! " + scheduleGroup.toString());
            return scheduleGroup;

        } catch (Exception ex) {
            Mlog.e(TAG, "error saving new group medicine", ex, true);
            return null;
        }

    }

    /**
     * Used only as a payload reported to Crashlytics, carrying the DTO text, when a group is found
     * by server id instead of by uuid. It is never thrown.
     */
    private static class SyncLocalGroupFoundByServerIdException extends Exception {
        public SyncLocalGroupFoundByServerIdException(String groupDtoString) {
            super(groupDtoString);
        }
    }

    /**
     * Reported to Crashlytics, carrying the DTO text, when neither the uuid nor the server id
     * matches a local group.
     */
    private static class SyncLocalGroupNotFoundException extends Exception {
        public SyncLocalGroupNotFoundException(String groupDtoString) {
            super(groupDtoString);
        }
    }

    /**
     * A group owned by the device's own user is only marked DELETED and updated in place. Any
     * other user's group is removed together with its items. Failures are logged and not rethrown.
     */
    private static void deleteExistingGroup(ScheduleGroup exist) {
        ScheduleGroupDao dao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
        if (exist.getUser().isMine()) {
            //we dont want to lose the medicine cabinet data
            //so the group status is set to DELETED instead of removing it
            exist.setStatus(GroupStatus.DELETED);
            try {
                dao.updateScheduleGroup(exist, false);
            } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
                Mlog.e(TAG, e.getMessage(), e, true);
            }

        } else {
            //external user groups are deleted together with their items
            try {
                dao.deleteExternalUserScheduleGroupAndItems(exist);
            } catch (Exception e) {
                Mlog.e(TAG, "error deleting group and items", e, true);
            }
        }
    }

    /**
     * The result of checkNewerVersion. Server means the server copy overwrites the local row.
     * Client means the local row is newer and goes to the server.
     */
    private static enum NewerVersion {
        Server,
        Client
    }

    /**
     * Server writes the DTO into the existing group in place. A group that is now deleted is
     * passed to deleteExistingGroup; otherwise the group and then its medicine are saved, and any
     * failure is recorded in Crashlytics. Client sends the local group to the server.
     */
    private static void updateExistingGroup(Context context, ScheduleGroupDto scheduleGroupDto, ScheduleGroup exist) {
        NewerVersion newer = checkNewerVersion(exist, scheduleGroupDto);
        Mlog.monitor(TAG + " newer version group: " + newer.name());

        switch (newer) {
            case Server:
                //update on client local DB
                ScheduleGroupConverter.fromDto(scheduleGroupDto, exist, context, MyApplication.sInstance.getAppComponent().getUserDao());
                // continue flow only if scheduleGroup is not deleted
                if (exist.isDeleted()) {
                    // The return skips the update of the group and medicine below, because the
                    // group has already been soft-deleted or removed.
                    deleteExistingGroup(exist);
                    Mlog.monitor(TAG + " group to deleted on client " + exist.toString());
                    return;
                } else {
                    try {
                        //update medicine and scheduleGroup
                        Mlog.monitor(TAG + " group to updated on client " + exist.toString());
                        MyApplication.sInstance.getAppComponent().getScheduleGroupDao().updateScheduleGroup(exist, false);
                        MyApplication.sInstance.getAppComponent().getMedicineDao().updateMedicine(exist.getMedicine());
                    } catch (Exception e) {
                        Mlog.e(TAG, " error saving existing group medicine", e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        return;
                    }
                }
                break;
            case Client:
                //edit on server
                updateGroupOnServer(exist);
                break;
        }
    }

    /**
     * Converts the group to a DTO and enqueues an async update call keyed by the owner's server id
     * and the group uuid. Groups of other users are never pushed. The response is not read here,
     * and conversion or call errors are only logged.
     */
    private static void updateGroupOnServer(ScheduleGroup exist) {

        try {
            ScheduleGroupDto scheduleGroupDto = ScheduleGroupConverter.toDto(exist);

            if (exist.getUser().isMine()) {
                //only update if user is mine
                ZallaviaResources.getInstance()
                        .groupResource()
                        .updateGroup(exist.getUser().getServerId(), scheduleGroupDto, scheduleGroupDto.getGroupUuid())
                        .enqueue();
                Mlog.monitor(TAG + " update group on server: " + exist.toString());
            }
        } catch (Exception e) {
            Mlog.e(TAG, " getGroupData error: " + e.getMessage(), e);
        }
    }

    /**
     * Tries the uuid first, then the server id. A match by server id is still returned but
     * reported to Crashlytics, and a miss on both is reported too. A lookup exception is logged as
     * a warning and falls through to the next lookup.
     */
    @Nullable
    public static ScheduleGroup fetchScheduleGroup(ScheduleGroupDto scheduleGroupDto) {
        ScheduleGroup scheduleGroup;
        try {
            scheduleGroup = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getScheduleGroupByUuid(scheduleGroupDto.getGroupUuid());
            if (scheduleGroup != null) {
                return scheduleGroup;
            }
        } catch (Exception e) {
            Mlog.w(TAG, "could not get group by uuid", e);
        }
        try {
            scheduleGroup = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getScheduleGroupByServerId(scheduleGroupDto.getId());
            if (scheduleGroup != null) {
                FirebaseCrashlytics.getInstance().recordException(new SyncLocalGroupFoundByServerIdException(scheduleGroupDto.toString()));
                return scheduleGroup;
            }
        } catch (Exception e) {
            Mlog.w(TAG, "could not get group by serverId", e);
        }
        FirebaseCrashlytics.getInstance().recordException(new SyncLocalGroupNotFoundException(scheduleGroupDto.toString()));
        return null;
    }

    // updates the schedule items
    // return true = need to refresh cached itemList.
    public static boolean syncItems(@Nullable List<ItemDto> itemDtoList, long userServerId) {
        // Needs at least one local group, because items are attached to groups. Loads the local
        // items whose original dates appear in the DTOs and whose group belongs to userServerId,
        // then sorts the DTOs into creates, updates and uploads. It returns true only when local
        // rows were written. A null DTO list yields no work and returns false.
        Mlog.monitor(TAG + "sync started");
        List<ScheduleItem> itemsToCreate = new ArrayList<>();
        List<ScheduleItem> itemsToUpdate = new ArrayList<>();
        List<ScheduleItem> itemsToUploadToServer = new ArrayList<>();
        List<ScheduleGroup> groupList = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getAllGroups();
        if (groupList == null || groupList.isEmpty()) {
            Mlog.w(TAG, "No group found, returning");
            return false;
        }
        //get all existingItems (by their original DateTime) from local db

        List<ScheduleItem> existingScheduleItems = itemDtoList != null ? loadExistingItemsByOriginalDate(itemDtoList, userServerId) : new ArrayList<>();
        // Null means the item query failed, which is different from an empty result. Syncing
        // against no known items would create duplicates, so the method stops here.
        if (existingScheduleItems == null) {
            Mlog.w(TAG, "Could not load existing items, returning");
            return false;
        }

        splitItemsListToDeleteOrUpdate(
                itemDtoList, existingScheduleItems, groupList,
                itemsToCreate, itemsToUpdate,
                itemsToUploadToServer);
        boolean needRefresh = false;
        if (itemsToCreate.size() > 0) {
            Mlog.monitor(TAG + "found " + itemsToCreate.size() + " items to create locally");
            MyApplication.sInstance.getAppComponent().getScheduleItemDao().createOrUpdate(itemsToCreate);
            needRefresh = true;
            // Each created or updated item is announced with an ItemChangedEvent after its batch
            // is written.
            for (ScheduleItem i : itemsToCreate) {
                publishObserverEvent(i);
            }
        }
        if (itemsToUpdate.size() > 0) {
            Mlog.monitor(TAG + "found " + itemsToUpdate.size() + " items to update locally");
            MyApplication.sInstance.getAppComponent().getScheduleItemDao().updateScheduleItems(itemsToUpdate);
            needRefresh = true;
            for (ScheduleItem i : itemsToUpdate) {
                publishObserverEvent(i);
            }
        }
        // Uploading to the server does not set needRefresh, because it changes no local rows.
        if (itemsToUploadToServer.size() > 0) {
            Mlog.monitor(TAG + "found " + itemsToUploadToServer.size() + " items to upload");
            NetworkHelper.sendUploadItems(itemsToUploadToServer);
        }

        return needRefresh;
    }

    /**
     * The action type reported in the event is chosen from the item's current status.
     */
    private static void publishObserverEvent(ScheduleItem i) {
        ItemActionType actionType = ItemActionType.findActionByItemStatus(i.getStatus());
        GeneralHelper.postOnEventBus(new ItemChangedEvent(i, actionType));
    }

    /**
     * Queries items for every original date in the DTO list, then keeps only those whose group's
     * user has the given server id. Returns an empty list when the DAO returns null, and null on
     * SQLException.
     */
    private static List<ScheduleItem> loadExistingItemsByOriginalDate(@NonNull List<ItemDto> itemDtoList, long userServerId) {
        List<Date> originalDateList = getOriginalDateList(itemDtoList);

        try {
            List<ScheduleItem> allItems = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getScheduleItemsByOriginalDateTime(originalDateList);
            List<ScheduleItem> result = new ArrayList<>();
            if (allItems == null) {
                return result;
            }

            for (ScheduleItem item : allItems) {
                if (item.getGroup().getUser().getServerId() == userServerId) {
                    result.add(item);
                }
            }
            return result;
        } catch (SQLException e) {
            Mlog.e(TAG, "could not get items by originalDate", e);
        }
        return null;
    }

    /**
     * Produces one entry per DTO in the same order, keeping duplicates and null dates.
     */
    private static List<Date> getOriginalDateList(List<ItemDto> itemDtoList) {
        List<Date> originalDateList = new ArrayList<>();
        for (ItemDto itemDto : itemDtoList) {
            originalDateList.add(itemDto.getOriginalDate());
        }
        return originalDateList;
    }

    /**
     * Builds the uuid and server id lookup maps, then handles each DTO in turn. It finds the DTO's
     * group, matches an existing local item and compares versions. A Server result converts the
     * DTO into a new item for itemsToCreate, or into the matched item for itemsToUpdate. A Client
     * result queues the matched local item for upload. The three output lists are filled in place.
     */
    public static void splitItemsListToDeleteOrUpdate(@Nullable List<ItemDto> itemDtoList,
                                                      @Nullable List<ScheduleItem> existingScheduleItemByOriginalList,
                                                      @NonNull List<ScheduleGroup> scheduleGroupList,

                                                      @NonNull List<ScheduleItem> itemsToCreate,
                                                      @NonNull List<ScheduleItem> itemsToUpdate,
                                                      @NonNull List<ScheduleItem> itemsToUploadToServer) {
        Map<String, ScheduleItem> uuidMap = createMapByUUid(existingScheduleItemByOriginalList);
        Map<String, ScheduleItem> serverIdMap = createMapByServerId(existingScheduleItemByOriginalList);

        if (itemDtoList != null) {
            for (ItemDto itemDto : itemDtoList) {
                // A DTO whose group id and group uuid match no local group is skipped, because the
                // item has no group to attach to.
                ScheduleGroup group = findByGroupIdOrUuid(itemDto.getGroupId(), itemDto.getGroupUuid(), scheduleGroupList);
                if (group == null) {
                    Mlog.e(TAG, "No group found for item! skipping");
                    continue;
                }
                Mlog.monitor(TAG + "itemDto to matched : " + itemDto.toStringDebug());
                // Matching uses the local group's server id and uuid together with the DTO's
                // original date, scheduled flag and creation time.
                ScheduleItem exist = matchItem(uuidMap, serverIdMap,
                        group.getServerId(),
                        group.getUuid(),
                        itemDto.getOriginalDate(),
                        itemDto.getScheduled(),
                        itemDto.getCreationDate());
                if (exist != null) {
                    Mlog.monitor(TAG + " item matched: " + exist.toString());
                } else {
                    Mlog.monitor(TAG + " item is null");
                }
                NewerVersion newer = checkNewerVersion(exist, itemDto);
                Mlog.monitor(TAG + " newer version: " + newer.name());

                boolean isNew = false;
                switch (newer) {
                    case Server:
                        //sync item from server to local DB
                        if (exist == null) {
                            exist = new ScheduleItem();
                            isNew = true;
                        }
                        // The converter also receives the co-branding flag for adverse events, so
                        // that setting is applied to every item written from the server.
                        ScheduleItemConverter.fromDto(itemDto, exist, group, ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed());//set new scheduleItem params from itemDto
                        if (isNew) {
                            Mlog.monitor(TAG + "item to create: " + exist.toString());
                            itemsToCreate.add(exist);
                        } else {
                            Mlog.monitor(TAG + "item to update: " + exist.toString());
                            itemsToUpdate.add(exist);
                        }
                        break;
                    case Client:
                        // exist is never null here, because checkNewerVersion returns Server
                        // whenever the local item is null.
                        itemsToUploadToServer.add(exist);
                        break;
                }


            }
        }


        Mlog.d(TAG, "items to create size: " + itemsToCreate.size() + " items to update size: " + itemsToUpdate.size());
    }

    /**
     * Returns the first group in list order whose server id equals groupId, when groupId is given,
     * or whose uuid equals groupUuid. A null groupId disables the id test, and a group without a
     * uuid can only match by id.
     */
    @Nullable
    public static ScheduleGroup findByGroupIdOrUuid(Long groupId, String groupUuid, List<ScheduleGroup> scheduleGroupList) {
        if (scheduleGroupList == null) {
            return null;
        }

        ScheduleGroup scheduleGroup;
        String uuid;
        for (ScheduleGroup iteratedGroup : scheduleGroupList) {
            uuid = iteratedGroup.getUuid();

            if (groupId != null && iteratedGroup.getServerId() == groupId
                    || (uuid != null && uuid.equals(groupUuid))) {
                scheduleGroup = iteratedGroup;
                return scheduleGroup;
            }
        }
        return null;
    }

    /**
     * Keys items by group uuid, original date, scheduled flag and creation time, and skips groups
     * without a uuid. On a key clash the item with the higher or equal client version wins, and a
     * null version never displaces a set one. For example, versions 3 then 5 keep 5, 5 then 3 keep
     * 5, and 3 then null keep 3.
     */
    public static Map<String, ScheduleItem> createMapByUUid(List<ScheduleItem> itemList) {
        Map<String, ScheduleItem> map = new HashMap<>();

        if (itemList == null || itemList.size() == 0) {
            return map;
        }

        for (ScheduleItem item : itemList) {
            if (item.getGroup().getUuid() == null) {
                continue;
            }
            String key = generateUuidKey(item.getGroup().getUuid(), item.getOriginalDateTime(),
                    item.isScheduled(), item.getCreationDate().getTime());
            ScheduleItem existingItem = map.get(key);

            if (existingItem == null || existingItem.getClientEntityVersion() == null) {
                map.put(key, item);
            } else if (item.getClientEntityVersion() != null && item.getClientEntityVersion() >= existingItem.getClientEntityVersion()) {
                map.put(key, item);
            }
        }
        return map;
    }

    /**
     * Skips groups whose server id is zero or below, since they have no server id to match on. On
     * a key clash the later item in the list wins, with no version check.
     */
    public static Map<String, ScheduleItem> createMapByServerId(List<ScheduleItem> itemList) {
        Map<String, ScheduleItem> map = new HashMap<>();

        if (itemList == null || itemList.size() == 0) {
            return map;
        }
        for (ScheduleItem item : itemList) {
            if (item.getGroup().getServerId() <= 0) {
                continue;
            }
            String key = generateServerIdKey(item.getGroup().getServerId(), item.getOriginalDateTime(),
                    item.isScheduled(), item.getCreationDate().getTime());
            map.put(key, item);
        }
        return map;
    }

    /**
     * The uuid key is tried first and the server id key only when that misses. The result is null
     * when neither map holds the key.
     */
    public static ScheduleItem matchItem(Map<String, ScheduleItem> mapByUUid, Map<String, ScheduleItem> mapByServerId,
                                         long groupServerId, String groupUuid, Date originalDateTime,
                                         Boolean scheduled, Long creationTime) {

        ScheduleItem item = mapByUUid.get(generateUuidKey(groupUuid, originalDateTime, scheduled, creationTime));
        if (item == null) {
            item = mapByServerId.get(generateServerIdKey(groupServerId,originalDateTime, scheduled, creationTime));
        }
        return item;

    }

    /**
     * A scheduled or null-flagged item is keyed by group and original date alone. An unscheduled
     * item also appends its creation time, so unscheduled items sharing a group and date get
     * separate keys. The date is appended through Date.toString, which renders whole seconds in
     * the default time zone.
     */
    private static String generateUuidKey(String groupUuid, Date originalDateTime, Boolean scheduled, Long creationTime) {
        if (scheduled == null || scheduled) {
            return groupUuid + originalDateTime;
        }
        return groupUuid + originalDateTime + creationTime;
    }

    /**
     * Builds the same key shape as generateUuidKey but starts with the group's numeric server id.
     * For example, id 12 and a scheduled item give "12" followed by the date text.
     */
    private static String generateServerIdKey(long groupServerId, Date originalDateTime, Boolean scheduled, Long creationTime) {
        if (scheduled == null || scheduled) {
            return String.valueOf(groupServerId) + originalDateTime;
        }
        return String.valueOf(groupServerId) + originalDateTime + creationTime;
    }

    /**
     * Saves the new flag every time. Cards are reloaded only on a change from not-feed-user to
     * feed-user; switching the feed off triggers nothing.
     */
    public static void handleFeed(boolean isFeedUser, Context context) {
        //handle the feed setting

        boolean isAlreadyFeedUser = Config.loadBooleanPref("is_feed_user", context);
        Config.saveBooleanPref("is_feed_user", isFeedUser, context);
        Mlog.v(TAG, "is feed user = " + isFeedUser);

        if (!isAlreadyFeedUser && isFeedUser) {
            //user activated the feed - show it
            Core.getFeedController().reloadCards();
        }
    }

    /**
     * The tags are stored as the raw JSON string, without parsing.
     */
    public static void saveUserTags(String userTagsAsJson, Context context) {
        Config.saveStringPref("PREF_KEY_USER_TAGS_FROM_SERVER", userTagsAsJson, context);
        Mlog.v(TAG, "Saved user tags: " + userTagsAsJson);
    }


    /**
     * A null DTO leaves the stored premium state untouched. A DTO that converts to null resets the
     * account to non-premium, non-paid and without features. Otherwise the converted premium, paid
     * and feature values are stored.
     */
    public static void restorePurchases(FeatureDataDto featuresDto, Context context) {
        if (featuresDto == null) {
            return;
        }
        IapObject iap = FeaturesDataDtoToIapObjectConverter.toIapObject(featuresDto);
        if (iap == null) {
            //no purchase data - reset to a non premium, non paid account
            PremiumFeaturesManager.setPremiumAccount(context, new PremiumAccount(false, false, null));
        } else {
            PremiumFeaturesManager.setPremiumAccount(context, new PremiumAccount(iap.isPremium(), iap.isPaid(), iap.features));
        }
    }

    /**
     * Each DTO is converted first. An active note is added or updated and an inactive one is
     * deleted using the converted object. A failure on one note is logged and the loop continues.
     */
    public static void updateNotes(List<DiaryDto> diaryDtoList) {

        Note note;
        for (DiaryDto diaryDto : diaryDtoList) {
            note = NoteToDiaryDtoConverter.fromDto(diaryDto);

            if (diaryDto.isActive()) {
                // create or update note
                try {
                    MyApplication.sInstance.getAppComponent().getNoteDao().addOrUpdateNote(note);
                } catch (Exception e) {
                    Mlog.e(TAG, "Error updating note", e);
                }

            } else {
                //delete note
                try {
                    MyApplication.sInstance.getAppComponent().getNoteDao().deleteNote(note);
                } catch (Exception e) {
                    Mlog.e(TAG, "Error deleting note", e);
                }
            }

        }
    }

    /**
     * fetch the data of all active related users (medfriends/internal users) other than the default user
     */
    public static Single<List<Response<FullSyncDto>>> handleUserRelations(Context context, List<RelationDto> relations, User realDefaultUser) {
        // Keeps active relations that have a mini DTO id different from the default user's server
        // id, and fetches each one through getUserData. flatMapSingle subscribes to the fetches
        // without waiting for each other, so the list follows completion order rather than input
        // order. An error from any fetch fails the whole Single. An empty input yields an empty
        // list.
        return Observable.fromIterable(relations)
                .filter(relationDto -> relationDto.isActive()
                                       && relationDto.getUserMiniDto() != null
                                       && relationDto.getUserMiniDto().getId() != null
                                       && realDefaultUser.getServerId() != relationDto.getUserMiniDto().getId())
                .flatMapSingle(relationDto -> getUserData(context, relationDto.getUserMiniDto().getId()))
                .toList();
    }

    /**
     * get user all data on demand (not on default)
     */
    public static Single<Response<FullSyncDto>> getUserData(Context context, long toMedfriendUserId) {
        // Expects the user to be stored locally already, since localUser is used without a null
        // check.
        UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
        User localUser = userDao.getUserByServerId(toMedfriendUserId);
        Mlog.monitor(TAG + ", getuserID: " + localUser.getServerId() + " lastUpdate: " + localUser.getLastUpdate());

        //internal users are fetched without a time range
        Long startTimestamp = null;
        Long endTimestamp = null;
        // A med-friend gets a fixed window. The calendar moves 7 days back for the start and then
        // 14 days forward from there, so the end is 7 days after now. For example, day 10 gives a
        // start on day 3 and an end on day 17.
        if (!localUser.isInternalRelation()) { //MEDFRIEND
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -7);
            Date startDate = calendar.getTime();
            startTimestamp = startDate.getTime();

            calendar.add(Calendar.DATE, 14);
            Date endDate = calendar.getTime();
            endTimestamp = endDate.getTime();
        }

        // A null last update sends no fromUpdate, which asks for data without an update bound.
        // Otherwise the milliseconds of the last update are sent.
        Date modDate = localUser.getLastUpdate();
        Long fromUpdate = null;
        if (modDate != null) {
            fromUpdate = modDate.getTime();
        }
        Mlog.monitor(TAG + ", fromUpdate: " + fromUpdate);

        //call server with timestamps
        return ZallaviaResources.getInstance().syncResource()
                .getAllUserData(toMedfriendUserId, startTimestamp, endTimestamp, fromUpdate, true, true, true)
                .executeRx()
                .doOnSuccess(fullSyncDtoResponse -> {
                    // The response is handed to FullSyncUserAsyncHandler before subscribers
                    // receive it. doOnError only logs, so the error still reaches subscribers.
                    Mlog.monitor("getUserData 1");
                    new FullSyncUserAsyncHandler().onResponse(fullSyncDtoResponse, context);
                })
                .doOnError(e -> Mlog.e(TAG, "Error on medfriend/internal user sync request", e));
    }

    /**
     * A missing local row, or a local client version of null, favours the server. A higher server
     * client version favours the server and a lower one favours the client. With equal client
     * versions, a local server version that is null or not higher favours the server. For example,
     * local 3/7 against server 3/5 gives Client, and server 4/5 gives Server. The server DTO's
     * versions must be non-null where they are unboxed.
     */
    private static NewerVersion checkNewerVersion(LocalSyncable local, ServerSyncableDto server) {
        if (local == null) {
            return NewerVersion.Server;
        }

        if (local.getClientEntityVersion() == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("clientEntityVersion cannot be null!"));
            // so it will update the client local DB
            return NewerVersion.Server;
        }

        if (server.getClientEntityVersion() > local.getClientEntityVersion()) {
            // version on server is higher than client
            return NewerVersion.Server;
        } else {
            // longValue is compared because == on two Long objects compares references, not
            // values.
            if (server.getClientEntityVersion().longValue() == local.getClientEntityVersion().longValue()) {
                if (local.getServerEntityVersion() == null) {
                    // serverEntityVersion should be different than null
                    return NewerVersion.Server;
                } else if (local.getServerEntityVersion() > server.getServerEntityVersion()) {
                    // version on client is higher than server
                    return NewerVersion.Client;
                } else {
                    // version on server is higher than client (or same, not realistic case)
                    return NewerVersion.Server;
                }
            } else {
                //clientEntityVersion on server is older than clientEntityVersion on client
                return NewerVersion.Client;
            }
        }
    }

    /**
     * Copies name, account email, avatar, gender, birth date, theme color, country and zip code
     * from the mini DTO onto the given user object. The theme color is mapped to a local color id
     * through StyleHelper. No DAO call is made here. A null DTO leaves the user unchanged.
     */
    public static void updateDefaultUser(Context context, User realDefaultUser, UserMiniDto realDefaultUserMiniDto) {
        
        //todo need to refactor createOrUpdateDefaultUser
        if (realDefaultUserMiniDto == null) {
            return;
        }

        //update the local user with the values from the server
        realDefaultUser.setFirstName(realDefaultUserMiniDto.getFname());
        realDefaultUser.setLastName(realDefaultUserMiniDto.getLname());
        realDefaultUser.setEmail(realDefaultUserMiniDto.getAccount());
        realDefaultUser.setImageName(realDefaultUserMiniDto.getAvatar());
        realDefaultUser.setGender(realDefaultUserMiniDto.getGender());
        realDefaultUser.setBirthDate(realDefaultUserMiniDto.getBirthDate());
        int colorId = StyleHelper.getThemeColorId(context, realDefaultUserMiniDto.getThemeColor());
        realDefaultUser.setColorId(colorId);
        realDefaultUser.setCountry(realDefaultUserMiniDto.getCountry());
        realDefaultUser.setZipCode(realDefaultUserMiniDto.getZipCode());

    }
}
