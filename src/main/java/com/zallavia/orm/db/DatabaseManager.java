/*
 * Wraps the ORMLite DAOs supplied by DatabaseHelper in a single app-wide object that stores and
 * queries users, medicines, schedule groups and their schedule items, doctors, appointments, feed
 * cards and their states, measurement readings, notes and refills. initialize must run before
 * getInstance returns anything other than null, and every method goes through the one helper that
 * the instance owns. Most schedule reads build a QueryBuilder and then pass the rows through
 * getScheduleData or getGroupData, which refresh the related group, user, medicine and doctor rows
 * into the returned objects so callers can walk item → group → user. Group and item writes compare
 * clientEntityVersion with the stored row and refuse an incoming copy whose version is lower. Most
 * methods log SQLException through Mlog and return null, an empty collection, false or -1; the
 * add, delete and lookup-by-id methods that declare throws rethrow it to the caller instead.
 */
package com.zallavia.orm.db;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.common.entities_helper.GroupStatus;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.RELATION_TYPE;
import com.zallavia.common.utils.truetime.TrueTime;
import com.zallavia.orm.entities.AppointmentEntity;
import com.zallavia.orm.entities.DoctorEntity;
import com.zallavia.orm.entities.FeedCardStateEntity;
import com.zallavia.orm.entities.FeedItemEntity;
import com.zallavia.orm.entities.MeasurementReadingEntity;
import com.zallavia.orm.entities.MedicineEntity;
import com.zallavia.orm.entities.NoteEntity;
import com.zallavia.orm.entities.RefillEntity;
import com.zallavia.orm.entities.ScheduleGroupEntity;
import com.zallavia.orm.entities.ScheduleItemEntity;
import com.zallavia.orm.entities.UserEntity;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Singleton data-access facade; the only state is the static instance and the DatabaseHelper it
 * wraps, so every caller shares one helper and its DAOs.
 */
public class DatabaseManager implements MobileAppDatabaseManager {
    /**
     * Log tag passed to Mlog by almost every method here; Mlog.monitor calls prefix it to their
     * message.
     */
    public static final String tag = "database.manager";
    /**
     * Set only by initialize; stays null until that has run, so getInstance is only usable after
     * application start-up has called initialize.
     */
    private static DatabaseManager instance;
    /**
     * Owns the DAOs and connection source that every query, update and transaction in this class
     * uses.
     */
    private DatabaseHelper helper;
    /**
     * Upper bound on how many schedule items deleteItemsList passes to a single DAO delete call,
     * through partition.
     */
    private static final int BULK_LIMIT = 499;

    /**
     * Returns null if initialize has not been called yet; after resetDB it returns the freshly
     * built instance.
     */
    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Each call builds a new DatabaseHelper and replaces the shared instance; code still holding
     * the old instance keeps using the old helper.
     */
    public static void initialize(Application context) {
        instance = new DatabaseManager(context);
    }

    /**
     * Private so instances are created only through initialize.
     */
    private DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
    }

    private DatabaseHelper getHelper() {
        return helper;
    }

    /**
     * Lets the helper reset the database first, then swaps in a brand-new manager and helper so
     * later getInstance calls see the reset database.
     */
    public void resetDB(Application context) {
        getHelper().onReset();
        initialize(context);
    }

    /**
     * Deletes only the user rows, one DAO delete per user; unlike deleteUser it does not remove
     * the users' medicines, groups or items itself.
     */
    public void deleteAllUsers() {
        try {
            List<UserEntity> users = getAllUsers();
            // getAllUsers returns null when its query failed, so there is nothing to delete.
            if (users == null)
                return;

            for (UserEntity user : users) {
                getHelper().getUserDao().delete(user);
            }
        } catch (Exception e) {
            Mlog.e(tag, "errorDeleteAllUsers", e, true);
        }
    }

    /**
     * Returns items of one group whose original time is strictly after fromTime (gt, so an item
     * exactly at fromTime is excluded) and whose status string is not "deleted", with group, user,
     * medicine and doctor refreshed; returns null both when nothing matches and when the query
     * fails.
     */
    @Nullable
    public List<ScheduleItemEntity> getActiveItemsFromDateByGroupId(Date fromTime, long groupId) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            queryBuilder.where().gt("originalDateTimeLong", fromTime)
                    .and().eq("group_id", groupId)
                    .and().ne("status", "deleted");

            List<ScheduleItemEntity> items = queryBuilder.query();
            // An empty result gives null, not an empty list, so callers must null-check rather
            // than test isEmpty.
            if (items == null || items.isEmpty())
                return null;

            return getScheduleData(items);

        } catch (SQLException e) {
            Mlog.e(tag, "getActiveItemsFromDate", e);
        }
        return null;
    }

    /**
     * Existence check by local group id passed as a string; deleteItemWithoutGroup converts an int
     * id with String.valueOf before calling it. Any status counts, including deleted groups, and a
     * query error reports false.
     */
    public boolean isGroupExist(String id) {
        Mlog.v(tag, "isGroupExist method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.where().eq("id", id);
            ScheduleGroupEntity groupEntity = helper.getScheduleGroupDao().queryForFirst(queryBuilder.prepare());
            return groupEntity != null;
        } catch (SQLException e) {
            Mlog.e(tag, "isGroupExistForUser", e);
        }

        return false;
    }

    /**
     * True when at least one group in the whole table, for any user, has a status other than
     * GroupStatus.DELETED; queryForFirst stops at the first match instead of loading all rows.
     */
    public boolean isAnyGroupExist() {
        Mlog.v(tag, "isAnyGroupExist method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.where().ne("status", GroupStatus.DELETED);
            ScheduleGroupEntity groupEntity = helper.getScheduleGroupDao().queryForFirst(queryBuilder.prepare());
            return groupEntity != null;
        } catch (SQLException e) {
            Mlog.e(tag, "isAnyGroupExist", e);
        }

        return false;
    }

    /**
     * True only when the given local user id owns a group whose status is exactly
     * GroupStatus.ACTIVE, so suspended or other non-deleted groups do not count.
     */
    public boolean isAnyActiveUserGroupExist(int userId) {
        Mlog.v(tag, "isAnyActiveUserGroupExist method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.where().eq("status", GroupStatus.ACTIVE).and().eq("user_id", userId);
            ScheduleGroupEntity groupEntity = helper.getScheduleGroupDao().queryForFirst(queryBuilder.prepare());
            return groupEntity != null;
        } catch (SQLException e) {
            Mlog.e(tag, "isAnyActiveUserGroupExist", e);
        }

        return false;
    }

    /**
     * Inserts without checking for an existing row; a failing insert is logged and rethrown so the
     * caller sees it.
     */
    public void addMedicine(MedicineEntity medicine) throws Exception {
        try {
            getHelper().getMedicineDao().create(medicine);
        } catch (SQLException e) {
            Mlog.e(tag, "addMedicine: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Removes only the group row itself; the delete paths in this class
     * (deleteExternalUserScheduleGroupAndItems and deleteUser) remove the group's items first with
     * deleteItemsList.
     */
    public void deleteScheduleGroup(ScheduleGroupEntity group) throws SQLException {

        try {
            Mlog.v(tag, "deleting group: " + group.getId());
            getHelper().getScheduleGroupDao().delete(group);
        } catch (SQLException e) {
            Mlog.e(tag, "error deleting group", e);
            throw e;
        }
    }

    /**
     * Hard-deletes every item of the group, including items already marked "deleted", and then the
     * group row; an error in either step is rethrown, and items already deleted stay deleted.
     */
    public void deleteExternalUserScheduleGroupAndItems(ScheduleGroupEntity group) throws SQLException {
        try {
            Mlog.v(tag, "deleting group and items: " + group.getId());
            deleteItemsList(getGroupItems(group.getId()));
            deleteScheduleGroup(group);

        } catch (SQLException e) {
            Mlog.e(tag, "error deleting group and items", e);
            throw e;
        }
    }

    /**
     * Deletes items physically in chunks of BULK_LIMIT; for example 1200 items go out as three DAO
     * calls of 499, 499 and 202. A null list makes partition return no chunks, so nothing is
     * deleted.
     */
    public void deleteItemsList(List<ScheduleItemEntity> items) throws SQLException {
        try {
            List<List<ScheduleItemEntity>> lists = partition(items, BULK_LIMIT);
            for (List<ScheduleItemEntity> list : lists) {
                getHelper().getScheduleDao().delete(list);
                for (ScheduleItemEntity entity : list) {
                    // Each item is logged only after its whole chunk was deleted, so a failing
                    // chunk logs none of its items.
                    Mlog.monitor(tag + " item deleted: " + entity.toString());
                }
            }
        } catch (SQLException e) {
            Mlog.e(tag, "error deleting items", e);
            throw e;
        }
    }

    /**
     * Removes a user and everything hung off them in order: medicines of the user's non-deleted
     * groups, then every group's items and the group itself, then the user row. No transaction
     * wraps the steps, so a failure leaves the earlier deletions in place; the SQLException is
     * reported to Crashlytics and rethrown.
     */
    public void deleteUser(UserEntity user) throws Exception {
        try {
            List<MedicineEntity> medicineList = getAllUserMedicines(user.getId());
            // One DeleteBuilder is reused; each iteration sets a where clause on the medicine id
            // and runs the delete, removing one medicine row per group. A medicine shared by two
            // groups is visited twice, and the second delete simply matches nothing.
            DeleteBuilder<MedicineEntity, Integer> db = helper.getMedicineDao().deleteBuilder();
            for (MedicineEntity medicine : medicineList) {
                db.where().eq("id", medicine.getId());
                db.delete();
            }

            // getAllUserGroups includes deleted groups, so their leftover items are removed too;
            // it returns null if its query failed.
            List<ScheduleGroupEntity> groups = getAllUserGroups(user.getId());

            for (ScheduleGroupEntity group : groups) {
                Mlog.v(tag, "Deleting groupid items: " + group.getId());
                // Items go before the group so that none is left pointing at a group id that no
                // longer exists.
                deleteItemsList(getGroupItems(group.getId()));
                deleteScheduleGroup(group);
            }

            getHelper().getUserDao().delete(user);
            Mlog.v(tag, "User: " + user.getId() + " was deleted!");

        } catch (SQLException e) {
            Mlog.e(tag, "error deleting user", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            throw e;
        }
    }

    /**
     * Detaches the doctor from every group that references it before deleting the doctor row. Any
     * failure, including a GroupUpdateFailedException from updateScheduleGroup, ends in the catch:
     * groups already detached stay detached, and the doctor row is not deleted.
     */
    public void deleteDoctor(DoctorEntity doctor) {

        try {
            List<ScheduleGroupEntity> groups = getAllDoctorGroups(doctor.getId());

            for (ScheduleGroupEntity group : groups) {
                Mlog.v(tag, "Deleting doctor from groupid: " + group.getId());
                // Clearing the doctor and resetting the versions happen before the update so the
                // stored group no longer points at the doctor about to be removed.
                group.setDoctor(null);
                group.resetVersions();
                // updateScheduleGroup refuses a group whose stored clientEntityVersion is higher
                // than this copy's, throwing and abandoning the whole delete.
                updateScheduleGroup(group);
            }

            getHelper().getDoctorDao().delete(doctor);
            Mlog.v(tag, "Doctor: " + doctor.getId() + " was deleted!");

        } catch (Exception e) {
            Mlog.e(tag, "error deleting doctor", e);
        }
    }

    /**
     * Hard delete by entity id; failures are only logged, so callers get no signal that the row
     * stayed.
     */
    public void deleteAppointment(AppointmentEntity appointment) {

        try {
            getHelper().getAppointmentDao().delete(appointment);
            Mlog.monitor(tag + " ,delete appointment: " + appointment.toString());
        } catch (SQLException e) {
            Mlog.e("deleteAppointment", "error deleting appointment", e);
        }
    }

    /**
     * Soft delete: the row stays and its status becomes "deleted", which the many ne("status",
     * "deleted") filters below then exclude. The item was just read from the database, so its
     * clientEntityVersion equals the stored one and the version check in updateSchedule lets the
     * update through.
     */
    public void deleteScheduleItem(int itemId) {

        try {
            ScheduleItemEntity item = helper.getScheduleDao().queryForId(itemId);
            if (item != null) {
                item.setStatus("deleted");
                updateSchedule(item);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "error deleting group", e);
        }
    }

    /**
     * Splits a list into consecutive chunks of at most chunkSize; a null source gives an empty
     * result. With 1200 items and a chunk size of 499 the offsets run 0 → 499 → 998 → 1200, giving
     * chunks of 499, 499 and 202.
     */
    private static <T> List<List<T>> partition(List<T> sourceList, final int chunkSize) {
        final List<List<T>> partitions = new ArrayList<>();

        if (sourceList == null)
            return partitions;

        int offset = 0;
        final int size = sourceList.size();

        while (offset < size) {
            // subList is only a view of the source, so each chunk is copied into its own ArrayList
            // to stay valid if the source list changes later.
            List<T> partition = new ArrayList<T>(sourceList.subList(offset, Math.min(size, offset + chunkSize)));
            partitions.add(partition);
            // Advancing by the real chunk size makes the last, shorter chunk end the loop exactly
            // at size.
            offset += partition.size();
        }
        return partitions;
    }

    /**
     * Upsert keyed on email: a user with RELATION_TYPE.UNDEFINED is rejected before any database
     * access, an unknown email inserts, and a known one overwrites the stored row.
     */
    public void addUserOrUpdateByEmail(UserEntity user) throws Exception {
        if (user != null && user.getRelationType() == RELATION_TYPE.UNDEFINED) {
            throw new RuntimeException("Can't save user with UNDEFINED status");
        }

        try {
            UserEntity savedUser = getUserByAccount(user.getEmail());
            if (null == savedUser) {
                getHelper().getUserDao().create(user);
            } else {
                // Copying the stored local id onto the incoming object makes the DAO update target
                // the existing row instead of a row with the caller's id.
                user.setId(savedUser.getId());
                getHelper().getUserDao().update(user);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "error addUserOrUpdateByEmail", e);
            throw e;
        }
    }

    /**
     * Upsert keyed on the local id: an id of 0 is treated as a new user and inserted straight
     * away; a non-zero id is looked up first, inserted when no row exists and updated otherwise.
     */
    public void addUserOrUpdateById(@NonNull UserEntity newUser) throws Exception {
        if (newUser.getRelationType() == RELATION_TYPE.UNDEFINED)
            throw new RuntimeException("Can't save user with UNDEFINED status");

        try {

            if (newUser.getId() == 0) {
                getHelper().getUserDao().create(newUser);
                return;
            }

            // getUserById also returns null when its query fails, which sends this path to create.
            UserEntity user = getUserById(newUser.getId());
            if (user == null) {
                getHelper().getUserDao().create(newUser);
            } else
                getHelper().getUserDao().update(newUser);
        } catch (SQLException e) {
            Mlog.e(tag, "error creating new user", e);
            throw e;
        }
    }

    /**
     * Applies a batch of group updates inside one ORMLite transaction after dropping copies older
     * than the stored rows. Each update catches its own SQLException, so one failing group is
     * logged and the rest still commit; only a failure of the transaction itself reaches the outer
     * catch and Crashlytics.
     */
    public void updateScheduleGroups(final List<ScheduleGroupEntity> groups) {
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Filters the caller's list in place, so the list passed in loses the rejected
                    // groups as well.
                    List<ScheduleGroupEntity> groupsToUpdate = removeOlderClientVersionGroups(groups);

                    for (ScheduleGroupEntity groupEntity : groupsToUpdate) {
                        try {
                            helper.getScheduleGroupDao().update(groupEntity);
                        } catch (SQLException e) {
                            Mlog.e(tag, "error updating group", e);
                        }
                    }
                    return null;
                }
            });

        } catch (SQLException e) {
            Mlog.e(tag, "error updateScheduleGroups", e);
            FirebaseCrashlytics.getInstance().recordException(new Exception("update updateScheduleGroups transaction failed", e));
        }
    }

    /**
     * Checked exception thrown by updateScheduleGroup when the stored group has a higher
     * clientEntityVersion than the copy being written.
     */
    public static class GroupUpdateFailedException extends Exception {
        public GroupUpdateFailedException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Updates one group only when its clientEntityVersion is not lower than the stored one. For
     * example a stored version of 1700 and an incoming 1600 throws GroupUpdateFailedException;
     * equal versions, or a null on either side, let the update through. Returns the written group,
     * or null if the update itself failed.
     */
    public ScheduleGroupEntity updateScheduleGroup(ScheduleGroupEntity group) throws GroupUpdateFailedException {

        try {
            // Re-reads the stored row by local id so its version can be compared with the incoming
            // copy.
            ScheduleGroupEntity updatedGroup = helper.getScheduleGroupDao().queryForId(group.getId());
            Long updatedGroupVersion = updatedGroup.getClientEntityVersion();
            if (updatedGroupVersion != null && group.getClientEntityVersion() != null &&
                    updatedGroupVersion > group.getClientEntityVersion()) {
                GroupUpdateFailedException exception =
                        new GroupUpdateFailedException("group isnt updated, tried to update lower group entity version: " + group.toString());
                Mlog.e(tag, exception.getMessage(), exception, true);
                throw exception;
            }
        } catch (SQLException e) {
            Mlog.e(tag, "matching group error", e);
        }

        try {
            helper.getScheduleGroupDao().update(group);
            Mlog.monitor(tag + " , group updated: " + group.toString());
            return group;
        } catch (SQLException e) {
            Mlog.e("updateScheduleGroup", "error updating group!", e, true);
            // Update failures are reported through the return value, not an exception, so callers
            // must test for null.
            return null;
        }
    }

    /**
     * Drops from the list every group whose stored row has a higher clientEntityVersion than the
     * incoming one; groups with no stored row or a null version on either side stay. The list is
     * modified through its iterator, so it must be a modifiable list, and the same list object is
     * returned.
     */
    private List<ScheduleGroupEntity> removeOlderClientVersionGroups(final List<ScheduleGroupEntity> groups) {
        for (Iterator<ScheduleGroupEntity> iterator = groups.iterator(); iterator.hasNext(); ) {
            ScheduleGroupEntity ent = iterator.next();
            try {
                ScheduleGroupEntity initialEntity = helper.getScheduleGroupDao().queryForId(ent.getId());
                if (initialEntity != null) {
                    Long initialClientVersion = initialEntity.getClientEntityVersion();
                    Long newClientVersion = ent.getClientEntityVersion();
                    if (initialClientVersion != null && newClientVersion != null &&
                            initialClientVersion > newClientVersion) {
                        // Removing through the iterator is what allows changing the list while
                        // looping over it.
                        iterator.remove();
                    }
                }
            } catch (SQLException e) {
                Mlog.e(tag, "removeOlderClientVersionGroups error", e);
            }
        }

        return groups;
    }

    /**
     * Plain update by id with no version check; a failure is logged and swallowed.
     */
    public void updateMedicine(MedicineEntity medicineEntity) {
        try {
            getHelper().getMedicineDao().update(medicineEntity);
        } catch (SQLException e) {
            Mlog.e(tag, "updateMedicine", e);
        }
    }

    /**
     * Updates all medicines in one transaction; each update catches its own error, so a failing
     * medicine is skipped and the others commit.
     */
    public void updateMedicines(final List<MedicineEntity> list) {
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (MedicineEntity entity : list) {
                        try {
                            getHelper().getMedicineDao().update(entity);
                        } catch (SQLException e) {
                            Mlog.e(tag, "error updating group", e);
                        }
                    }

                    return null;
                }
            });
        } catch (SQLException e) {
            Mlog.e(tag, "error updateMedicines", e);
        }
    }

    /**
     * Plain update by id; a failure is only logged.
     */
    public void updateDoctor(DoctorEntity doctorEntity) {
        try {
            getHelper().getDoctorDao().update(doctorEntity);
        } catch (SQLException e) {
            Mlog.e(tag, "updateDoctor", e);
        }
    }

    /**
     * Plain update by id, logged through Mlog.monitor on success and swallowed on failure.
     */
    public void updateAppointment(AppointmentEntity appointmentEntity) {
        try {
            getHelper().getAppointmentDao().update(appointmentEntity);
            Mlog.monitor(tag + " ,updateAppointment: " + appointmentEntity.toString());
        } catch (SQLException e) {
            Mlog.e(tag, "updateAppointment", e);
        }
    }

    /**
     * Unlike updateMedicines there is no per-row catch, so one failing update aborts the
     * transaction and ORMLite rolls back every update in the batch; that error is logged here, not
     * rethrown.
     */
    public void updateAppointments(final List<AppointmentEntity> appointments) throws Exception {
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (AppointmentEntity entity : appointments) {
                        getHelper().getAppointmentDao().update(entity);
                    }

                    return null;
                }
            });
        } catch (SQLException e) {
            Mlog.e(tag, "error updateAppointments", e);
        }
    }

    /**
     * Same all-or-nothing transaction as updateAppointments: a failing user rolls back the whole
     * batch and is only logged. No RELATION_TYPE check is made on this path, unlike updateUser.
     */
    public void updateUsers(final List<UserEntity> users) throws Exception {

        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (UserEntity user : users) {
                        getHelper().getUserDao().update(user);
                    }

                    return null;
                }
            });
        } catch (SQLException e) {
            Mlog.e(tag, "error updateUsers", e);
        }
    }

    /**
     * Rejects RELATION_TYPE.UNDEFINED with a RuntimeException before writing; an update error is
     * logged and not rethrown even though the method declares throws.
     */
    public void updateUser(UserEntity user) throws Exception {
        if (user != null && user.getRelationType() == RELATION_TYPE.UNDEFINED)
            throw new RuntimeException("Can't save user with UNDEFINED status");

        try {

            Mlog.d(tag, "userID: " + user.getServerId() + " lastUpdate: " + user.getLastUpdate());

            getHelper().getUserDao().update(user);

        } catch (SQLException e) {
            Mlog.e("updateUser", "Error updating user", e);
        }
    }

    /**
     * Insert only; a failure is logged and sent to Crashlytics wrapped in a new SQLException, and
     * the caller is not told.
     */
    public void addScheduleGroup(ScheduleGroupEntity group) {
        try {
            getHelper().getScheduleGroupDao().create(group);
        } catch (SQLException e) {
            Mlog.e("addScheduleGroup", "error creating group: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(new SQLException("errorCreateGroup", e));
        }
    }

    /**
     * Insert-if-absent by doctor id: an existing doctor is left unchanged and only logged, so use
     * updateDoctor to change one.
     */
    public void addDoctor(DoctorEntity doctorEntity) {
        try {

            DoctorEntity entity = getDoctorById(doctorEntity.getId());
            if (entity == null) {
                getHelper().getDoctorDao().create(doctorEntity);
            } else {
                Mlog.e("addDoctor", "error creating doctor: already exist");
            }

        } catch (SQLException e) {
            Mlog.e("addDoctor", "error creating doctor: " + e.getMessage());
        }
    }

    /**
     * ORMLite createOrUpdate inserts when no row has this id and updates otherwise, so repeated
     * calls with the same appointment are harmless.
     */
    public void addAppointment(AppointmentEntity appointmentEntity) {
        try {
            getHelper().getAppointmentDao().createOrUpdate(appointmentEntity);
            Mlog.monitor(tag + " ,addAppointment: " + appointmentEntity.toString());
        } catch (SQLException e) {
            Mlog.e("addAppointment", "error creating appointment: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(new SQLException("errorCreateAppointment", e));
        }
    }

    /**
     * Finds scheduled items of a group at an exact original time. A list is returned because
     * duplicates can exist, which createOrUpdateSchedule resolves; null comes back only on a query
     * error.
     */
    @Nullable
    private List<ScheduleItemEntity> getScheduledItemByOrigTimeAndGroupId(int groupId, Date time) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            queryBuilder.where()
                    .eq("originalDateTimeLong", time)
                    .and()
                    .eq("group_id", groupId)
                    .and()
                    .eq("scheduled", true);

            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.prepare();

            return helper.getScheduleDao().query(preparedQuery);

        } catch (SQLException e) {
            Mlog.e(tag, "getScheduledItemByOrigTimeAndGroupId", e);
        }
        return null;
    }

    /**
     * Matches unscheduled items by exact creation time and group; this is how
     * createOrUpdateSchedule recognises an unscheduled item that has no local id yet.
     */
    @Nullable
    private ScheduleItemEntity getAsNeededItemByCreatedTimeAndGroupId(int groupId, Date createdTime) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            queryBuilder.where()
                    .eq("creationDate", createdTime)
                    .and()
                    .eq("group_id", groupId)
                    .and()
                    .eq("scheduled", false);

            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.prepare();

            return helper.getScheduleDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Mlog.e(tag, "getAsNeededItemByCreatedTimeAndGroupId", e);
        }
        return null;
    }

    /**
     * Insert wrapper that logs instead of throwing, so createOrUpdateSchedule returns the item
     * even if the insert failed.
     */
    private void createScheduleItem(ScheduleItemEntity item) {
        try {
            helper.getScheduleDao().create(item);
            Mlog.monitor("item created: " + item.toString());
        } catch (SQLException e) {
            Mlog.e(tag, "error inserting item", e, true);
        }
    }

    /**
     * Runs createOrUpdateSchedule for each item inside one transaction and collects its results in
     * input order; those results are the input objects themselves, now carrying local ids where a
     * match was found.
     */
    public List<ScheduleItemEntity> createOrUpdateScheduleItems(final List<ScheduleItemEntity> items) {
        final List<ScheduleItemEntity> ScheduleItemEntityList = new ArrayList<>();
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (ScheduleItemEntity item : items) {
                        ScheduleItemEntityList.add(createOrUpdateSchedule(item));
                    }
                    return null;
                }
            });

        } catch (SQLException e) {
            Mlog.e(tag, "error creating schedule items", e);
        }

        return ScheduleItemEntityList;
    }

    /**
     * Chooses between insert and update in three ways. A positive local id updates directly. An
     * unscheduled item is matched by group and creation time. A scheduled item is matched by group
     * and original time, and any duplicates are soft-deleted. Every path returns the passed item,
     * never null.
     */
    @Nullable
    public ScheduleItemEntity createOrUpdateSchedule(ScheduleItemEntity item) {
        // A positive id means the row is already stored locally; updateSchedule still applies its
        // version check.
        if (item.getId() > 0) {//if local id exist, update
            updateSchedule(item);
            return item;
        }

        // Unscheduled items have no fixed original time, so their creation time is what identifies
        // the existing row.
        if (!item.isScheduled()) {
            ScheduleItemEntity scheduleItemEntity = getAsNeededItemByCreatedTimeAndGroupId(item.getGroup().getId(), item.getCreationDate());
            if (scheduleItemEntity == null)
                createScheduleItem(item);
            else {
                // Taking the stored row's id turns the incoming copy into an update of that row
                // instead of a second insert.
                item.setId(scheduleItemEntity.getId());
                updateSchedule(item);
            }

            return item;
        }

        //check if item exist(if local id is null but scheduled-check by group and orig time.
        List<ScheduleItemEntity> scheduleItemEntities = getScheduledItemByOrigTimeAndGroupId(item.getGroup().getId(), item.getOriginalDateTimeLong());

        // No scheduled item at this group and time, or the lookup failed, so a new row is
        // inserted.
        if (scheduleItemEntities == null || scheduleItemEntities.isEmpty()) {
            createScheduleItem(item);

            return item;
        }

        //we found more then 1 pill with same group and origDate-ERROR!!!
        if (scheduleItemEntities.size() > 1) {
            //delete items
            for (int i = 1; i < scheduleItemEntities.size(); i++) {
                // Duplicates beyond the first are marked "deleted"; for example three rows at
                // 08:00 for one group keep index 0 and soft-delete indexes 1 and 2. The first row
                // survives and is overwritten with the incoming data below.
                scheduleItemEntities.get(i).setStatus("deleted");
            }
            // Saves the status changes through the versioned batch update; the first element goes
            // through unchanged and is written again below.
            updateScheduleItems(scheduleItemEntities);
        }

        // Binding to the surviving row's id makes the incoming item replace it instead of adding
        // another duplicate.
        item.setId(scheduleItemEntities.get(0).getId());
        updateSchedule(item);

        return item;
    }

    /**
     * Writes an item only when its clientEntityVersion is not lower than the stored row's; for
     * example a stored 1700 against an incoming 1600 logs and returns without writing. Nulls on
     * either side, or no stored row, skip the check. Errors are logged, never thrown.
     */
    public void updateSchedule(ScheduleItemEntity item) {

        try {

            ScheduleItemEntity scheduleItemEntityFromDb = helper.getScheduleDao().queryForId(item.getId());
            if (scheduleItemEntityFromDb != null
                    && scheduleItemEntityFromDb.getClientEntityVersion() != null
                    && item.getClientEntityVersion() != null
                    && scheduleItemEntityFromDb.getClientEntityVersion() > item.getClientEntityVersion()) {

                Mlog.e(tag, "item already exist with bigger clientVersion: " + scheduleItemEntityFromDb.toString());

                // A rejected write is silent to the caller: the method returns normally with the
                // database unchanged.
                return;
            }

            Mlog.v(tag, "item updated, id: " + item.getId());
            getHelper().getScheduleDao().update(item);
        } catch (SQLException e) {
            Mlog.e(tag, "updateSchedule", e);
        }
    }

    /**
     * Runs updateSchedule for each item inside one transaction; because updateSchedule catches its
     * own SQLException, individual failures or version rejections do not roll back the others.
     */
    public void updateScheduleItems(final List<ScheduleItemEntity> items) {
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (ScheduleItemEntity entity : items) {
                        updateSchedule(entity);
                    }

                    return null;
                }
            });          // end call in transaction
        } catch (SQLException e) {
            Mlog.e(tag, "error updateScheduleItems", e);
        }
    }


    /**
     * Loads the related rows into one item: its group, then that group's user, medicine and
     * doctor. Refresh works in place, so the same item object is returned. On failure the error
     * goes to Crashlytics and null is returned; callers that ignore the return value then keep the
     * partly loaded item.
     */
    private ScheduleItemEntity getScheduleData(@NonNull ScheduleItemEntity scheduleItem) {
        try {
            // The group is refreshed first because user, medicine and doctor are read from the
            // refreshed group.
            helper.getScheduleGroupDao().refresh(scheduleItem.getGroup());
            if (scheduleItem.getGroup() == null) {
                throw new SQLException("group is null for item id:" + scheduleItem.getId());
            }
            helper.getUserDao().refresh(scheduleItem.getGroup().getUser());
            helper.getMedicineDao().refresh(scheduleItem.getGroup().getMedicine());
            helper.getDoctorDao().refresh(scheduleItem.getGroup().getDoctor());
            return scheduleItem;
        } catch (SQLException e) {
            Mlog.e(tag, "getScheduleData()", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Loads the related rows into a whole list, refreshing each distinct group only once. For
     * example 10 items spread over 2 groups cost 2 group refreshes (plus user, medicine and doctor
     * for each) instead of 10. Items with the same group id end up sharing one group instance, and
     * the same list object is returned. Unlike the single-item version this one rethrows.
     */
    public List<ScheduleItemEntity> getScheduleData(List<ScheduleItemEntity> scheduleItems) throws SQLException {
        try {
            // A null or empty list is returned unchanged, so a null input gives null back.
            if (scheduleItems == null || scheduleItems.size() == 0) {
                return scheduleItems;
            }

            Map<Integer, ScheduleGroupEntity> groupsMap = new HashMap<>();
            for (ScheduleItemEntity scheduleItem : scheduleItems) {
                // Items without a group are skipped and left as they are.
                if (scheduleItem.getGroup() == null) {
                    continue;
                }
                // The cache is keyed by group id, so later items reuse the group refreshed for the
                // first item with that id.
                ScheduleGroupEntity group = groupsMap.get(scheduleItem.getGroup().getId());
                if (group == null) {
                    group = scheduleItem.getGroup();
                    helper.getScheduleGroupDao().refresh(group);
                    helper.getUserDao().refresh(group.getUser());
                    helper.getMedicineDao().refresh(group.getMedicine());
                    helper.getDoctorDao().refresh(group.getDoctor());
                    groupsMap.put(group.getId(), group);
                }
                // Replaces each item's own group reference with the shared, refreshed instance.
                scheduleItem.setGroup(group);
            }
            return scheduleItems;
        } catch (SQLException e) {
            Mlog.e(tag, "getScheduleData()", e);
            throw e;
        }
    }

    /**
     * Loads the group's user, medicine and doctor rows in place and returns the same group; the
     * group row itself is not re-read, so callers pass a group already loaded from the DAO.
     */
    public ScheduleGroupEntity getGroupData(ScheduleGroupEntity group) throws SQLException {
        try {
            helper.getUserDao().refresh(group.getUser());
            helper.getMedicineDao().refresh(group.getMedicine());
            helper.getDoctorDao().refresh(group.getDoctor());
            return group;
        } catch (SQLException e) {
            Mlog.e(tag, "getGroupData()", e);
            throw e;
        }
    }

    /**
     * Ids of zero or below return null without a query; a found item has its related rows loaded,
     * and query errors are logged and also give null.
     */
    public ScheduleItemEntity getScheduleDataById(int localId) {
        ScheduleItemEntity scheduleItem = null;
        if (localId > 0) {
            try {
                scheduleItem = helper.getScheduleDao().queryForId(localId);
                if (scheduleItem != null) {
                    scheduleItem = getScheduleData(scheduleItem);
                }
            } catch (SQLException e) {
                Mlog.e(tag, "getScheduleDataById()", e);
            }
        }
        return scheduleItem;
    }

    /**
     * Unlike the local-id lookup this one never returns null: a non-positive server id, no
     * matching row, or a refresh that returned null all end in an SQLException. With several rows
     * on one serverId the first is used.
     */
    public ScheduleItemEntity getScheduleDataByServerId(long serverId) throws SQLException {
        ScheduleItemEntity scheduleItem = null;
        if (serverId > 0) {
            try {
                List<ScheduleItemEntity> scheduleItems = helper.getScheduleDao().queryForEq("serverId", serverId);
                if (scheduleItems != null && scheduleItems.size() > 0) {
                    Mlog.v(tag, "found data for serverID: " + serverId);
                    scheduleItem = scheduleItems.get(0);
                    scheduleItem = getScheduleData(scheduleItem);
                }
            } catch (SQLException e) {
                Mlog.e(tag, "getScheduleDataByServerId()", e);
                throw e;
            }
        }
        if (scheduleItem == null) {
            throw new SQLException("no ScheduleItemEntity found for serverId " + serverId);
        }
        return scheduleItem;
    }

    /**
     * Loads items whose original time is one of the given dates (SQL IN), across all groups and
     * statuses. Returns null for no match and rethrows errors.
     */
    @Nullable
    public List<ScheduleItemEntity> getScheduleItemsByOriginalDateTime(List<Date> origTimeList) throws SQLException {
        try {
            QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
            queryBuilder.where().in("originalDateTimeLong", origTimeList);
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.prepare();
            List<ScheduleItemEntity> scheduleItems = helper.getScheduleDao().query(preparedQuery);
            if (scheduleItems == null || scheduleItems.isEmpty()) {
                return null;
            }
            return getScheduleData(scheduleItems);

        } catch (SQLException e) {
            Mlog.e(tag, "getScheduleDataByGroupIdAndTime()", e);
            throw e;
        } catch (Exception ex) {
            Mlog.e(tag, "error", ex);
            throw ex;
        }
    }

    /**
     * Strict lookup by local id: a non-positive id or no match throws an SQLException instead of
     * returning null.
     */
    public ScheduleGroupEntity getScheduleGroupById(int localId) throws SQLException {
        ScheduleGroupEntity scheduleGroup = null;
        if (localId > 0) {
            try {
                List<ScheduleGroupEntity> scheduleGroups = helper.getScheduleGroupDao().queryForEq("id", localId);
                if (scheduleGroups != null && scheduleGroups.size() > 0) {
                    Mlog.v(tag, "found data for clientID: " + localId);
                    scheduleGroup = scheduleGroups.get(0);
                    scheduleGroup = getGroupData(scheduleGroup);
                }
            } catch (SQLException e) {
                Mlog.e(tag, "getScheduleGroupById()", e);
                throw e;
            }
        }
        if (scheduleGroup == null) {
            throw new SQLException("no group found for ClientID " + localId);
        }
        return scheduleGroup;
    }

    /**
     * Lenient lookup by server id: a non-positive id or no match returns null, while query errors
     * are rethrown.
     */
    public ScheduleGroupEntity getScheduleGroupByServerId(long serverId) throws SQLException {
        ScheduleGroupEntity scheduleGroup = null;
        if (serverId > 0) {
            try {
                List<ScheduleGroupEntity> groups = helper.getScheduleGroupDao().queryForEq("serverId", serverId);
                if (groups != null && groups.size() > 0) {
                    Mlog.v(tag, "found data for serverId: " + serverId);
                    scheduleGroup = groups.get(0);
                    scheduleGroup = getGroupData(scheduleGroup);
                }

            } catch (SQLException e) {
                Mlog.w(tag, "getScheduleGroupByServerId()", e);
                throw e;
            }
        }

        return scheduleGroup;
    }

    /**
     * Lookup by uuid; a null or empty uuid skips the query and returns null.
     */
    public ScheduleGroupEntity getScheduleGroupByUuid(String uuid) throws SQLException {
        ScheduleGroupEntity scheduleGroup = null;
        try {
            if (!TextUtils.isEmpty(uuid)) {
                List<ScheduleGroupEntity> groups = helper.getScheduleGroupDao().queryForEq("uuid", uuid);
                if (groups != null && groups.size() > 0) {
                    Mlog.v(tag, "found data for uuid: " + uuid);
                    scheduleGroup = groups.get(0);
                    scheduleGroup = getGroupData(scheduleGroup);
                }
            }

        } catch (SQLException e) {
            Mlog.e(tag, "getScheduleGroupByUuid()", e);
            throw e;
        }

        return scheduleGroup;
    }

    /**
     * Every medicine row, without any relation to groups; null on error.
     */
    public List<MedicineEntity> getAllMedicines() {

        List<MedicineEntity> medicines = null;
        try {
            medicines = helper.getMedicineDao().queryForAll();

        } catch (SQLException e) {
            Mlog.e(tag, "getAllMedicines", e);
        }
        return medicines;
    }

    /**
     * Collects the medicines of a user's non-deleted groups, loading each group's user, medicine
     * and doctor. A medicine used by two groups appears twice. Any error stops the loop and
     * returns what was collected so far.
     */
    public List<MedicineEntity> getAllUserMedicines(int userLocalId) {
        List<MedicineEntity> medicines = new ArrayList<>();

        try {
            QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
            queryBuilder.where().eq("user_id", userLocalId).and().ne("status", GroupStatus.DELETED);
            PreparedQuery<ScheduleGroupEntity> preparedQuery = queryBuilder.prepare();
            List<ScheduleGroupEntity> groups = helper.getScheduleGroupDao().query(preparedQuery);

            if (groups == null) return medicines;

            for (ScheduleGroupEntity group : groups) {
                group = getGroupData(group);
                // The medicine comes from the group, so a group with no medicine adds a null
                // entry.
                medicines.add(group.getMedicine());
            }
        } catch (Exception e) {
            Mlog.e(tag, "getAllMedicinesNames", e);
        }

        return medicines;
    }

    /**
     * Same query as getAllUserMedicines but only the medicine is refreshed, which avoids loading
     * user and doctor per group.
     */
    public List<MedicineEntity> getAllUnDeletedMedicines(int userLocalId) {
        List<MedicineEntity> medicines = new ArrayList<>();

        try {
            QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
            queryBuilder.where().eq("user_id", userLocalId).and().ne("status", GroupStatus.DELETED);
            PreparedQuery<ScheduleGroupEntity> preparedQuery = queryBuilder.prepare();
            List<ScheduleGroupEntity> groups = helper.getScheduleGroupDao().query(preparedQuery);

            if (groups == null) return medicines;

            for (ScheduleGroupEntity group : groups) {
                helper.getMedicineDao().refresh(group.getMedicine());
                medicines.add(group.getMedicine());
            }
        } catch (Exception e) {
            Mlog.e(tag, "getAllUnDeletedMedicines", e);
        }

        return medicines;
    }

    /**
     * Every user row; null, not an empty list, when the query fails.
     */
    @Nullable
    public List<UserEntity> getAllUsers() {
        List<UserEntity> users = null;
        try {
            users = helper.getUserDao().queryForAll();

        } catch (SQLException e) {
            Mlog.e(tag, "getAllUsers", e);

        }

        return users;
    }

    /**
     * Re-reads the user's columns into the passed object and returns that same object; errors are
     * rethrown.
     */
    public UserEntity refreshUserData(UserEntity user) throws SQLException {

        try {
            helper.getUserDao().refresh(user);
            return user;
        } catch (SQLException e) {
            Mlog.e(tag, "refreshUserData", e);
            throw e;
        }
    }

    /**
     * Users whose isDefaultUser is false; on a query error the list is empty.
     */
    public List<UserEntity> getAllNonDefaultUsers() {

        List<UserEntity> contacts = new ArrayList<>();
        try {
            List<UserEntity> users = helper.getUserDao().queryForAll();
            for (UserEntity user : users) {
                if (!user.isDefaultUser()) {
                    contacts.add(user);
                }
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllNonDefaultUsers", e);
        }
        return contacts;
    }

    /**
     * Doctors whose userId column equals the given id; on error the empty list created first is
     * returned.
     */
    public List<DoctorEntity> getAllUserDoctors(int userId) {
        List<DoctorEntity> doctorListList = new ArrayList<>();
        try {

            QueryBuilder<DoctorEntity, Integer> queryBuilder = helper.getDoctorDao().queryBuilder();
            queryBuilder.where().eq("userId", userId);
            PreparedQuery<DoctorEntity> preparedQuery = queryBuilder.prepare();
            doctorListList = helper.getDoctorDao().query(preparedQuery);

        } catch (SQLException e) {
            Mlog.e(tag, "getAllUserDoctors", e);

        }

        return doctorListList;
    }

    /**
     * Every doctor row; null on error.
     */
    @Nullable
    public List<DoctorEntity> getAllDoctors() {
        List<DoctorEntity> doctorListList = null;
        try {

            doctorListList = helper.getDoctorDao().queryForAll();

        } catch (SQLException e) {
            Mlog.e(tag, "getAllDoctors", e);

        }

        return doctorListList;
    }

    /**
     * Loads every doctor and keeps the first in DAO order; null when there are none or on error.
     */
    @Nullable
    public DoctorEntity getFirstDoctor() {
        DoctorEntity doctorEntity = null;
        try {

            List<DoctorEntity> doctorListList = helper.getDoctorDao().queryForAll();
            if (doctorListList != null && !doctorListList.isEmpty())
                doctorEntity = doctorListList.get(0);

        } catch (SQLException e) {
            Mlog.e(tag, "getAllUserDoctors", e);

        }

        return doctorEntity;
    }

    /**
     * Appointments of one user, each with its doctor loaded in place. An error during the refresh
     * loop returns the queried list with only some doctors loaded.
     */
    public List<AppointmentEntity> getAllUserAppointments(int userId) {
        List<AppointmentEntity> appointmentEntities = new ArrayList<>();
        try {

            QueryBuilder<AppointmentEntity, Integer> queryBuilder = helper.getAppointmentDao().queryBuilder();
            queryBuilder.where().eq("userId", userId);
            PreparedQuery<AppointmentEntity> preparedQuery = queryBuilder.prepare();
            appointmentEntities = helper.getAppointmentDao().query(preparedQuery);

            for (AppointmentEntity appointment : appointmentEntities) {
                helper.getDoctorDao().refresh(appointment.getDoctor());
            }

        } catch (SQLException e) {
            Mlog.e(tag, "getAllUsersAppointments", e);
        }

        return appointmentEntities;
    }

    /**
     * Appointments of one user at or after date, oldest first. The date column is compared with
     * epoch milliseconds from date.getTime(), so it stores a long, not a Date.
     */
    public List<AppointmentEntity> getAllUserAppointmentsAfterDate(int userId, Date date) {
        List<AppointmentEntity> appointmentEntities = new ArrayList<>();
        try {

            QueryBuilder<AppointmentEntity, Integer> queryBuilder = helper.getAppointmentDao().queryBuilder();
            PreparedQuery<AppointmentEntity> preparedQuery = queryBuilder
                    .orderBy("date", true)
                    .where()
                    .eq("userId", userId).and().ge("date", date.getTime()).prepare();

            appointmentEntities = helper.getAppointmentDao().query(preparedQuery);

            for (AppointmentEntity appointment : appointmentEntities) {
                helper.getDoctorDao().refresh(appointment.getDoctor());
            }

        } catch (SQLException e) {
            Mlog.e(tag, "getAllUsersAppointmentsAfterDate", e);
        }

        return appointmentEntities;
    }

    /**
     * Every appointment without loading doctors; null on error.
     */
    @Nullable
    public List<AppointmentEntity> getAllAppointments() {

        List<AppointmentEntity> appointmentEntities = null;
        try {

            appointmentEntities = helper.getAppointmentDao().queryForAll();

        } catch (SQLException e) {
            Mlog.e(tag, "getAllUsersAppointments", e);
        }

        return appointmentEntities;
    }

    /**
     * Returns the default user plus every other user that is both active and an internal relation;
     * the default user is included whatever its active or relation state.
     */
    public List<UserEntity> getDefaultAndInternalUsers() {

        List<UserEntity> userList = new ArrayList<>();
        try {

            List<UserEntity> userEntities = helper.getUserDao().queryForAll();
            for (UserEntity user : userEntities) {
                if (user.isDefaultUser()) {
                    userList.add(user);
                } else {
                    if (user.isActive() && user.isInternalRelation()) {
                        userList.add(user);
                    }
                }
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getDefaultAndInternalUsers", e);
        }

        return userList;
    }

    /**
     * Users whose relationType is ME or INTERNAL, with no active check; null on error.
     */
    @Nullable
    public List<UserEntity> getMineUsers() {
        List<UserEntity> userEntities = null;

        QueryBuilder<UserEntity, Integer> queryBuilder = helper.getUserDao().queryBuilder();
        try {
            queryBuilder.where()
                    .eq("relationType", RELATION_TYPE.ME)
                    .or()
                    .eq("relationType", RELATION_TYPE.INTERNAL);
            PreparedQuery<UserEntity> preparedQuery = queryBuilder.prepare();
            userEntities = helper.getUserDao().query(preparedQuery);
        } catch (SQLException e) {
            Mlog.e(tag, "getMineUsers", e);
        }

        return userEntities;
    }

    /**
     * Keeps active users with an internal relation; the default user is not excluded by this
     * filter. getAllUsers returning null throws inside the try and yields the empty list.
     */
    public List<UserEntity> getNonDefaultInternalUsers() {
        List<UserEntity> userList = new ArrayList<>();

        try {
            List<UserEntity> users = getAllUsers();
            for (UserEntity user : users) {
                if (user.isActive() && user.isInternalRelation()) {
                    userList.add(user);
                }

            }
        } catch (Exception e) {
            Mlog.e(tag, "getNonDefaultInternalUsers", e);
        }

        return userList;
    }

    /**
     * Filters all users on isMedFriendRelation; a null user list ends in the catch and gives an
     * empty list.
     */
    public List<UserEntity> getMedFriendsUsers() {
        List<UserEntity> medFriends = new ArrayList<>();
        try {
            List<UserEntity> users = getAllUsers();
            for (UserEntity user : users) {
                if (user.isMedFriendRelation()) {
                    medFriends.add(user);
                }
            }
        } catch (Exception e) {
            Mlog.e(tag, "getMedFriendsUsers", e);
        }

        return medFriends;
    }

    /**
     * True when any user has relationType MED_FRIEND or INTERNAL_NOT_MINE; queryForFirst avoids
     * loading every match.
     */
    public boolean isMedFriendExist() {
        QueryBuilder<UserEntity, Integer> queryBuilder = helper.getUserDao().queryBuilder();
        try {
            queryBuilder.where()
                    .eq("relationType", RELATION_TYPE.MED_FRIEND)
                    .or()
                    .eq("relationType", RELATION_TYPE.INTERNAL_NOT_MINE);
            UserEntity medfEntity = helper.getUserDao().queryForFirst(queryBuilder.prepare());
            return medfEntity != null;
        } catch (SQLException e) {
            Mlog.e(tag, "isMedFriendExist", e);
        }

        return false;

    }

    /**
     * Exact name match; with several medicines of the same name the first returned row wins, and
     * none or an error gives null.
     */
    public MedicineEntity getMedicineByName(String name) {
        List<MedicineEntity> medicines = null;

        QueryBuilder<MedicineEntity, Integer> queryBuilder = helper.getMedicineDao().queryBuilder();
        try {
            queryBuilder.where().eq("name", name);
            PreparedQuery<MedicineEntity> preparedQuery = queryBuilder.prepare();
            medicines = helper.getMedicineDao().query(preparedQuery);
            Mlog.v(tag, "found medicine: " + medicines.size());
        } catch (SQLException e) {
            Mlog.e(tag, "getMedicineByName", e);
        }

        if (medicines != null && medicines.size() > 0)
            return medicines.get(0);

        return null;
    }

    /**
     * Items of any group and any status with an original time strictly after fromTime; null for no
     * rows or on error.
     */
    @Nullable
    public List<ScheduleItemEntity> getItemsFromDate(Date fromTime) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            queryBuilder.where().gt("originalDateTimeLong", fromTime);

            List<ScheduleItemEntity> items = queryBuilder.query();
            if (items == null || items.isEmpty())
                return null;

            return getScheduleData(items);

        } catch (SQLException e) {
            Mlog.e(tag, "getItemsFromDate", e);
        }
        return null;
    }

    /**
     * Scheduled, not-deleted items strictly after fromTime across all groups; null for no rows or
     * on error.
     */
    @Nullable
    public List<ScheduleItemEntity> getScheduledActiveItemsFromDate(Date fromTime) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            queryBuilder.where().gt("originalDateTimeLong", fromTime).and().eq("scheduled", true)
                    .and().ne("status", "deleted");

            List<ScheduleItemEntity> items = queryBuilder.query();
            if (items == null || items.isEmpty())
                return null;

            return getScheduleData(items);

        } catch (SQLException e) {
            Mlog.e(tag, "getScheduledActiveItemsFromDate", e);
        }
        return null;
    }

    /**
     * All items of one group in every status, including deleted; an empty result comes back as an
     * empty list, and only an error gives null.
     */
    @Nullable
    public List<ScheduleItemEntity> getAllScheduleItems(int groupId) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            queryBuilder.where().eq("group_id", groupId);

            return getScheduleData(helper.getScheduleDao().query(queryBuilder.prepare()));
        } catch (Exception e) {
            Mlog.e(tag, "getAllScheduleItems", e);
        }
        return null;
    }

    /**
     * Every item not marked "deleted", across all groups and dates; null when there are none.
     */
    @Nullable
    public List<ScheduleItemEntity> getAllActiveScheduleItems() {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            queryBuilder.where().ne("status", "deleted");

            List<ScheduleItemEntity> items = queryBuilder.query();
            if (items == null || items.isEmpty())
                return null;

            return getScheduleData(items);

        } catch (SQLException e) {
            Mlog.e(tag, "getAllActiveScheduleItems", e);
        }
        return null;
    }

    /**
     * Hard-deletes soft-deleted items whose group is missing: a null group, a group id below 1, or
     * an id with no group row. Items still linked to an existing group stay. When any are found,
     * their count is reported to Crashlytics before they are deleted.
     */
    public void deleteItemWithoutGroup() {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            queryBuilder.where().eq("status", "deleted");

            List<ScheduleItemEntity> items = queryBuilder.query();
            if (items == null || items.isEmpty())
                return;

            List<ScheduleItemEntity> entities = new ArrayList<>();
            for (ScheduleItemEntity item : items) {
                // The id check short-circuits the existence lookup, so only ids of 1 or more cost
                // a query.
                if (item.getGroup() == null
                        || item.getGroup().getId() < 1
                        || !isGroupExist(String.valueOf(item.getGroup().getId()))
                        ) {
                    entities.add(item);
                }
            }
            Mlog.monitor(tag + ",item without group deleted: " + entities.size());

            // Local exception type so the Crashlytics report shows this specific condition by
            // class name.
            class FoundNoGroupItemsException extends Exception {
                public FoundNoGroupItemsException(String detailMessage) {
                    super(detailMessage);
                }
            }

            if (!entities.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(new FoundNoGroupItemsException("size: " + entities.size()));

                deleteItemsList(entities);
            }

        } catch (SQLException e) {
            Mlog.e(tag, "deleteItemWithoutGroup", e);
        }
    }

    /**
     * Scheduled items strictly after fromTime whose status is exactly "pending"; null for no rows.
     */
    @Nullable
    public List<ScheduleItemEntity> getScheduledPendingItemsFromDate(Date fromTime) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            queryBuilder.where().gt("originalDateTimeLong", fromTime).and().eq("scheduled", true)
                    .and().eq("status", "pending");

            List<ScheduleItemEntity> items = queryBuilder.query();
            if (items == null || items.isEmpty())
                return null;

            return getScheduleData(items);

        } catch (SQLException e) {
            Mlog.e(tag, "getScheduledActiveItemsFromDate", e);
        }
        return null;
    }

    /**
     * Takes pending scheduled items from now on and keeps those whose group is deleted or
     * suspended. Returns null when there are no pending items at all, but an empty list when there
     * are some and none of them belongs to such a group.
     */
    @Nullable
    public List<ScheduleItemEntity> getScheduledPendingItemsOfDeletedSuspendedGroups() {
        List<ScheduleItemEntity> items = getInstance().getScheduledPendingItemsFromDate(new Date());

        List<ScheduleItemEntity> deletedPendingItems = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (ScheduleItemEntity item : items) {
                if (item.getGroup().isDeleted() || item.getGroup().isSuspended()) {
                    deletedPendingItems.add(item);
                }
            }

            return deletedPendingItems;
        }

        return null;
    }

    /**
     * Items strictly after fromTime ordered by local id, highest first; null for no rows.
     */
    @Nullable
    public List<ScheduleItemEntity> getItemsFromDateSortedById(Date fromTime) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("id", false)
                    .where().gt("originalDateTimeLong", fromTime).prepare();

            List<ScheduleItemEntity> items = helper.getScheduleDao().query(preparedQuery);
            if (items == null || items.isEmpty())
                return null;

            return getScheduleData(items);

        } catch (SQLException e) {
            Mlog.e(tag, "getItemsFromDateSorted", e);
        }
        return null;
    }

    /**
     * Items with an actual time strictly before toTime, latest first, with related rows loaded;
     * any exception, including a failed refresh, is logged and the list as far as it got is
     * returned.
     */
    @Nullable
    public List<ScheduleItemEntity> getScheduleBeforeDate(Date toTime) {
        Mlog.v(tag, "get next alarm method");

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> scheduleList = null;
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("actualDateTimeLong", false).where()
                    .lt("actualDateTimeLong", toTime)
                    .prepare();
            scheduleList = helper.getScheduleDao().query(preparedQuery);
            scheduleList = getScheduleData(scheduleList);
            Mlog.v(tag, "getScheduleBeforeDate: " + scheduleList.size());
        } catch (Exception e) {
            Mlog.e(tag, "getScheduleBeforeDate", e);
        }

        return scheduleList;
    }

    /**
     * Same as getScheduleBeforeDate but filtered and ordered on the original time instead of the
     * actual time.
     */
    @Nullable
    public List<ScheduleItemEntity> getScheduleBeforeDateByOriginalDate(Date toTime) {
        Mlog.v(tag, "get next alarm method");

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("originalDateTimeLong", false).where()
                    .lt("originalDateTimeLong", toTime)
                    .prepare();
            items = helper.getScheduleDao().query(preparedQuery);
            items = getScheduleData(items);

            Mlog.v(tag, "found alarms: " + items.size());
        } catch (SQLException e) {
            Mlog.e(tag, "getScheduleBeforeDate", e);
        }

        return items;
    }

    /**
     * Every group with user, medicine and doctor loaded; getGroupData refreshes in place, so the
     * elements already in groupsList are updated and the reassignment of the loop variable changes
     * nothing. Null on error.
     */
    @Nullable
    public List<ScheduleGroupEntity> getAllGroups() {
        Mlog.v(tag, "getAllGroups method");
        List<ScheduleGroupEntity> groupsList = null;
        try {

            groupsList = helper.getScheduleGroupDao().queryForAll();
            if (groupsList.isEmpty()) {
                return groupsList;
            }
            for (ScheduleGroupEntity group : groupsList) {
                group = getGroupData(group);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllGroups", e);
        }

        return groupsList;
    }

    /**
     * Up to limit items whose encryptVersion differs from the given value, any status; null on
     * error.
     */
    @Nullable
    public List<ScheduleItemEntity> getScheduledNotEqualsToEncryptedVersion(long limit, int encryptedVersion) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {

            PreparedQuery<ScheduleItemEntity> scheduleItems = queryBuilder
                    .limit(limit)
                    .where()
                    .ne("encryptVersion", encryptedVersion)
                    .prepare();

            return getScheduleData(helper.getScheduleDao().query(scheduleItems));
        } catch (SQLException e) {
            Mlog.e(tag, "getScheduledNotEqualsToEncryptedVersion", e);

        }

        return null;
    }

    /**
     * Keeps groups whose user isMine and that are scheduled, in any status, deleted ones included.
     */
    public List<ScheduleGroupEntity> getAllMineScheduledGroups() {
        List<ScheduleGroupEntity> mineGroups = new ArrayList<>();
        List<ScheduleGroupEntity> allGroups = getAllGroups();

        for (ScheduleGroupEntity group : allGroups) {
            if (group.getUser().isMine() && group.isScheduled()) {
                mineGroups.add(group);
            }
        }

        return mineGroups;
    }

    /**
     * Every group whose user isMine; a failed refresh for one group is logged and the group is
     * still checked with whatever user object it holds.
     */
    public List<ScheduleGroupEntity> getAllMineGroups() throws SQLException {
        List<ScheduleGroupEntity> mineGroups = new ArrayList<>();
        List<ScheduleGroupEntity> allGroups = helper.getScheduleGroupDao().queryForAll();

        for (ScheduleGroupEntity group : allGroups) {
            try {
                group = getGroupData(group);
            } catch (SQLException e) {
                Mlog.e(tag, String.valueOf(e.getMessage()), e);
            }
            if (group.getUser().isMine()) {
                mineGroups.add(group);
            }
        }

        return mineGroups;
    }

    /**
     * Groups with status exactly ACTIVE whose user isMine and that are scheduled; a refresh error
     * stops the loop and returns the groups collected so far.
     */
    public List<ScheduleGroupEntity> getAllMineScheduledActiveGroups() {

        List<ScheduleGroupEntity> mineGroups = new ArrayList<>();
        Mlog.v(tag, "getAllMineScheduledActiveGroups method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.where().eq("status", GroupStatus.ACTIVE);
            List<ScheduleGroupEntity> activeGroups = helper.getScheduleGroupDao().query(queryBuilder.prepare());
            if (activeGroups != null) {
                for (ScheduleGroupEntity group : activeGroups) {
                    group = getGroupData(group);

                    if (group.getUser().isMine() && group.isScheduled()) {
                        mineGroups.add(group);
                    }
                }

            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllMineScheduledActiveGroups", e);
        }

        return mineGroups;
    }

    /**
     * Same filter as getAllMineScheduledActiveGroups but over every non-deleted status, so
     * suspended groups are included.
     */
    public List<ScheduleGroupEntity> getAllMineNonDeletedGroups() {

        List<ScheduleGroupEntity> mineGroups = new ArrayList<>();
        Mlog.v(tag, "getAllMineScheduledActiveGroups method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.where().ne("status", GroupStatus.DELETED);
            List<ScheduleGroupEntity> activeGroups = helper.getScheduleGroupDao().query(queryBuilder.prepare());
            if (activeGroups != null) {
                for (ScheduleGroupEntity group : activeGroups) {
                    group = getGroupData(group);

                    if (group.getUser().isMine() && group.isScheduled()) {
                        mineGroups.add(group);
                    }
                }

            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllMineScheduledActiveGroups", e);
        }

        return mineGroups;
    }

    /**
     * Every non-deleted group of every user, with related rows loaded; no mine or scheduled
     * filter.
     */
    public List<ScheduleGroupEntity> getAllNonDeletedGroups() {
        List<ScheduleGroupEntity> groups = new ArrayList<>();
        Mlog.v(tag, "getAllNonDeletedGroups method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.where().ne("status", GroupStatus.DELETED);
            List<ScheduleGroupEntity> activeGroups = helper.getScheduleGroupDao().query(queryBuilder.prepare());
            if (activeGroups != null) {
                for (ScheduleGroupEntity group : activeGroups) {
                    group = getGroupData(group);

                    groups.add(group);
                }

            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllNonDeletedGroups", e);
        }

        return groups;
    }

    /**
     * Looks only at the first ACTIVE group the query returns; if that one is not mine or not
     * scheduled, the result is null even when a later active group would qualify.
     */
    @Nullable
    public ScheduleGroupEntity getMineFirstScheduledActiveGroup() {

        Mlog.v(tag, "getMineFirstScheduledActiveGroup method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.where().eq("status", GroupStatus.ACTIVE);
            ScheduleGroupEntity group = helper.getScheduleGroupDao().queryForFirst(queryBuilder.prepare());
            // getGroupData loads the user in place, and only then can isMine be read.
            if (group != null && getGroupData(group).getUser().isMine() && group.isScheduled()) {
                return group;
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getMineFirstScheduledActiveGroup", e);
        }

        return null;
    }

    /**
     * ACTIVE groups whose user isMine, scheduled or not.
     */
    public List<ScheduleGroupEntity> getAllMineActiveGroups() {
        List<ScheduleGroupEntity> mineGroups = new ArrayList<>();
        Mlog.v(tag, "getAllMineActiveGroups method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.where().eq("status", GroupStatus.ACTIVE);
            List<ScheduleGroupEntity> activeGroups = helper.getScheduleGroupDao().query(queryBuilder.prepare());
            if (activeGroups != null) {
                for (ScheduleGroupEntity group : activeGroups) {
                    group = getGroupData(group);

                    if (group.getUser().isMine()) {
                        mineGroups.add(group);
                    }
                }
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllMineActiveGroups", e);
        }

        return mineGroups;
    }

    /**
     * ACTIVE groups of one local user id without loading the related rows; null on error.
     */
    @Nullable
    public List<ScheduleGroupEntity> getAllUserActiveGroups(int userId) {

        Mlog.v(tag, "getAllUserActiveGroups method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.where().eq("status", GroupStatus.ACTIVE).and().eq("user_id", userId);
            return helper.getScheduleGroupDao().query(queryBuilder.prepare());

        } catch (SQLException e) {
            Mlog.e(tag, "getAllUserActiveGroups", e);
        }

        return null;
    }

    /**
     * Every group of one user in every status, with related rows loaded in place; null on error.
     */
    @Nullable
    public List<ScheduleGroupEntity> getAllUserGroups(int userId) {
        Mlog.v(tag, "getAllUserGroups method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        List<ScheduleGroupEntity> groups = null;
        try {
            queryBuilder.where().eq("user_id", userId);
            groups = helper.getScheduleGroupDao().query(queryBuilder.prepare());
            for (ScheduleGroupEntity group : groups) {
                group = getGroupData(group);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllUserGroups", e);
        }

        return groups;
    }

    /**
     * Non-deleted groups of one user with related rows loaded; null on error.
     */
    @Nullable
    public List<ScheduleGroupEntity> getAllNotDeletedUserGroups(int userId) {
        Mlog.v(tag, "getAllNotDeletedUserGroups method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        List<ScheduleGroupEntity> groups = null;
        try {
            queryBuilder.where().eq("user_id", userId).and().ne("status", GroupStatus.DELETED);
            groups = helper.getScheduleGroupDao().query(queryBuilder.prepare());
            for (ScheduleGroupEntity group : groups) {
                group = getGroupData(group);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllUserGroups", e);
        }

        return groups;
    }

    /**
     * Counts a user's non-deleted groups; -1 signals a query error, which callers must tell apart
     * from a real count of 0.
     */
    public int getUserExistingGroupsCount(int userId) {
        Mlog.v(tag, "getUserExistingGroupsCount method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.setCountOf(true).where().eq("user_id", userId).and().ne("status", GroupStatus.DELETED);
            return (int) helper.getScheduleGroupDao().countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            Mlog.e(tag, "getUserExistingGroupsCount", e);
        }

        return -1;
    }

    /**
     * Groups of one user whose scheduled flag is false, with related rows loaded; null on error.
     */
    @Nullable
    public List<ScheduleGroupEntity> getGroupsForUpgrade(int userId) {
        Mlog.v(tag, "getAllUserGroups method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        List<ScheduleGroupEntity> groups = null;
        try {
            queryBuilder.where().eq("user_id", userId).and().eq("scheduled", false);
            groups = helper.getScheduleGroupDao().query(queryBuilder.prepare());
            for (ScheduleGroupEntity group : groups) {
                group = getGroupData(group);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllUserGroups", e);
        }

        return groups;
    }

    /**
     * First non-deleted group of one user carrying the given tag string, with related rows loaded;
     * null when none or on error.
     */
    @Override
    @Nullable
    public ScheduleGroupEntity getNotDeletedGroupForTag(String tag, int userId) {

        Mlog.v(tag, "getNotDeletedGroupForTag method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.where().eq("user_id", userId).and().eq("tag", tag).and().ne("status", GroupStatus.DELETED);
            ScheduleGroupEntity group = helper.getScheduleGroupDao().queryForFirst(queryBuilder.prepare());
            if (group != null) {
                group = getGroupData(group);
            }

            return group;

        } catch (SQLException e) {
            Mlog.e(tag, "getNotDeletedGroupForTag", e);
        }

        return null;
    }

    /**
     * Every group of one user, any status, with only medicine and doctor loaded; the user is not
     * refreshed because the caller already knows it.
     */
    @Nullable
    public List<ScheduleGroupEntity> getUserGroupsForPdfReport(int userId) {
        Mlog.v(tag, "getUserGroupsForPdfReport method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        List<ScheduleGroupEntity> groups = null;
        try {
            queryBuilder.where().eq("user_id", userId);
            groups = helper.getScheduleGroupDao().query(queryBuilder.prepare());
            for (ScheduleGroupEntity group : groups) {
                helper.getMedicineDao().refresh(group.getMedicine());
                helper.getDoctorDao().refresh(group.getDoctor());
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getUserGroupsForPdfReport", e);
        }

        return groups;
    }

    /**
     * Groups referencing the doctor id, each with related rows loaded in place; deleteDoctor
     * relies on this to find the groups to detach.
     */
    public List<ScheduleGroupEntity> getAllDoctorGroups(String doctorId) {
        List<ScheduleGroupEntity> groups = new ArrayList<>();
        Mlog.v(tag, "getAllDoctorGroups method");
        QueryBuilder<ScheduleGroupEntity, Integer> queryBuilder = helper.getScheduleGroupDao().queryBuilder();
        try {
            queryBuilder.where().eq("doctor_id", doctorId);
            groups = helper.getScheduleGroupDao().query(queryBuilder.prepare());
            for (ScheduleGroupEntity group : groups) {
                group = getGroupData(group);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllDoctorGroups", e);
        }

        return groups;
    }

    /**
     * Appointments referencing the doctor id, with the doctor loaded into each.
     */
    public List<AppointmentEntity> getAllDoctorAppointments(String doctorId) {
        List<AppointmentEntity> appointments = new ArrayList<>();
        Mlog.v(tag, "getAllDoctorAppointments method");
        QueryBuilder<AppointmentEntity, Integer> queryBuilder = helper.getAppointmentDao().queryBuilder();
        try {
            queryBuilder.where().eq("doctor_id", doctorId);
            appointments = helper.getAppointmentDao().query(queryBuilder.prepare());
            for (AppointmentEntity appointment : appointments) {
                helper.getDoctorDao().refresh(appointment.getDoctor());
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllDoctorGroups", e);
        }

        return appointments;
    }

    /**
     * Takes epoch milliseconds, queries mine items whose actual time lies in the inclusive range,
     * and keeps those not taken, not skipped and not deleted. Always returns a list, empty when
     * the query failed.
     */
    public List<ScheduleItemEntity> getMissedScheduleByDate(long fromDate, long toDate) {
        Date from = new Date(fromDate);
        Date to = new Date(toDate);
        Mlog.v(tag, "checking missed items between " + from.toString() + " and " + to.toString());

        List<ScheduleItemEntity> missedScheduleItemEntity = getAllScheduleByActualDate(from, to);
        List<ScheduleItemEntity> missedList = new ArrayList<>();

        if (missedScheduleItemEntity != null) {

            for (ScheduleItemEntity item : missedScheduleItemEntity) {
                if (!item.isTaken()
                        && !item.isSkipped()
                        && !item.isDeleted()) {

                    missedList.add(item);
                }
            }
        }

        return missedList;
    }

    /**
     * Latest item of a group with the given status and an actual time strictly before actualDate;
     * getScheduleData's return value is ignored because the refresh works in place on item.
     */
    @Nullable
    public ScheduleItemEntity getLastGroupItemBeforeDateByStatus(int groupId, Date actualDate, String status) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        ScheduleItemEntity item = null;
        try {

            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("actualDateTimeLong", false).where()
                    .eq("group_id", groupId).and()
                    .eq("status", status)
                    .and().lt("actualDateTimeLong", actualDate).prepare();

            item = helper.getScheduleDao().queryForFirst(preparedQuery);

            if (item != null) {
                getScheduleData(item);
                Mlog.v(tag, "found pill by param: " + item.getId());
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getLastGroupItemBeforeDateByStatus", e);
        }

        return item;
    }

    /**
     * Earliest future reminder of one group: scheduled, actual time after now, status "pending" or
     * "snooze". Null when none or on error.
     */
    @Nullable
    public ScheduleItemEntity getNextReminder(int groupId) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        ScheduleItemEntity item = null;
        try {

            Where<ScheduleItemEntity, Integer> where = queryBuilder.orderBy("actualDateTimeLong", true).where();

            where.and(
                    where.eq("scheduled", true),
                    where.eq("group_id", groupId),
                    where.gt("actualDateTimeLong", new Date()),
                    where.eq("status", "pending").or().eq("status", "snooze")
            ).prepare();

            // The Where built above belongs to this same QueryBuilder, so queryForFirst runs it
            // together with the ascending order.
            item = queryBuilder.queryForFirst();
            if (item == null)
                return null;
            return getScheduleData(item);

        } catch (SQLException e) {
            Mlog.e(tag, "getNextReminder", e);
        }
        return null;
    }

    /**
     * Returns the group only when it has this local id and status ACTIVE; a non-positive id skips
     * the query and gives null.
     */
    @Nullable
    public ScheduleGroupEntity getActiveScheduleGroupById(int localId) {
        ScheduleGroupEntity scheduleGroup = null;
        if (localId <= 0) return scheduleGroup;

        // queryForFieldValues ANDs every entry of the map, so both id and status must match.
        Map<String, Object> params = new HashMap<>();
        params.put("id", localId);
        params.put("status", GroupStatus.ACTIVE);

        try {
            List<ScheduleGroupEntity> scheduleGroups = helper.getScheduleGroupDao().queryForFieldValues(params);
            if (scheduleGroups != null && scheduleGroups.size() > 0) {
                Mlog.v(tag, "found data for clientID: " + localId);
                scheduleGroup = scheduleGroups.get(0);
                scheduleGroup = getGroupData(scheduleGroup);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getActiveScheduleGroupById()", e);
        }

        return scheduleGroup;
    }

    /**
     * Earliest item of a group with an actual time strictly after time and a status in statusList,
     * with related rows loaded in place.
     */
    @Nullable
    public ScheduleItemEntity getNextGroupItemAfterDateByStatus(int groupId, Date time, List<String> statusList) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        ScheduleItemEntity item = null;
        try {

            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("actualDateTimeLong", true).where()
                    .eq("group_id", groupId).and()
                    .in("status", statusList)
                    .and().gt("actualDateTimeLong", time).prepare();

            item = helper.getScheduleDao().queryForFirst(preparedQuery);

            if (item != null) {
                getScheduleData(item);
                Mlog.v(tag, "found pill by param: " + item.getId());
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getNextGroupItemAfterDateByStatus", e);
        }

        return item;
    }

    /**
     * True if the group has any item, in any status, with an actual time before now.
     */
    public boolean isPastItemsExist(int groupId) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {

            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder
                    .where()
                    .eq("group_id", groupId)
                    .and()
                    .lt("actualDateTimeLong", new Date())
                    .prepare();

            ScheduleItemEntity item = helper.getScheduleDao().queryForFirst(preparedQuery);
            return item != null;

        } catch (SQLException e) {
            Mlog.e(tag, "isPastItemsExist", e);
        }
        return false;
    }

    /**
     * Takes the single earliest item across all users with a status in statusList and an actual
     * time after time; if it belongs to another local user id the result is null, and no later
     * item is checked.
     */
    @Nullable
    public ScheduleItemEntity getUserNextGroupItemByStatus(Date time, List<String> statusList, int userId) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        ScheduleItemEntity item = null;
        try {

            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder
                    .orderBy("actualDateTimeLong", true)
                    .where()
                    .in("status", statusList)
                    .and()
                    .gt("actualDateTimeLong", time)
                    .prepare();

            item = helper.getScheduleDao().queryForFirst(preparedQuery);

            if (item != null) {
                Mlog.v(tag, "found pill by param: " + item.getId());
                getScheduleData(item);

                if (item.getGroup().getUser().getId() != userId)
                    return null;
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getUserNextGroupItemByStatus", e);
        }

        return item;
    }

    /**
     * Items whose actual time lies in the inclusive range, with related rows loaded and then
     * narrowed to mine users. An error returns whatever items held at that point.
     */
    @Nullable
    public List<ScheduleItemEntity> getAllScheduleByActualDate(Date fromDate, Date toDate) {
        Mlog.v(tag, "getAllScheduleByDate from: " + fromDate + " to: " + toDate);

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder
                    .where()
                    .between("actualDateTimeLong", fromDate, toDate)
                    .prepare();

            items = helper.getScheduleDao().query(preparedQuery);
            items = getScheduleData(items);

            // Filtering after loading is needed because isMine lives on the user, which only
            // getScheduleData loads.
            items = getMineScheduleItemEntitys(items);

            Mlog.v(tag, "found alarms: " + items.size());
        } catch (SQLException e) {
            Mlog.e(tag, "getAllScheduleByActualDate", e);
        }

        return items;
    }

    /**
     * Appointments of one user whose date in epoch milliseconds lies in the inclusive range, each
     * with its doctor loaded.
     */
    @Nullable
    public List<AppointmentEntity> getUserAppointmentsBetweenDates(int userId, Date fromDate, Date toDate) {
        try {
            PreparedQuery<AppointmentEntity> preparedQuery = helper.getAppointmentDao().queryBuilder()
                    .where()
                    .between("date", fromDate.getTime(), toDate.getTime())
                    .and()
                    .eq("userId", userId)
                    .prepare();

            List<AppointmentEntity> appointments = helper.getAppointmentDao().query(preparedQuery);

            for (AppointmentEntity appointment : appointments) {
                helper.getDoctorDao().refresh(appointment.getDoctor());
            }

            return appointments;
        } catch (SQLException e) {
            Mlog.e(tag, "getUserAppointmentsBetweenDates", e);
        }

        return null;
    }

    /**
     * Keeps items whose group user isMine; items whose group or user is missing throw inside the
     * try and are silently dropped. A null input gives an empty list.
     */
    public List<ScheduleItemEntity> getMineScheduleItemEntitys(@Nullable List<ScheduleItemEntity> scheduleList) {
        List<ScheduleItemEntity> mineScheduleItemEntity = new ArrayList<>();

        if (scheduleList == null)
            return mineScheduleItemEntity;

        for (ScheduleItemEntity item : scheduleList) {
            try {
                if (item.getGroup().getUser().isMine())
                    mineScheduleItemEntity.add(item);
            } catch (Exception ignored) {

            }
        }

        return mineScheduleItemEntity;
    }


    /**
     * Snoozed items that carry a location: with a non-empty argument only that exact stored
     * location string matches, otherwise any non-null location. The result is narrowed to mine
     * users.
     */
    public List<ScheduleItemEntity> getAllGeoScheduleItems(@Nullable String geoLocationEncrypted) {
        List<ScheduleItemEntity> geoScheduleItems = null;
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            Where<ScheduleItemEntity, Integer> where = queryBuilder.where()
                    .eq("status", "snooze");

            if (!TextUtils.isEmpty(geoLocationEncrypted)) { //if geo location is empty, fetch all pills with location
                where.and().eq("location", geoLocationEncrypted);
            } else {
                where.and().isNotNull("location");
            }
            geoScheduleItems = helper.getScheduleDao().query(where.prepare());

            if (geoScheduleItems == null)
                return null;

            geoScheduleItems = getScheduleData(geoScheduleItems);
            geoScheduleItems = getMineScheduleItemEntitys(geoScheduleItems);

            Mlog.v(tag, "getAllGeoScheduleItems: " + geoScheduleItems.size());
        } catch (SQLException e) {
            Mlog.e(tag, "getAllGeoScheduleItems", e);
        }

        return geoScheduleItems;
    }

    /**
     * Non-deleted items whose original time lies in the inclusive range, ordered by original time;
     * an error logs and returns the rows loaded so far, possibly null.
     */
    @Nullable
    public List<ScheduleItemEntity> getActiveScheduleByOriginalDate(Date fromDate, Date toDate) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("originalDateTimeLong", true)
                    .where()
                    .between("originalDateTimeLong", fromDate, toDate)
                    .and()
                    .ne("status", "deleted")
                    .prepare();

            items = helper.getScheduleDao().query(preparedQuery);
            return getScheduleData(items);

        } catch (Exception e) {
            Mlog.e(tag, "getActiveScheduleByOriginalDate", e);
        }

        return items;
    }

    /**
     * Items of any status whose original time lies in the inclusive range, ordered by original
     * time; an empty result is returned without the refresh step.
     */
    @Nullable
    public List<ScheduleItemEntity> getAllScheduleByOriginalDate(Date fromDate, Date toDate) {
        Mlog.v(tag, "getAllScheduleByDate from: " + fromDate + " to: " + toDate);

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("originalDateTimeLong", true)
                    .where()
                    .between("originalDateTimeLong", fromDate, toDate)
                    .prepare();

            items = helper.getScheduleDao().query(preparedQuery);
            if (items == null || items.isEmpty()) {
                return items;
            }

            items = getScheduleData(items);
            Mlog.v(tag, "getAllScheduleByOriginalDate items: " + items.size());
        } catch (SQLException e) {
            Mlog.e(tag, "getAllScheduleByOriginalDate", e);
        }

        return items;
    }

    /**
     * Items whose original time lies in the inclusive range and whose status is "pending",
     * "snooze" or "missed", ordered by actual time, with related rows loaded in place.
     */
    @Nullable
    public List<ScheduleItemEntity> getUnhandledItems(Date from, Date to) {
        Mlog.v(tag, "getUnhandledItems from: " + from + " to: " + to);
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        QueryBuilder<ScheduleItemEntity, Integer> unhandledItemsQB = queryBuilder.orderBy("actualDateTimeLong", true);

        // The Where belongs to unhandledItemsQB, which is why that builder, not the prepared
        // query, is passed to the DAO below.
        Where<ScheduleItemEntity, Integer> where = unhandledItemsQB.where();

        List<ScheduleItemEntity> items = null;
        try {
            where.and(
                    where.between("originalDateTimeLong", from, to),
                    where.or(
                            where.eq("status", "pending"),
                            where.eq("status", "snooze"),
                            where.eq("status", "missed")
                    )).prepare();

            items = helper.getScheduleDao().query(unhandledItemsQB.prepare());
            if (items == null)
                return null;

            getScheduleData(items);

            Mlog.v(tag, "getUnhandledItems: found items: " + items.size());
        } catch (SQLException e) {
            Mlog.e(tag, "getUnhandledItems()", e);
        }

        return items;
    }

    /**
     * Unhandled items from getUnhandledItems minus those whose user is a med-friend or
     * internal-not-mine relation; each item is refreshed again before its user is read.
     */
    public List<ScheduleItemEntity> getNonMedFriendUnhandledItems(Date from, Date to) {
        Mlog.v(tag, "getNonMedFriendUnhandledItems from: " + from + " to: " + to);

        List<ScheduleItemEntity> items = getUnhandledItems(from, to);
        List<ScheduleItemEntity> unhandledItems = new ArrayList<>();

        for (ScheduleItemEntity item : items) {
            item = getScheduleData(item);
            UserEntity user = item.getGroup().getUser();

            if (!user.isMedFriendRelation() && !user.isInternalNotmineRelation()) {
                unhandledItems.add(item);
            }
        }
        return unhandledItems;
    }

    /**
     * Non-deleted items of one group whose original time lies in the inclusive range; null only
     * when the query fails before any rows were loaded.
     */
    @Nullable
    public List<ScheduleItemEntity> getActiveScheduleItemsByGroupBetweenDates(int groupId, Date fromDate, Date toDate) {
        Mlog.v(tag, "getScheduleItemsForPdfReport from: " + fromDate + " to: " + toDate + " group ID: " + groupId);

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder
                    .where()
                    .between("originalDateTimeLong", fromDate, toDate)
                    .and()
                    .eq("group_id", groupId)
                    .and()
                    .ne("status", "deleted")
                    .prepare();

            items = helper.getScheduleDao().query(preparedQuery);
            return getScheduleData(items);

        } catch (SQLException e) {
            Mlog.e(tag, "getActiveScheduleItemsByGroupBetweenDates", e);
        }

        return items;
    }

    /**
     * First user flagged defaultUser; checkIfDefaultUserIsSingle exists because more than one row
     * may carry the flag, in which case the first returned here wins.
     */
    public UserEntity getDefaultUser() {
        Mlog.v(tag, "get default user");

        QueryBuilder<UserEntity, Integer> queryBuilder = helper.getUserDao().queryBuilder();
        try {
            PreparedQuery<UserEntity> preparedQuery = queryBuilder.where()
                    .eq("defaultUser", true)
                    .prepare();

            List<UserEntity> defaultUser = helper.getUserDao().query(preparedQuery);
            if (defaultUser != null && defaultUser.size() > 0) {
                Mlog.v(tag, "default user name: " + defaultUser.get(0).getName());
                return defaultUser.get(0);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getDefaultUser failed", e);
            FirebaseCrashlytics.getInstance().recordException(new Exception("getDefaultUser failed", e));
        }
        return null;
    }

    /**
     * Reports to Crashlytics, with every id and server id, when more than one user is flagged
     * default; nothing is changed in the database.
     */
    public void checkIfDefaultUserIsSingle() {
        QueryBuilder<UserEntity, Integer> queryBuilder = helper.getUserDao().queryBuilder();
        try {
            PreparedQuery<UserEntity> preparedQuery = queryBuilder.where()
                    .eq("defaultUser", true)
                    .prepare();

            List<UserEntity> defaultUser = helper.getUserDao().query(preparedQuery);
            if (defaultUser != null && defaultUser.size() > 1) {

                String defaultUserDebugText = "";
                for (UserEntity user : defaultUser) {
                    defaultUserDebugText += "userId: " + user.getId() + ", serverId: " + user.getServerId();
                }

                FirebaseCrashlytics.getInstance().recordException(new Exception("More then one default user: " + defaultUserDebugText));
            }
        } catch (Exception e) {
            Mlog.e(tag, e.getMessage(), e);
        }
    }

    /**
     * Users flagged defaultSyncTo; null on error.
     */
    @Nullable
    public List<UserEntity> getDefaultSyncToUsers() {
        Mlog.v(tag, "get default user");

        List<UserEntity> users = null;
        QueryBuilder<UserEntity, Integer> queryBuilder = helper.getUserDao().queryBuilder();
        try {
            PreparedQuery<UserEntity> preparedQuery = queryBuilder.where()
                    .eq("defaultSyncTo", true)
                    .prepare();

            users = helper.getUserDao().query(preparedQuery);

        } catch (SQLException e) {
            Mlog.e(tag, "getDefaultSyncToUsers", e);
        }

        return users;
    }

    /**
     * First user whose email column equals account; null for no match or on error.
     * addUserOrUpdateByEmail decides between insert and update with this.
     */
    @Nullable
    public UserEntity getUserByAccount(String account) {
        Mlog.v(tag, "getUserByAccount(): " + account);

        QueryBuilder<UserEntity, Integer> queryBuilder = helper.getUserDao().queryBuilder();
        try {
            PreparedQuery<UserEntity> preparedQuery = queryBuilder.where()
                    .eq("email", account)
                    .prepare();

            List<UserEntity> defaultUser = helper.getUserDao().query(preparedQuery);
            if (defaultUser != null && defaultUser.size() > 0) {
                Mlog.v(tag, "got user: " + defaultUser.get(0).getName());
            } else {
                return null;
            }

            return defaultUser.get(0);

        } catch (SQLException e) {
            Mlog.e(tag, "getUserByAccount", e);
        }

        return null;
    }

    /**
     * First user with the given invite code, or null.
     */
    @Nullable
    public UserEntity getUserByInviteCode(String inviteCode) {

        QueryBuilder<UserEntity, Integer> queryBuilder = helper.getUserDao().queryBuilder();
        try {
            PreparedQuery<UserEntity> preparedQuery = queryBuilder.where()
                    .eq("inviteCode", inviteCode)
                    .prepare();

            List<UserEntity> users = helper.getUserDao().query(preparedQuery);
            if (users != null && users.size() > 0) {
                return users.get(0);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getUserByInviteCode", e);
        }

        return null;
    }

    /**
     * Pending users that have an invite code, keyed by that code; if two share a code the later
     * one in the result overwrites the earlier in the map.
     */
    public Map<String, UserEntity> getAllPendingUsers() {

        Map<String, UserEntity> usersMap = new HashMap<>();
        QueryBuilder<UserEntity, Integer> queryBuilder = helper.getUserDao().queryBuilder();
        try {
            PreparedQuery<UserEntity> preparedQuery = queryBuilder.where()
                    .isNotNull("inviteCode").and().eq("isPendingUser", true)
                    .prepare();

            List<UserEntity> users = helper.getUserDao().query(preparedQuery);
            if (users != null) {
                for (UserEntity user : users) {
                    usersMap.put(user.getInviteCode(), user);
                }
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getAllPendingUsers", e);
        }

        return usersMap;
    }

    /**
     * First user with this server id, or null when none or on error; addUserOrUpdateByServerId
     * relies on it.
     */
    public UserEntity getUserByServerId(long serverId) {

        QueryBuilder<UserEntity, Integer> queryBuilder = helper.getUserDao().queryBuilder();
        try {
            PreparedQuery<UserEntity> preparedQuery = queryBuilder.where()
                    .eq("serverId", serverId)
                    .prepare();

            List<UserEntity> users = helper.getUserDao().query(preparedQuery);
            if (users != null && users.size() > 0) {
                Mlog.v(tag, "got user: " + users.get(0).getName());
            } else {
                return null;
            }

            return users.get(0);

        } catch (SQLException e) {
            Mlog.e(tag, "getUserByServerId", e);
        }

        return null;
    }

    /**
     * Existence check that selects only the serverId column, so the returned entity is partial and
     * used only for its non-null test.
     */
    public boolean hasUserByServerId(long serverId) {
        QueryBuilder<UserEntity, Integer> queryBuilder = helper.getUserDao().queryBuilder();
        try {
            queryBuilder.selectColumns("serverId").where()
                    .eq("serverId", serverId);
            UserEntity userIdField = helper.getUserDao().queryForFirst(queryBuilder.prepare());
            return userIdField != null;
        } catch (SQLException e) {
            Mlog.e(tag, "hasUserByServerId", e);
        }

        return false;
    }

    /**
     * Upsert keyed on server id, mirroring addUserOrUpdateByEmail: UNDEFINED is rejected, an
     * unknown server id inserts, and a known one overwrites the stored row with the stored local
     * id copied in.
     */
    public void addUserOrUpdateByServerId(UserEntity user) throws Exception {
        if (user != null && user.getRelationType() == RELATION_TYPE.UNDEFINED) {
            throw new RuntimeException("Can't save user with UNDEFINED status");
        }
        try {
            UserEntity savedUser = getUserByServerId(user.getServerId());
            if (null == savedUser) {
                getHelper().getUserDao().create(user);
            } else {
                user.setId(savedUser.getId());
                getHelper().getUserDao().update(user);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "error addUserOrUpdateByServerId", e);
            throw e;
        }
    }

    /**
     * Lookup by local id through a query; null when missing or on error.
     */
    @Nullable
    public UserEntity getUserById(int userId) {
        Mlog.v(tag, "getUserById: " + userId);

        QueryBuilder<UserEntity, Integer> queryBuilder = helper.getUserDao().queryBuilder();
        try {
            PreparedQuery<UserEntity> preparedQuery = queryBuilder.where()
                    .eq("id", userId)
                    .prepare();

            return helper.getUserDao().queryForFirst(preparedQuery);
        } catch (SQLException e) {
            Mlog.e(tag, "getUserById", e);
        }

        return null;
    }

    /**
     * Scheduled, non-deleted items whose actual time lies in the inclusive range, sorted
     * ascending, kept only when their user's local id equals userId; a null query result returns
     * null instead of the empty list.
     */
    @Nullable
    public List<ScheduleItemEntity> getScheduledItemBetweenActualDateByUser(int userId, Date from, Date end) {

        List<ScheduleItemEntity> userScheduleItemEntityList = new ArrayList<>();

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("actualDateTimeLong", true)
                    .where()
                    .between("actualDateTimeLong", from, end)
                    .and()
                    .ne("status", "deleted")
                    .and()
                    .eq("scheduled", true)
                    .prepare();

            List<ScheduleItemEntity> list = helper.getScheduleDao().query(preparedQuery);

            if (list == null)
                return null;

            for (ScheduleItemEntity entity : list) {
                getScheduleData(entity);
                if (userId == entity.getGroup().getUser().getId()) {
                    userScheduleItemEntityList.add(entity);
                }
            }
            Mlog.v(tag, "found items: " + list.size());

        } catch (SQLException e) {
            Mlog.e(tag, "getActiveScheduleItemEntitysBetweenDatesSorted", e);
        }

        return userScheduleItemEntityList;
    }

    /**
     * Item of a group with the latest original time, any status including deleted; errors are
     * rethrown.
     */
    @Nullable
    public ScheduleItemEntity getLastGroupItem(int groupId) throws SQLException {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("originalDateTimeLong", false).where()
                    .eq("group_id", groupId).prepare();

            ScheduleItemEntity item = helper.getScheduleDao().queryForFirst(preparedQuery);

            if (item != null) {
                getScheduleData(item);
            }
            return item;
        } catch (SQLException e) {
            Mlog.e(tag, "getLastGroupItem", e);
            throw e;
        }
    }

    /**
     * Latest scheduled, non-deleted item of a group by original time, with related rows loaded.
     */
    @Nullable
    public ScheduleItemEntity getLatestScheduleItemForGroup(long groupId) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        ScheduleItemEntity item = null;
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("originalDateTimeLong", false).where()
                    .eq("scheduled", true)
                    .and().eq("group_id", groupId)
                    .and().ne("status", "deleted")
                    .prepare();

            item = helper.getScheduleDao().queryForFirst(preparedQuery);

            if (item != null) {
                item = getScheduleData(item);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getLatestScheduleItemForGroup", e);
        }

        return item;
    }

    /**
     * Latest scheduled, non-deleted item of a group whose original time is at or before beforeDate
     * (le, so an item exactly at beforeDate qualifies).
     */
    @Nullable
    public ScheduleItemEntity getLastActiveScheduleItemBeforeDate(long groupId, Date beforeDate) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        ScheduleItemEntity item = null;
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("originalDateTimeLong", false).where()
                    .le("originalDateTimeLong", beforeDate).and()
                    .eq("group_id", groupId).and()
                    .ne("status", "deleted").and()
                    .eq("scheduled", true)
                    .prepare();

            item = helper.getScheduleDao().queryForFirst(preparedQuery);

            if (item != null) {
                getScheduleData(item);
            }
            Mlog.v(tag, "found item");
        } catch (SQLException e) {
            Mlog.e(tag, "getLastActiveScheduleItemBeforeDate", e);
        }

        return item;
    }

    /**
     * Scheduled, non-deleted items of a group from fromTimeInclusive onward (ge); null for no
     * rows.
     */
    @Nullable
    public List<ScheduleItemEntity> getScheduledNotDeletedItemsFromDateInclusiveByGroupId(Date fromTimeInclusive, long groupId) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            queryBuilder.where().ge("originalDateTimeLong", fromTimeInclusive)
                    .and().eq("group_id", groupId)
                    .and().eq("scheduled", true)
                    .and().ne("status", "deleted");

            List<ScheduleItemEntity> items = queryBuilder.query();
            if (items == null || items.isEmpty())
                return null;

            return getScheduleData(items);

        } catch (SQLException e) {
            Mlog.e(tag, "getActiveItemsFromDate", e);
        }
        return null;
    }

    /**
     * Non-deleted items of a group with related rows loaded; the list is returned even if the
     * refresh threw after the query.
     */
    public List<ScheduleItemEntity> getActiveGroupItems(int groupId) {

        List<ScheduleItemEntity> items = null;

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.where()
                    .eq("group_id", groupId)
                    .and().ne("status", "deleted")
                    .prepare();

            items = helper.getScheduleDao().query(preparedQuery);
            getScheduleData(items);

            if (items != null) {
                Mlog.v(tag, "found " + items.size() + " pills by group id: " + groupId);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getActiveGroupItems", e);
        }

        return items;
    }

    /**
     * Every item of a group including soft-deleted ones, used by the delete paths so that no row
     * of the group is left behind.
     */
    private List<ScheduleItemEntity> getGroupItems(int groupId) {

        List<ScheduleItemEntity> items = null;

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.where()
                    .eq("group_id", groupId)
                    .prepare();

            items = helper.getScheduleDao().query(preparedQuery);
            getScheduleData(items);

            if (items != null) {
                Mlog.v(tag, "found " + items.size() + " pills by group id: " + groupId);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getGroupItems", e);
        }

        return items;
    }

    /**
     * First doctor with the given id string, or null; addDoctor uses it to avoid inserting a
     * second row.
     */
    @Nullable
    public DoctorEntity getDoctorById(String doctorId) {
        List<DoctorEntity> doctors = null;
        QueryBuilder<DoctorEntity, Integer> queryBuilder = helper.getDoctorDao().queryBuilder();
        try {
            PreparedQuery<DoctorEntity> preparedQuery = queryBuilder.where()
                    .eq("id", doctorId)
                    .prepare();

            doctors = helper.getDoctorDao().query(preparedQuery);

        } catch (SQLException e) {
            Mlog.e(tag, "getDoctorById", e);
        }

        if (doctors != null && doctors.size() > 0) {
            Mlog.v(tag, "found doctor by id: " + doctorId);
            return doctors.get(0);
        }

        return null;
    }

    /**
     * First appointment with the given id string, with its doctor loaded, or null.
     */
    @Nullable
    public AppointmentEntity getAppointmentById(String appointmentId) {
        AppointmentEntity appointment = null;
        QueryBuilder<AppointmentEntity, Integer> queryBuilder = helper.getAppointmentDao().queryBuilder();
        try {
            PreparedQuery<AppointmentEntity> preparedQuery = queryBuilder.where()
                    .eq("id", appointmentId)
                    .prepare();

            List<AppointmentEntity> appointments = helper.getAppointmentDao().query(preparedQuery);

            if (appointments != null && appointments.size() > 0) {
                Mlog.v(tag, "found appointment by id: " + appointmentId);
                appointment = appointments.get(0);
                helper.getDoctorDao().refresh(appointment.getDoctor());
            }

        } catch (SQLException e) {
            Mlog.e(tag, "getAppointmentById", e);
        }

        return appointment;
    }

    /**
     * Replaces the card with the same uniqueId by deleting the stored one and inserting the new
     * object; delete and insert run as separate statements, not inside a transaction.
     */
    public void replaceFeedCard(FeedItemEntity feedItem) {
        QueryBuilder<FeedItemEntity, Integer> queryBuilder = helper.getFeedCardDao().queryBuilder();
        try {

            PreparedQuery<FeedItemEntity> preparedQuery = queryBuilder.where()
                    .eq("uniqueId", feedItem.getUniqueId())
                    .prepare();

            FeedItemEntity existingfeedItem = helper.getFeedCardDao().queryForFirst(preparedQuery);
            if (existingfeedItem != null) {
                Mlog.v(tag, "replaceFeedCard: deleting existing new item " + feedItem.getUniqueId());
                helper.getFeedCardDao().delete(existingfeedItem);
            }

            Mlog.v(tag, "replaceFeedCard: adding new item " + feedItem.getUniqueId());
            helper.getFeedCardDao().create(feedItem);

        } catch (SQLException e) {
            Mlog.e(tag, "replaceFeedCard", e);
        }
    }

    /**
     * True when any feed card has this uniqueId.
     */
    public boolean isFeedCardExist(String uniqueId) {

        QueryBuilder<FeedItemEntity, Integer> queryBuilder = helper.getFeedCardDao().queryBuilder();
        try {
            PreparedQuery<FeedItemEntity> preparedQuery = queryBuilder.where()
                    .eq("uniqueId", uniqueId)
                    .prepare();

            FeedItemEntity feedItem = helper.getFeedCardDao().queryForFirst(preparedQuery);
            return feedItem != null;

        } catch (SQLException e) {
            Mlog.e(tag, "isFeedCardExist", e);
        }

        return false;
    }

    /**
     * Delegates by uniqueId; any exception, such as a null card, is reported to Crashlytics and
     * gives false.
     */
    public boolean deleteFeedCard(FeedItemEntity feedItem) {
        try {
            return deleteFeedCard(feedItem.getUniqueId());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("deleteFeedCard", e));
        }
        return false;
    }

    /**
     * Deletes the first card with the uniqueId and reports true only when exactly one row was
     * removed; no match or an error gives false.
     */
    public boolean deleteFeedCard(String uniqueId) {

        QueryBuilder<FeedItemEntity, Integer> queryBuilder = helper.getFeedCardDao().queryBuilder();
        try {

            PreparedQuery<FeedItemEntity> preparedQuery = queryBuilder.where()
                    .eq("uniqueId", uniqueId)
                    .prepare();

            FeedItemEntity existingfeedItem = helper.getFeedCardDao().queryForFirst(preparedQuery);
            if (existingfeedItem != null) {
                Mlog.v(tag, "deleteFeedCard: deleting existing new item " + uniqueId);
                int deleted = helper.getFeedCardDao().delete(existingfeedItem);
                if (deleted == 1)
                    return true;
            }

        } catch (SQLException e) {
            Mlog.e(tag, "deleteFeedCard", e);
        }
        return false;
    }

    /**
     * Deletes every card of the given type in one statement.
     */
    public void deleteFeedCardsByType(FeedCardType feedCardType) {
        Mlog.v(tag, "deleteFeedCard: deleting existing new item " + feedCardType);

        try {

            DeleteBuilder<FeedItemEntity, Integer> deleteBuilder = helper.getFeedCardDao().deleteBuilder();
            deleteBuilder.where().eq("type", feedCardType);

            helper.getFeedCardDao().delete(deleteBuilder.prepare());

        } catch (SQLException e) {
            Mlog.e(tag, "deleteFeedCardsByType", e);
        }
    }

    /**
     * Deletes every card whose isLocal flag is false, keeping locally created ones.
     */
    public void deleteAllRemoteFeedCards() {
        Mlog.v(tag, "deleting all 'remote' feed cards from db");

        try {
            DeleteBuilder<FeedItemEntity, Integer> deleteBuilder = helper.getFeedCardDao().deleteBuilder();
            deleteBuilder.where().eq("isLocal", false);
            helper.getFeedCardDao().delete(deleteBuilder.prepare());
        } catch (SQLException e) {
            Mlog.e(tag, "deleteAllRemoteFeedCards", e);
        }
    }

    /**
     * Never returns null: a null result, an SQLException or any other Throwable all yield an empty
     * list.
     */
    @NonNull
    public List<FeedItemEntity> getAllFeedCards() {
        try {

            List<FeedItemEntity> feeds = helper.getFeedCardDao().queryForAll();
            if (feeds == null)
                return new ArrayList<>();

            return feeds;

        } catch (SQLException e) {
            Mlog.e(tag, "getAllFeedCards", e);
        } catch (Throwable e) {
            // Non-SQL failures such as runtime errors or errors are swallowed here without
            // logging.
            return new ArrayList<>();
        }

        return new ArrayList<>();
    }

    /**
     * Counts feed card states whose isRead flag is false; an error gives 0.
     */
    @Deprecated
    public int getFeedUnreadCount() {
        long count = 0;
        try {
            QueryBuilder<FeedCardStateEntity, Integer> queryBuilder = helper.getFeedDbItemStatusDao().queryBuilder();
            queryBuilder.where().eq("isRead", false);
            queryBuilder.setCountOf(true);
            count = helper.getFeedDbItemStatusDao().countOf(queryBuilder.prepare());

        } catch (SQLException e) {
            Mlog.e(tag, "getFeedUnreadCount", e);
        }
        return (int) count;
    }

    /**
     * Readings of one type for one user, newest timestamp first; null on error, reported to
     * Crashlytics.
     */
    @Nullable
    public List<MeasurementReadingEntity> getUserMeasurementsReadingsByType(MeasurementType type, int userClientId) {
        List<MeasurementReadingEntity> readingEntities = null;
        try {
            QueryBuilder<MeasurementReadingEntity, Integer> queryBuilder = helper.getMeasurementItemDao().queryBuilder();
            queryBuilder.where().eq("type", type).and().eq("userClientId", userClientId);
            queryBuilder.orderBy("timestamp", false);
            readingEntities = helper.getMeasurementItemDao().query(queryBuilder.prepare());

        } catch (SQLException e) {
            Mlog.e(tag, "getMeasurementsReadingsByType", e);
            FirebaseCrashlytics.getInstance().recordException(new Exception("failed loading measurement readings", e));
        }

        return readingEntities;
    }

    /**
     * Readings of a type for a user whose unit is null, newest first.
     */
    @Nullable
    public List<MeasurementReadingEntity> getAllMeasurementsReadingsNullUnitByType(MeasurementType type, int userClientId) {
        List<MeasurementReadingEntity> readingEntities = null;
        try {
            QueryBuilder<MeasurementReadingEntity, Integer> queryBuilder = helper.getMeasurementItemDao().queryBuilder();
            queryBuilder.where().eq("type", type).and().eq("userClientId", userClientId).and().isNull("unit");
            queryBuilder.orderBy("timestamp", false);
            readingEntities = helper.getMeasurementItemDao().query(queryBuilder.prepare());

        } catch (SQLException e) {
            Mlog.e(tag, "getAllMeasurementsReadingsNullUnitByType", e);
            FirebaseCrashlytics.getInstance().recordException(new Exception("failed loading measurement readings", e));
        }

        return readingEntities;
    }

    /**
     * Newest reading of a type for a user with a null unit, or null when none.
     */
    @Nullable
    public MeasurementReadingEntity getFirstMeasurementsReadingsWIthNullUnitByType(MeasurementType type, int userClientId) {
        MeasurementReadingEntity readingEntity = null;
        try {
            QueryBuilder<MeasurementReadingEntity, Integer> queryBuilder = helper.getMeasurementItemDao().queryBuilder();
            queryBuilder.where().eq("type", type).and().eq("userClientId", userClientId).and().isNull("unit");
            queryBuilder.orderBy("timestamp", false);
            readingEntity = helper.getMeasurementItemDao().queryForFirst(queryBuilder.prepare());

        } catch (SQLException e) {
            Mlog.e(tag, "getFirstMeasurementsReadingsWIthNullUnitByType", e);
            FirebaseCrashlytics.getInstance().recordException(new Exception("failed loading measurement readings", e));
        }

        return readingEntity;
    }

    /**
     * Lookup by the reading's id string; null when missing.
     */
    @Nullable
    public MeasurementReadingEntity getMeasurementReadingEntity(String id) {
        MeasurementReadingEntity readingEntity = null;
        try {
            QueryBuilder<MeasurementReadingEntity, Integer> queryBuilder = helper.getMeasurementItemDao().queryBuilder();
            queryBuilder.where().eq("id", id);
            readingEntity = helper.getMeasurementItemDao().queryForFirst(queryBuilder.prepare());

        } catch (SQLException e) {
            Mlog.e(tag, "getMeasurementReadingEntity", e);
        }

        return readingEntity;
    }

    /**
     * Readings of a type for a user whose timestamp lies in the inclusive range fromTime..toTime,
     * newest first; both bounds are epoch milliseconds.
     */
    public List<MeasurementReadingEntity> getMeasurementItemsByTypeAndDate(MeasurementType type, long fromTime, long toTime, int userClientId) {//date inclusive
        List<MeasurementReadingEntity> measurementTypeEntities = new ArrayList<>();

        try {
            QueryBuilder<MeasurementReadingEntity, Integer> queryBuilder = helper.getMeasurementItemDao().queryBuilder();
            queryBuilder.where().eq("type", type).and().between("timestamp", fromTime, toTime).and().eq("userClientId", userClientId);
            queryBuilder.orderBy("timestamp", false);
            measurementTypeEntities = helper.getMeasurementItemDao().query(queryBuilder.prepare());

        } catch (SQLException e) {
            Mlog.e(tag, "getMeasurementItemsByTypeAndDate", e);
        }

        return measurementTypeEntities;
    }

    /**
     * ORMLite createOrUpdate inserts or overwrites by id, so saving the same reading twice keeps
     * one row.
     */
    public void saveMeasurementReading(MeasurementReadingEntity measurementReadingEntity) {
        try {
            helper.getMeasurementItemDao().createOrUpdate(measurementReadingEntity);
        } catch (SQLException e) {
            Mlog.e(tag, "saveMeasurementReadingEntity", e);
        }
    }

    /**
     * Updates all readings in one transaction with no per-row catch, so one failure rolls back the
     * batch; it is logged and sent to Crashlytics.
     */
    public void updateMeasurementItems(final List<MeasurementReadingEntity> measurementReadingEntities) {
        try {
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (MeasurementReadingEntity entity : measurementReadingEntities) {
                        getHelper().getMeasurementItemDao().update(entity);
                    }

                    return null;
                }
            });          // end call in transaction
        } catch (SQLException e) {
            Mlog.e(tag, "error updateMeasurementItems", e);
            FirebaseCrashlytics.getInstance().recordException(new Exception("update measurement unit transaction failed", e));
        }
    }

    /**
     * True only when exactly one row was removed; an error or a missing row gives false.
     */
    public boolean deleteMeasurementReading(MeasurementReadingEntity measurementReadingEntity) {
        int deleted = 0;
        try {
            deleted = helper.getMeasurementItemDao().delete(measurementReadingEntity);
        } catch (SQLException e) {
            Mlog.e(tag, "deleteMeasurementReadingEntity", e);
        }

        return deleted == 1;
    }

    /**
     * Deletes readings of the given type whose reportingPlatform equals the fixed string in the
     * query and whose timestamp lies between the two calendars' epoch milliseconds, both ends
     * inclusive.
     */
    public void deleteGoogleFitMeasurements(MeasurementType measurementType, Calendar startDate, Calendar endDate) {
        try {
            DeleteBuilder<MeasurementReadingEntity, Integer> deleteBuilder = helper.getMeasurementItemDao().deleteBuilder();
            deleteBuilder.where().eq("type", measurementType).
                    and().
                    eq("reportingPlatform", "GoogleFit").
                    and().ge("timestamp", startDate.getTimeInMillis()).
                    and().le("timestamp", endDate.getTimeInMillis());

            int deleted = helper.getMeasurementItemDao().delete(deleteBuilder.prepare());
            Mlog.d(tag, "deleted " + deleted + " for GoogleFit type" + measurementType);
        } catch (SQLException e) {
            Mlog.e(tag, "removeSyncDataFromAllGroups", e);
        }
    }

    /**
     * Selecting only type grouped by type yields one partial reading per distinct type, with only
     * the type field filled; other fields must not be read from these objects.
     */
    public List<MeasurementReadingEntity> getAllUserMeasurementTypes() {
        List<MeasurementReadingEntity> readingEntities = new ArrayList<>();

        QueryBuilder<MeasurementReadingEntity, Integer> queryBuilder = helper.getMeasurementItemDao().queryBuilder();
        queryBuilder.selectColumns("type").groupBy("type");

        try {
            readingEntities = helper.getMeasurementItemDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            Mlog.e(tag, "getAllUserMeasurementTypes", e);
        }

        return readingEntities;
    }

    /**
     * Every reading; null on error.
     */
    @Nullable
    public List<MeasurementReadingEntity> getAllMeasurements() {
        try {
            return helper.getMeasurementItemDao().queryForAll();
        } catch (SQLException e) {
            Mlog.e(tag, "getAllMeasurements", e);
        }

        return null;
    }

    /**
     * True when the reading table has at least one row; queryForFirst stops after the first.
     */
    public boolean isAnyMeasurementExist() {
        try {
            QueryBuilder<MeasurementReadingEntity, Integer> queryBuilder = helper.getMeasurementItemDao().queryBuilder();
            MeasurementReadingEntity readingEntity = helper.getMeasurementItemDao().queryForFirst(queryBuilder.prepare());
            return readingEntity != null;
        } catch (SQLException e) {
            Mlog.e(tag, "isAnyMeasurementExist", e);
        }

        return false;
    }

    /**
     * Total number of group rows in every status; -1 signals a query error.
     */
    public int getGroupCount() {
        int groupCount = -1;
        try {
            groupCount = (int) helper.getScheduleGroupDao().countOf();
        } catch (SQLException e) {
            Mlog.e(tag, "getGroupCount", e);
        }

        return groupCount;
    }

    /**
     * Notes whose userId column equals the given id; an empty result is still returned as a list,
     * and null only on error.
     */
    @Nullable
    public List<NoteEntity> getNoteListByUserId(int userClientId) {
        List<NoteEntity> notesList = null;
        QueryBuilder<NoteEntity, Integer> queryBuilder = helper.getNoteDao().queryBuilder();
        try {
            PreparedQuery<NoteEntity> preparedQuery = queryBuilder.where()
                    .eq("userId", userClientId)
                    .prepare();

            notesList = helper.getNoteDao().query(preparedQuery);
            if (notesList != null && notesList.size() > 0) {
                return notesList;
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getNoteListByUserId", e);
        }

        return notesList;
    }

    /**
     * Every note; null on error.
     */
    @Nullable
    public List<NoteEntity> getAllNotes() {
        try {
            return helper.getNoteDao().queryForAll();
        } catch (SQLException e) {
            Mlog.e(tag, "getAllNotes", e);
        }

        return null;
    }

    /**
     * First note with the given noteId, or null.
     */
    @Nullable
    public NoteEntity getNoteById(String noteId) {
        QueryBuilder<NoteEntity, Integer> queryBuilder = helper.getNoteDao().queryBuilder();
        try {
            PreparedQuery<NoteEntity> preparedQuery = queryBuilder.where()
                    .eq("noteId", noteId)
                    .prepare();

            List<NoteEntity> notesList = helper.getNoteDao().query(preparedQuery);
            if (notesList != null && notesList.size() > 0) {
                return notesList.get(0);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getNotesListByUserServerId", e);
        }

        return null;
    }

    /**
     * Upsert keyed on noteId; unlike the user upserts, the stored local id is not copied onto the
     * incoming note before the update, so the note passed in must already carry its row id.
     */
    public void addOrUpdateNote(NoteEntity noteEntity) throws Exception {
        try {
            NoteEntity savedNote = getNoteById(noteEntity.getNoteId());
            if (null == savedNote) {
                getHelper().getNoteDao().create(noteEntity);
            } else {
                getHelper().getNoteDao().update(noteEntity);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "error addOrUpdateNote", e);
            throw e;
        }
    }

    /**
     * Does nothing when no note with this noteId is stored; otherwise deletes by the passed
     * object's id and rethrows errors.
     */
    public void deleteNote(NoteEntity noteEntity) throws Exception {
        NoteEntity savedNote = getNoteById(noteEntity.getNoteId());
        if (null == savedNote) {
            return;
        }

        try {
            getHelper().getNoteDao().delete(noteEntity);
        } catch (SQLException e) {
            Mlog.e(tag, "error deleteNote", e);
            throw e;
        }
    }

    /**
     * Saves notes one by one with no transaction, so the first failure stops the loop and leaves
     * earlier notes saved.
     */
    public void saveNotes(List<NoteEntity> notes) throws Exception {

        try {
            for (NoteEntity note : notes) {
                addOrUpdateNote(note);
            }
        } catch (Exception e) {
            Mlog.e(tag, "error saveNotes", e);
            throw e;
        }
    }

    /**
     * Items whose actual time lies in the inclusive range and whose status is none of "taken",
     * "dismissed", "deleted" or "missed", ordered by actual time.
     */
    @Nullable
    public List<ScheduleItemEntity> getPendingScheduleItemsBetweenDatesSorted(Date fromDate, Date toDate) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("actualDateTimeLong", true)
                    .where()
                    .between("actualDateTimeLong", fromDate, toDate)
                    .and().ne("status", "taken")
                    .and().ne("status", "dismissed")
                    .and().ne("status", "deleted")
                    .and().ne("status", "missed")
                    .prepare();

            items = helper.getScheduleDao().query(preparedQuery);

            if (items == null)
                return null;

            getScheduleData(items);
            Mlog.v(tag, "found alarms: " + items.size());

        } catch (SQLException e) {
            Mlog.e(tag, "getPendingScheduleItemEntitysBetweenDatesSorted", e);
        }

        return items;
    }

    /**
     * Pending and snoozed items in the range, narrowed to mine users. Items whose group is not
     * active are reported to Crashlytics and skipped; an exception on one item is logged and that
     * item dropped.
     */
    @Nullable
    public List<ScheduleItemEntity> getMinePendingAndSnoozeScheduleItemsBetweenDates(Date fromDate, Date toDate) {
        List<ScheduleItemEntity> allItemsScheduleItemEntity = getPendingAndSnoozeScheduleItemsBetweenDates(fromDate, toDate);
        List<ScheduleItemEntity> mineScheduleItemsEntity = new ArrayList<>();

        if (allItemsScheduleItemEntity == null)
            return null;


        for (ScheduleItemEntity item : allItemsScheduleItemEntity) {
            try {
                getScheduleData(item);
                // An inactive group with a pending item counts as an inconsistency worth
                // reporting, but the item is still left in the database.
                if (!item.getGroup().isActive()) {
                    FirebaseCrashlytics.getInstance().recordException(new NonActiveGroupWithActiveItemException(item.getGroup().toString() + " item: " + item.toString()));
                    continue;
                }
                if (item.getGroup().getUser().isMine()) {
                    mineScheduleItemsEntity.add(item);
                }
            } catch (Exception e) {
                Mlog.e(tag, e.getMessage(), e, true);
            }
        }
        Mlog.v(tag, "found alarms: filtered " + mineScheduleItemsEntity.size());
        return mineScheduleItemsEntity;
    }

    /**
     * Same filtering as getMinePendingAndSnoozeScheduleItemsBetweenDates over items at one exact
     * actual time, without an extra refresh since the loader already did it.
     */
    @Nullable
    public List<ScheduleItemEntity> getMinePendingSnoozedMissedItemsForDate(Date targetDate) {
        List<ScheduleItemEntity> allItems = getPendingSnoozedMissedItemsForDate(targetDate);
        List<ScheduleItemEntity> mineScheduleItemsEntity = new ArrayList<>();

        if (allItems == null)
            return null;

        for (ScheduleItemEntity item : allItems) {
            try {
                if (!item.getGroup().isActive()) {
                    FirebaseCrashlytics.getInstance().recordException(new NonActiveGroupWithActiveItemException(item.getGroup().toString() + " item: " + item.toString()));
                    continue;
                }

                if (item.getGroup().getUser().isMine()) {
                    mineScheduleItemsEntity.add(item);
                }
            } catch (Exception e) {
                Mlog.e(tag, e.getMessage(), e, true);
            }
        }
        Mlog.v(tag, "found alarms: filtered " + mineScheduleItemsEntity.size());
        return mineScheduleItemsEntity;

    }

    /**
     * Items whose actual time lies in the inclusive range with status "pending" or "snooze",
     * ordered by actual time, related rows loaded in place.
     */
    @Nullable
    public List<ScheduleItemEntity> getPendingAndSnoozeScheduleItemsBetweenDates(Date fromDate, Date toDate) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;

        Where<ScheduleItemEntity, Integer> where = queryBuilder.orderBy("actualDateTimeLong", true).where();

        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = where.and(
                    where.between("actualDateTimeLong", fromDate, toDate),
                    where.eq("status", "pending").or().eq("status", "snooze")
            ).prepare();

            items = helper.getScheduleDao().query(preparedQuery);
            if (items == null)
                return null;

            getScheduleData(items);
            Mlog.v(tag, "found alarms: " + items.size());
        } catch (Exception e) {
            Mlog.e(tag, "getPendingAndSnoozeScheduleItemEntitysBetweenDates", e);
        }

        return items;
    }

    /**
     * Items whose actual time equals the given instant exactly, with status "pending", "snooze" or
     * "missed".
     */
    @Nullable
    public List<ScheduleItemEntity> getPendingSnoozedMissedItemsForDate(Date from) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;

        Where<ScheduleItemEntity, Integer> where = queryBuilder.orderBy("actualDateTimeLong", true).where();
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = where.and(
                    where.eq("actualDateTimeLong", from),
                    where.eq("status", "pending")
                            .or()
                            .eq("status", "snooze")
                            .or()
                            .eq("status", "missed")
            ).prepare();

            items = helper.getScheduleDao().query(preparedQuery);
            getScheduleData(items);

            if (items == null)
                return null;

            Mlog.v(tag, "found alarms: " + items.size());
        } catch (Exception e) {
            Mlog.e(tag, "getPendingAndSnoozeScheduleItemEntitysForDate", e);
        }

        return items;
    }

    /**
     * Scheduled, non-deleted items of one group whose original time lies in the inclusive range,
     * ordered by original time.
     */
    @Nullable
    public List<ScheduleItemEntity> getActiveScheduleItemsBetweenDatesSorted(int groupId, Date fromDate, Date toDate) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.orderBy("originalDateTimeLong", true)
                    .where()
                    .between("originalDateTimeLong", fromDate, toDate)
                    .and().eq("group_id", groupId)
                    .and().ne("status", "deleted")
                    .and().eq("scheduled", true)
                    .prepare();

            items = helper.getScheduleDao().query(preparedQuery);
            getScheduleData(items);
            Mlog.v(tag, "found items: " + items.size());

        } catch (SQLException e) {
            Mlog.e(tag, "getActiveScheduleItemEntitysBetweenDatesSorted", e);
        }

        return items;
    }

    /**
     * Scheduled items of a group after fromDate that are neither taken nor deleted, related rows
     * loaded.
     */
    @Nullable
    public List<ScheduleItemEntity> getFutureNonTakenScheduleItems(int groupId, Date fromDate) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;
        try {
            queryBuilder.where()
                    .eq("group_id", groupId)
                    .and().gt("originalDateTimeLong", fromDate)
                    .and().ne("status", "taken")
                    .and().ne("status", "deleted")
                    .and().eq("scheduled", true);

            items = queryBuilder.query();

            getScheduleData(items);

        } catch (SQLException e) {
            Mlog.e(tag, "getFutureNonTakenScheduleItems", e);
        }

        return items;
    }

    /**
     * Resolves the group by uuid first and then finds its scheduled, non-deleted item at exactly
     * originalTime; an unknown uuid gives null.
     */
    @Nullable
    public ScheduleItemEntity getScheduleItemByOriginalTime(String groupUuid, Date originalTime) {
        ScheduleItemEntity item = null;

        try {
            QueryBuilder<ScheduleGroupEntity, Integer> grQueryBuilder = helper.getScheduleGroupDao().queryBuilder();
            grQueryBuilder.where().eq("uuid", groupUuid);
            ScheduleGroupEntity group = grQueryBuilder.queryForFirst();

            if (group != null) {
                QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
                queryBuilder.where()
                        .eq("group_id", group.getId())
                        .and().eq("originalDateTimeLong", originalTime)
                        .and().ne("status", "deleted")
                        .and().eq("scheduled", true);

                item = queryBuilder.queryForFirst();

                if (item != null) {
                    getScheduleData(item);
                }
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getScheduleItemByDate", e);
        }

        return item;

    }

    /**
     * Like getScheduleItemByOriginalTime but returns every non-deleted item at that time,
     * scheduled or not; null for no group or no rows.
     */
    @Nullable
    public List<ScheduleItemEntity> getItems(String groupUuid, Date originalTime) {
        try {
            QueryBuilder<ScheduleGroupEntity, Integer> grQueryBuilder = helper.getScheduleGroupDao().queryBuilder();
            grQueryBuilder.where().eq("uuid", groupUuid);
            ScheduleGroupEntity group = grQueryBuilder.queryForFirst();

            if (group != null) {
                QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
                queryBuilder.where()
                        .eq("group_id", group.getId())
                        .and().eq("originalDateTimeLong", originalTime)
                        .and().ne("status", "deleted");

                List<ScheduleItemEntity> items = queryBuilder.query();
                if (items == null || items.isEmpty())
                    return null;

                return getScheduleData(items);
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getScheduleItemByDate", e);
        }

        return null;
    }

    /**
     * Earliest scheduled, non-deleted item of the uuid's group at or after date (ge).
     */
    @Nullable
    public ScheduleItemEntity getFirstScheduleItemAfterDate(String groupUuid, Date date) {
        ScheduleItemEntity item = null;
        try {
            QueryBuilder<ScheduleGroupEntity, Integer> grQueryBuilder = helper.getScheduleGroupDao().queryBuilder();
            grQueryBuilder.where().eq("uuid", groupUuid);
            ScheduleGroupEntity group = grQueryBuilder.queryForFirst();

            if (group != null) {
                QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
                queryBuilder.orderBy("originalDateTimeLong", true).where()
                        .eq("group_id", group.getId())
                        .and().ge("originalDateTimeLong", date)
                        .and().ne("status", "deleted")
                        .and().eq("scheduled", true);

                item = queryBuilder.queryForFirst();

                if (item != null) {
                    getScheduleData(item);
                }
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getFirstScheduleItemAfterDate", e);
        }

        return item;
    }

    /**
     * Non-deleted, non-taken items of a group after fromDate, without the scheduled filter of
     * getFutureNonTakenScheduleItems.
     */
    @Nullable
    public List<ScheduleItemEntity> getFutureNonTakenScheduleItemsWithDoses(int groupId, Date fromDate) {
        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        try {
            queryBuilder.where()
                    .eq("group_id", groupId)
                    .and().gt("originalDateTimeLong", fromDate)
                    .and().ne("status", "deleted")
                    .and().ne("status", "taken");

            return getScheduleData(queryBuilder.query());

        } catch (SQLException e) {
            Mlog.e(tag, "getFutureNonTakenScheduleItems", e);
        }
        return null;
    }

    /**
     * Items of a group strictly after fromDate in any status.
     */
    @Nullable
    public List<ScheduleItemEntity> getScheduleItemsFromDate(int groupId, Date fromDate) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;
        try {
            queryBuilder.where()
                    .eq("group_id", groupId)
                    .and().gt("originalDateTimeLong", fromDate);

            items = queryBuilder.query();
            if (items == null)
                return null;
            getScheduleData(items);

        } catch (SQLException e) {
            Mlog.e(tag, "getScheduleItemEntitysFromDate", e);
        }

        return items;
    }

    /**
     * Items of a group strictly after fromDate whose dosageUnit column is null.
     */
    @Nullable
    public List<ScheduleItemEntity> getScheduleItemsFromDateWithoutDosageValue(int groupId, Date fromDate) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        List<ScheduleItemEntity> items = null;
        try {
            queryBuilder.where()
                    .eq("group_id", groupId)
                    .and().gt("originalDateTimeLong", fromDate)
                    .and().isNull("dosageUnit");

            items = queryBuilder.query();
            if (items == null)
                return null;
            getScheduleData(items);

        } catch (SQLException e) {
            Mlog.e(tag, "getScheduleItemEntitysFromDateWithoutDosageValue", e);
        }

        return items;
    }

    /**
     * Latest taken item of a group by actual time; the parameter is a group id.
     */
    @Nullable
    public ScheduleItemEntity getLastTakenScheduleItemById(int groupId) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        ScheduleItemEntity item = null;
        try {
            queryBuilder.orderBy("actualDateTimeLong", false).where()
                    .eq("group_id", groupId)
                    .and().eq("status", "taken");

            item = queryBuilder.queryForFirst();
            if (item != null) {
                getScheduleData(item);
            }

        } catch (SQLException e) {
            Mlog.e(tag, "getLastTakenScheduleItemEntityById", e);
        }

        return item;
    }

    /**
     * Taken items of one group whose actual time lies in the inclusive range; descending=true
     * sorts latest first.
     */
    @Nullable
    public List<ScheduleItemEntity> getTakenItemsBetweenDates(int groupClientId, Date from, Date to, boolean descending) {
        List<ScheduleItemEntity> takenItemEntities = null;

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        // ORMLite's orderBy takes an ascending flag, so the caller's descending flag is inverted
        // here.
        boolean ascending = !descending;
        try {
            queryBuilder.orderBy("actualDateTimeLong", ascending).where()
                    .between("actualDateTimeLong", from, to)
                    .and().eq("group_id", groupClientId)
                    .and().eq("status", "taken")
                    .prepare();

            takenItemEntities = queryBuilder.query();

            if (takenItemEntities != null && !takenItemEntities.isEmpty()) {
                getScheduleData(takenItemEntities);
            }
        } catch (Exception e) {
            Mlog.e(tag, "getTakenItemsBeforeDateLimited", e);
        }

        return takenItemEntities;
    }

    /**
     * Finds items never acknowledged by the server (null serverEntityVersion) whose
     * clientEntityVersion is older than now minus beforeHours, then keeps those whose user's
     * server id equals ownerId.
     */
    @Nullable
    public List<ScheduleItemEntity> getUserNotSyncedToServerScheduleItem(long ownerId, int beforeHours) {

        List<ScheduleItemEntity> list = new ArrayList<>();
        try {

            Where<ScheduleItemEntity, Integer> where = helper.getScheduleDao().queryBuilder().where();

            Calendar beforeDate = Calendar.getInstance();
            beforeDate.setTime(TrueTime.now());
            // clientEntityVersion is compared with epoch milliseconds; with beforeHours = 24 and
            // now at 1,000,000,000 ms the cutoff is 1,000,000,000 − 86,400,000 = 913,600,000, so
            // only items last written before that qualify.
            beforeDate.add(Calendar.HOUR, -beforeHours);//only items older than the grace period


            PreparedQuery<ScheduleItemEntity> preparedQuery = where.and(
                    where.lt("clientEntityVersion", beforeDate.getTime().getTime()),
                    where.isNull("serverEntityVersion")
            ).prepare();

            List<ScheduleItemEntity> items = helper.getScheduleDao().query(preparedQuery);

            if (items == null)
                return null;

            getScheduleData(items);

            for (ScheduleItemEntity item : items) {
                UserEntity infiltrateUser = item.getGroup().getUser();
                // Ownership is matched on the user's server id, not the local id.
                if (infiltrateUser.getServerId() == ownerId)
                    list.add(item);
            }
            Mlog.v(tag, "getMineScheduleItemEntityAtTime - found not synced: " + list.size());

        } catch (SQLException e) {
            Mlog.e(tag, "getMineScheduleItemEntityAtTime", e);
        }

        return list;
    }

    /**
     * Pending, snoozed or missed items in the actual-time range whose user isMine and whose group
     * is active; null only when the query returned null.
     */
    @Nullable
    public List<ScheduleItemEntity> getMineScheduleItemBetweenDatesForNotification(Date fromDate, Date toDate) {
        List<ScheduleItemEntity> filteredItems = new ArrayList<>();
        Mlog.i(tag, "load from: " + fromDate.toString() + " to: " + toDate.toString());

        try {
            List<ScheduleItemEntity> items = getScheduleItems(fromDate, toDate);
            if (items == null) return null;

            for (ScheduleItemEntity item : items) {
                if (!item.getGroup().getUser().isMine() || !item.getGroup().isActive()) {
                    continue;
                }
                filteredItems.add(item);
            }
            Mlog.v(tag, "found alarms: " + filteredItems.size());

        } catch (SQLException e) {
            Mlog.e(tag, "getMineScheduleItemEntityBetweenDatesForNotification", e);
        }
        return filteredItems;
    }

    /**
     * Same source as the method above, but keeps items of active groups whose user isAlertedUser,
     * regardless of isMine.
     */
    @Nullable
    public List<ScheduleItemEntity> getAlertedUsersScheduleItemBetweenDatesForNotification(Date fromDate, Date toDate) {
        List<ScheduleItemEntity> filteredItems = new ArrayList<>();
        Mlog.i(tag, "load from: " + fromDate.toString() + " to: " + toDate.toString());

        try {
            List<ScheduleItemEntity> items = getScheduleItems(fromDate, toDate);
            if (items == null) return null;

            for (ScheduleItemEntity item : items) {
                if (!item.getGroup().isActive() || !item.getGroup().getUser().isAlertedUser()) {
                    continue;
                }
                filteredItems.add(item);
            }
            Mlog.v(tag, "found alarms: " + filteredItems.size());

        } catch (SQLException e) {
            Mlog.e(tag, "getMineScheduleItemEntityBetweenDatesForNotification", e);
        }
        return filteredItems;
    }

    /**
     * Shared loader for the two notification queries: actual time within the inclusive range,
     * status pending, snooze or missed, ascending, related rows loaded; errors go to the caller.
     */
    @Nullable
    private List<ScheduleItemEntity> getScheduleItems(Date fromDate, Date toDate) throws SQLException {
        Where<ScheduleItemEntity, Integer> where = helper.getScheduleDao()
                .queryBuilder()
                .orderBy("actualDateTimeLong", true)
                .where();

        PreparedQuery<ScheduleItemEntity> preparedQuery = where.and(
                where.between("actualDateTimeLong", fromDate, toDate),
                where.eq("status", "pending").or().eq("status", "snooze").or().eq("status", "missed")
        ).prepare();

        List<ScheduleItemEntity> items = helper.getScheduleDao().query(preparedQuery);
        getScheduleData(items);
        return items;
    }

    /**
     * True when a group has a scheduled, non-deleted item at exactly this original time; an error
     * reports false.
     */
    public boolean hasGroupScheduleItemAtTime(int groupIdClient, Date date) {

        QueryBuilder<ScheduleItemEntity, Integer> queryBuilder = helper.getScheduleDao().queryBuilder();
        ScheduleItemEntity item = null;
        try {
            PreparedQuery<ScheduleItemEntity> preparedQuery = queryBuilder.where()
                    .eq("originalDateTimeLong", date)
                    .and().eq("group_id", groupIdClient)
                    .and().eq("scheduled", true)
                    .and().ne("status", "deleted")
                    .prepare();

            item = helper.getScheduleDao().queryForFirst(preparedQuery);

        } catch (SQLException e) {
            Mlog.e(tag, "hasGroupScheduleItemEntityAtTime", e);
        }

        return item != null;
    }


    /**
     * Plain insert; failures are logged and rethrown.
     */
    public void addRefill(RefillEntity refillEntity) throws Exception {
        try {
            getHelper().getRefillDao().create(refillEntity);
        } catch (SQLException e) {
            Mlog.e(tag, "error addRefill", e);
            throw e;
        }
    }

    /**
     * Refills of one user, newest date first, each loaded through getRefillData; an empty list is
     * returned as is, and null only on error.
     */
    @Nullable
    public List<RefillEntity> getRefillListByUserId(int userClientId) {
        List<RefillEntity> refillList = null;
        QueryBuilder<RefillEntity, Integer> queryBuilder = helper.getRefillDao().queryBuilder();
        try {
            PreparedQuery<RefillEntity> preparedQuery = queryBuilder.orderBy("date", false).where()
                    .eq("user_id", userClientId)
                    .prepare();

            refillList = helper.getRefillDao().query(preparedQuery);
            if (refillList != null && refillList.size() > 0) {
                for (RefillEntity refillEntity : refillList) {
                    // getRefillData refreshes in place, so the list entries are updated even
                    // though the loop variable is only reassigned.
                    refillEntity = getRefillData(refillEntity);
                }
                return refillList;
            }
        } catch (SQLException e) {
            Mlog.e(tag, "getNoteListByUserId", e);
        }

        return refillList;
    }

    /**
     * Re-reads the refill, then its group and that group's medicine; a refill without a group ends
     * in an SQLException, which is rethrown.
     */
    public RefillEntity getRefillData(RefillEntity refill) throws SQLException {
        try {
            helper.getRefillDao().refresh(refill);
            if (refill.getGroup() == null) {
                throw new SQLException("error while trying to fetch RefillEntity data for RefillEntityId = " + refill.getId());
            }
            helper.getScheduleGroupDao().refresh(refill.getGroup());
            helper.getMedicineDao().refresh(refill.getGroup().getMedicine());
            return refill;
        } catch (SQLException e) {
            Mlog.e(tag, "getRefillData()", e);
            throw e;
        }
    }


    /**
     * Never returns null: any failure gives an empty list.
     */
    @NonNull
    public List<FeedCardStateEntity> getAllFeedDItemStates() {
        try {

            List<FeedCardStateEntity> feeds = helper.getFeedDbItemStatusDao().queryForAll();
            if (feeds == null)
                return new ArrayList<>();

            return feeds;

        } catch (SQLException e) {
            Mlog.e(tag, "getAllFeedDItemStates", e);
        } catch (Throwable e) {
            return new ArrayList<>();
        }

        return new ArrayList<>();
    }

    /**
     * Deletes every stored state with the same uniqueId, not only the first found, and then
     * inserts the new one.
     */
    public void replaceFeedDbItemState(FeedCardStateEntity feedDbItemStatus) {
        QueryBuilder<FeedCardStateEntity, Integer> queryBuilder = helper.getFeedDbItemStatusDao().queryBuilder();
        try {

            PreparedQuery<FeedCardStateEntity> preparedQuery = queryBuilder.where()
                    .eq("uniqueId", feedDbItemStatus.getUniqueId())
                    .prepare();

            FeedCardStateEntity existingfeedItem = helper.getFeedDbItemStatusDao().queryForFirst(preparedQuery);

            if (existingfeedItem != null) {
                Mlog.v(tag, "replaceFeedDbItemState: deleting existing new item " + feedDbItemStatus.getUniqueId());
                DeleteBuilder<FeedCardStateEntity, Integer> deleteBuilder = helper.getFeedDbItemStatusDao().deleteBuilder();
                deleteBuilder.where().eq("uniqueId", feedDbItemStatus.getUniqueId());
                helper.getFeedDbItemStatusDao().delete(deleteBuilder.prepare());
            }

            Mlog.v(tag, "replaceFeedDbItemState: adding new item " + feedDbItemStatus.getUniqueId());
            helper.getFeedDbItemStatusDao().create(feedDbItemStatus);

        } catch (SQLException e) {
            Mlog.e(tag, "replaceFeedDbItemState", e);
        }

    }

    /**
     * Deletes every state with this uniqueId; errors are logged.
     */
    public void deleteFeedDbItemStatus(String uniqueId) {
        try {
            DeleteBuilder<FeedCardStateEntity, Integer> deleteBuilder = helper.getFeedDbItemStatusDao().deleteBuilder();
            deleteBuilder.where().eq("uniqueId", uniqueId);
            helper.getFeedDbItemStatusDao().delete(deleteBuilder.prepare());
        } catch (Exception e) {
            Mlog.e(tag, "deleteFeedDbItemStatus", e);
        }
    }

    /**
     * Deletes states created before now minus the given number of days; for example 30 removes
     * everything whose createdAt is more than 30 calendar days before the current moment.
     */
    public void deleteFeedDbItemStatusOlder(int maxNumOfDaysForHistory) {
        try {
            Calendar oldestCalendar = Calendar.getInstance();
            oldestCalendar.add(Calendar.DAY_OF_MONTH, -maxNumOfDaysForHistory);

            DeleteBuilder<FeedCardStateEntity, Integer> deleteBuilder = helper.getFeedDbItemStatusDao().deleteBuilder();
            deleteBuilder.where().lt("createdAt", oldestCalendar.getTime());
            helper.getFeedDbItemStatusDao().delete(deleteBuilder.prepare());
        } catch (Exception e) {
            Mlog.e(tag, "deleteFeedDbItemStatusOlder", e);
        }
    }

    /**
     * Each medicine's groups are the groups that refer to it; a medicine with no group adds none.
     */
    @Nullable
    public List<ScheduleGroupEntity> getGroupsByExtId(String extId) {

        // The list is filled as matches are found, so on an error the groups collected so far are
        // returned.
        List<ScheduleGroupEntity> groups = new ArrayList<>();

        try {
            List<MedicineEntity> medicines = helper.getMedicineDao().queryForEq("extId", extId);
            // A null medicine result returns null, while no matching medicine returns the empty
            // list.
            if (medicines == null)
                return null;

            for (MedicineEntity medicine : medicines) {
                // Matches the group's medicine_id column against each medicine's local id and
                // loads each group's related rows.
                for (ScheduleGroupEntity group : helper.getScheduleGroupDao().queryForEq("medicine_id", medicine.getId())) {
                    groups.add(getGroupData(group));
                }
            }

        } catch (Exception e) {
            Mlog.e(tag, "getGroupsByExtId", e);
        }
        return groups;
    }

    /**
     * Groups whose status is DELETED; an error returns null without logging.
     */
    @Nullable
    public List<ScheduleGroupEntity> getDeletedGroups() {

        try {
            return helper.getScheduleGroupDao().queryForEq("status", GroupStatus.DELETED);

        } catch (SQLException e) {

            return null;
        }
    }

    /**
     * Loads each id through getScheduleDataById, skipping ids that are not positive, missing or
     * failed, so the result can be shorter than the input.
     */
    public List<ScheduleItemEntity> getItemsByIds(List<Integer> itemsId) {
        List<ScheduleItemEntity> items = new ArrayList<>();
        for (Integer id : itemsId) {
            ScheduleItemEntity item = getScheduleDataById(id);
            if (item != null)
                items.add(item);
        }
        return items;
    }

    /**
     * Inner checked exception used only as a Crashlytics report type when an item found pending
     * belongs to a group that is not active.
     */
    class NonActiveGroupWithActiveItemException extends Exception {
        public NonActiveGroupWithActiveItemException(String message) {
            super(message);
        }
    }

    /**
     * Checked exception offering the four usual Exception constructors: none, a message, a cause,
     * or both.
     */
    public static class UserExistsException extends Exception {
        public UserExistsException() {
        }

        public UserExistsException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }


        public UserExistsException(String detailMessage) {
            super(detailMessage);
        }

        public UserExistsException(Throwable throwable) {
            super(throwable);
        }
    }
}
