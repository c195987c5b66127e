/*
 * Builds and migrates the app's SQLite database through OrmLite. On a fresh install, onCreate
 * creates one table per entity class from its annotations. When the stored version is older,
 * onUpgrade enters a fall-through switch at that version and runs raw ALTER, CREATE, UPDATE and
 * DELETE statements up to DATABASE_VERSION. Some steps also reshape existing rows through private
 * helpers that read and write the SQLiteDatabase directly with cursors. onReset drops and
 * recreates the same eleven tables. Each DAO getter creates its DAO on first use and caches it in
 * a field, and the migrations use these DAOs only to call executeRaw.
 */
package com.zallavia.orm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.common.Mlog;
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
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The inherited SQLiteOpenHelper logic calls onCreate when no database file exists and onUpgrade
 * when the stored version is lower than the version passed to super. The schema from onCreate and
 * the schema from any full upgrade path must therefore end up with the same columns.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Changing this name makes the helper open a different file, which starts empty and goes
	 * through onCreate instead of onUpgrade.
	 */
	public static final String DATABASE_NAME = "mediapps.db";

	/**
	 * Each bump needs a matching case in onUpgrade. The last label, 77, is the step that takes a
	 * version-77 database to 78. For example, a device stored at 75 runs the statements under 75,
	 * 76 and 77, then reaches default.
	 */
	private static final int DATABASE_VERSION = 78;

	/**
	 * Each of the eleven DAO fields stays null until its getter first runs, then keeps that DAO
	 * for the life of the helper.
	 */
	private Dao<MedicineEntity, Integer> medicineDao = null;
	private Dao<ScheduleGroupEntity, Integer> scheduleGroupDao = null;
	private Dao<ScheduleItemEntity, Integer> scheduleDao = null;
	private Dao<UserEntity, Integer> userDao = null;
	private Dao<DoctorEntity, Integer> doctorDao = null;
	private Dao<AppointmentEntity, Integer> appointmentDao = null;
	private Dao<FeedItemEntity, Integer> feedDao = null;
	private Dao<FeedCardStateEntity, Integer> feedStateDao = null;
	private Dao<MeasurementReadingEntity, Integer> vitalsDao = null;
	private Dao<NoteEntity, Integer> noteDao = null;
	private Dao<RefillEntity, Integer> refillDao = null;

	public DatabaseHelper(Context context) {
		// A null cursor factory makes SQLite use its default cursor, and the version passed here
		// is what triggers onUpgrade on older installs.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// Tables come from the current entity annotations, so a new install gets the final schema
		// at once and skips every migration below.
		try {
			TableUtils.createTable(connectionSource, MedicineEntity.class);
			TableUtils.createTable(connectionSource, UserEntity.class);
			TableUtils.createTable(connectionSource, ScheduleGroupEntity.class);
			TableUtils.createTable(connectionSource, ScheduleItemEntity.class);
			TableUtils.createTable(connectionSource, FeedItemEntity.class);
			TableUtils.createTable(connectionSource, MeasurementReadingEntity.class);
			TableUtils.createTable(connectionSource, DoctorEntity.class);
			TableUtils.createTable(connectionSource, AppointmentEntity.class);
			TableUtils.createTable(connectionSource, NoteEntity.class);
			TableUtils.createTable(connectionSource, RefillEntity.class);
			TableUtils.createTable(connectionSource, FeedCardStateEntity.class);
		} catch (SQLException e) {
			Mlog.e(DatabaseHelper.class.getName(), "Can't create database", e);
			// Rethrowing as an unchecked exception makes opening the database fail instead of
			// leaving a helper with missing tables.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Mlog.i("DatabaseHelper", "Database version changed. upgrading database.");
			// each case falls through, so every later migration is applied as well
			switch (oldVersion) {
			// Version 1 is the oldest handled. Besides adding the column with default true, it
			// loads every user through the DAO and writes each one back with active set to true.
			case 1:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN activeItem boolean NOT NULL default true");
				for (UserEntity user : getUserDao().queryForAll()) {
					user.setActive(true);
					getUserDao().update(user);
				}
			case 2:
				getUserDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN continues boolean NOT NULL default false");
			case 3:
				getUserDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN lastInternalScheduleBeforeDelete int");
			case 4:
				getUserDao().executeRaw(
						"ALTER TABLE 'scheduleGroup' ADD COLUMN lastInternalScheduleBeforeDelete_id Integer default 0");
			case 5:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN childGroup_id Integer default 0");
			case 6:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN internalUser boolean NOT NULL default false");
			case 7:
				getUserDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN days int default 127");
			// Case 8 has no statements of its own, so a database at version 8 runs the version 9
			// step next.
			case 8:
			case 9:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN facebookId String");
			case 10:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN scheduled boolean NOT NULL default true");
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN scheduled boolean NOT NULL default true");

				// IF NOT EXISTS lets these index statements run without error when an index of
				// that name is already there.
				getScheduleGroupDao().executeRaw("CREATE INDEX IF NOT EXISTS scheduleGroup_startDate_idx ON scheduleGroup (startDate);");
				getScheduleGroupDao().executeRaw("CREATE INDEX IF NOT EXISTS scheduleGroup_serverId_idx ON scheduleGroup (serverId);");
				getScheduleGroupDao()
						.executeRaw("CREATE INDEX IF NOT EXISTS scheduleGroup_activeItem_idx ON scheduleGroup (activeItem);");
				getScheduleGroupDao()
						.executeRaw(
								"CREATE INDEX IF NOT EXISTS scheduleGroup_lastInternalScheduleBeforeDelete_id_idx ON scheduleGroup (lastInternalScheduleBeforeDelete_id);");
				getScheduleGroupDao().executeRaw(
						"CREATE INDEX IF NOT EXISTS scheduleGroup_childGroup_id_idx ON scheduleGroup (childGroup_id);");
				getScheduleGroupDao().executeRaw("CREATE INDEX IF NOT EXISTS scheduleGroup_continues_idx ON scheduleGroup (continues);");

				getScheduleDao().executeRaw("CREATE INDEX IF NOT EXISTS schedule_group_id_idx ON schedule (group_id);");
				getScheduleDao().executeRaw(
						"CREATE INDEX IF NOT EXISTS schedule_originalDateTime_idx ON schedule (originalDateTime);");
				getScheduleDao().executeRaw("CREATE INDEX IF NOT EXISTS schedule_status_idx ON schedule (status);");

				// This builder has no where clause, so it sets scheduled to true on every schedule
				// group row.
				UpdateBuilder<ScheduleGroupEntity, Integer> update = getScheduleGroupDao().updateBuilder();
				update.updateColumnValue("scheduled", true);
				update.update();
			case 11:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN country String");
			case 12:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN everyXDays int default 1");
			case 13:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN quantityString String");
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN quantity float");
			case 14:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN freeInstructions String");
			case 16:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'gender' int default 0");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'weight' int default 0");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'weightType' int default 0");
				// Existing users get inviterId -1 as the column default. updateInternalUsers then
				// overwrites it for internal users, so the column must be added before that call.
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'inviterId' int default -1");
				updateInternalUsers(db);
			case 17:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN currentPills float default -1");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN defaultPills int default -1");
			case 18:
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN sequence int");
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN notes String");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN notes String");
			case 19:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'platform_id' int default 0");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'national_id' String");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'national_id_country' String");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'protocol_id' int");
			case 20:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN cyclePillDays int default -1");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'scheduleGroup' ADD COLUMN cycleBreakDays int default -1");
				getScheduleGroupDao().executeRaw(
						"ALTER TABLE 'scheduleGroup' ADD COLUMN isCycleShowPlacebo boolean  NOT NULL default false");

				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN itemType int default 0");
			case 21:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'notifiedOnNotRegister' boolean default false");
			case 22:
				// updateUserStatuses classifies users by phone and by the inviterId filled in the
				// version 16 step. The three columns here must exist before it runs, because it
				// writes relationType and then deletes rows still marked UNDEFINED.
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'relationType' String NOT NULL default 'UNDEFINED'");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'inviteCode' String");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'isPendingUser' boolean NOT NULL default false");
				updateUserStatuses(db);
			case 23:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN doseValue float default '-1'");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN doseType float int default '-1'");

				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'changingDoseDateStart' int");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'changingDoseValIncrement' float default 0");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'changingDoseValEnd' float default '-1'");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'changingDoseDaysInterval' int default 1");

				// This pair has its own try, so a failure on the protocol table is swallowed here
				// and does not reach the outer catch that aborts the whole upgrade.
				try {
					getScheduleGroupDao().executeRaw("ALTER TABLE 'protocol' ADD COLUMN 'treatmentStartDateOriginal' date");
					getScheduleGroupDao().executeRaw("ALTER TABLE 'protocol' ADD COLUMN 'treatmentStartDateActual' date");
				} catch (SQLException e) {
					// errors on the protocol table are ignored
				}
			case 24:
				Mlog.w("dbhelper", "removing ALL 'deleted' items");
				// Schedule rows with status 'deleted' are removed for good before the feed and
				// vitals tables are created.
				getScheduleDao().executeRaw("DELETE FROM 'schedule' WHERE status = 'deleted';");
				// Feed and vitals are created with raw SQL rather than TableUtils. Later steps add
				// columns to them by name, so the table names here must match the ones those ALTER
				// statements use.
				getScheduleDao()
						.executeRaw(
								"CREATE TABLE `feed` (`uniqueId` VARCHAR NOT NULL , `type` VARCHAR NOT NULL , `jsonData` VARCHAR NOT NULL , `isUnread` SMALLINT , `timestamp` BIGINT , `sortOrder` INTEGER , `isLocal` SMALLINT , `id` INTEGER PRIMARY KEY AUTOINCREMENT )");
				getScheduleDao().executeRaw("CREATE INDEX `feed_isLocal_idx` ON `feed` ( `isLocal` )");
				getScheduleDao().executeRaw("CREATE INDEX `feed_type_idx` ON `feed` ( `type` )");
				getScheduleDao().executeRaw("CREATE UNIQUE INDEX `feed_uniqueId_idx` ON `feed` ( `uniqueId` )");

				getScheduleDao()
						.executeRaw(
								"CREATE TABLE `vitals` (`id` VARCHAR , `type` VARCHAR NOT NULL , `timestamp` BIGINT NOT NULL , `value` FLOAT NOT NULL , PRIMARY KEY (`id`) )");
				getScheduleDao().executeRaw("CREATE INDEX `vitals_timestamp_idx` ON `vitals` ( `timestamp` )");
				getScheduleDao().executeRaw("CREATE INDEX `vitals_type_idx` ON `vitals` ( `type` )");
			case 25:
				// Every existing group first gets status ACTIVE from the column default.
				// updateGroupStatus then rewrites it from activeItem, so the column must exist
				// before that call.
				getScheduleGroupDao().executeRaw(
						"ALTER TABLE 'schedulegroup' ADD COLUMN 'status' VARCHAR NOT NULL default 'ACTIVE'");
				updateGroupStatus(db);
			case 26:

				// Deletes through Android's SQLiteDatabase rather than a DAO. Only feed rows whose
				// uniqueId equals that exact text are removed.
				db.delete("feed", "uniqueId = 'glucose levels'", null);
			case 27:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'reminderType' INT NOT NULL default '0'");
				getScheduleGroupDao().executeRaw(
						"ALTER TABLE 'schedulegroup' ADD COLUMN 'reminderNumber' FLOAT NOT NULL default '0'");

				try {
					// Counts commas to find how many reminder times a group has. For example,
					// "08:00,14:00,20:00" is 17 characters long and 15 without commas, so the
					// result is 17 - 15 + 1 = 3. Rows with a null string keep the column default
					// 0.
					getScheduleGroupDao()
							.executeRaw(
									"update 'schedulegroup' set reminderNumber = LENGTH(consumptionHoursString) - LENGTH(REPLACE(consumptionHoursString, ',', '')) + 1 WHERE consumptionHoursString IS NOT NULL");
				} catch (SQLException e) {
					// A failure here is logged and swallowed, so the remaining steps still run.
					Mlog.e("dbhelper", "Can't update reminderNumber");
				}
			case 28:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'doctor_id' String ");

				// Doctor and appointment tables are created by hand, and later steps such as 34,
				// 43, 72 and 74 alter them by these exact names.
				getDoctorDao()
						.executeRaw(
								"CREATE TABLE 'zallaviaDoctor' ('email' VARCHAR , 'id' VARCHAR , 'imageName' VARCHAR , 'name' VARCHAR , 'phoneNumber' VARCHAR , 'userId' INTEGER , PRIMARY KEY ('id') )");
				getDoctorDao()
						.executeRaw(
								"CREATE TABLE 'zallaviaAppointment' ('title' VARCHAR , 'doctor_id' VARCHAR , 'id' VARCHAR , 'notes' VARCHAR , 'summary' VARCHAR , 'serialNumber' INTEGER , 'reminder' BIGINT , 'date' BIGINT , 'userId' INTEGER , PRIMARY KEY ('id') )");
			case 29:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'customScheduleType' String ");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'customScheduleJson' String ");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'conditionId' String ");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'promoCode' String ");
			case 30:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'firstName' String ");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'lastName' String ");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'zipCode' String ");
				updateUserNames(db);
			case 31:
			case 32:
				// Cases 31 and 32 share this block, but revertArabicSupport runs only when the
				// stored version is exactly 32. A database coming from 31 or earlier passes
				// through and only logs.
				Mlog.w("dbhelper", "Running v32 upgrade. Old version = " + oldVersion + ", new version = " + newVersion);
				if (oldVersion == 32) {
					Mlog.w("dbhelper", "Running revert procedure");
					revertArabicSupport();
					Mlog.w("dbhelper", "revert procedure done. Triggering SET_NEXT_ALARM");
				}

			case 33:
				// Existing vitals rows get the column default for reportingPlatform, while the
				// other two new columns start as null.
				getMeasurementItemDao().executeRaw(
						"ALTER TABLE 'vitals' ADD COLUMN 'reportingPlatform' String DEFAULT 'ZallaVia'");
				getMeasurementItemDao().executeRaw("ALTER TABLE 'vitals' ADD COLUMN 'reportingApp' String");
				getMeasurementItemDao().executeRaw("ALTER TABLE 'vitals' ADD COLUMN 'notes' String");
			case 34:
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN 'speciality' String");
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN 'address' String");
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN 'phoneType1' String");
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN 'phoneType2' String");
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN 'phoneType3' String");
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN 'phone2' String");
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN 'phone3' String");
				// Only doctors with a phone number get a type for that number, so phoneType1 stays
				// null for doctors without one.
				getDoctorDao().executeRaw(
						"UPDATE 'zallaviaDoctor' SET phoneType1 = 'Office' WHERE phoneNumber IS NOT NULL");

				getAppointmentDao().executeRaw("ALTER TABLE 'zallaviaAppointment' ADD COLUMN 'location' String");

				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'backgroundId' int default 0");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'colorId' int default 0");

				// RANDOM() % 8 yields a value from -7 to 7, and ABS maps it to 0 to 7. Each
				// non-default user gets its own random background and color, and the default user
				// keeps 0. For example, a RANDOM() result ending in -13 gives -13 % 8 = -5, and
				// ABS turns that into 5.
				getUserDao().executeRaw("UPDATE USER set backgroundId = ABS((RANDOM() % 8)) WHERE defaultUser = 0");
				getUserDao().executeRaw("UPDATE USER set colorId = ABS((RANDOM() % 8)) WHERE defaultUser = 0");

			case 35:
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN 'extId' String");
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN 'ndcCode' String");
			case 36:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'isWatchUser' boolean");
			case 37:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'medFriendEmail' String");
			case 38:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'authToken' String");
			case 39:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'humanApiPublicToken' String");
			case 40:
				getScheduleGroupDao()
						.executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'startConsumptionHourString' String");
			case 41:
				getNoteDao()
						.executeRaw(
								"CREATE TABLE 'notes' ('noteId' VARCHAR , 'noteType' VARCHAR , 'userId' INTEGER , 'text' VARCHAR , 'date' BIGINT, 'id' INTEGER PRIMARY KEY AUTOINCREMENT )");
			case 42:
				// Existing schedule rows get 1 for the new scheduled column through its default.
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'scheduled' boolean default 1");
			case 43:
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN 'visitHours' String");
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN 'photoUrl' String");
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN 'title' String");
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN 'userGenerated' INTEGER default 1");
			case 44:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'rxNumber' String");
				// The refill table holds the group and user ids as plain integers, and the two
				// money columns default to zero.
				getRefillDao()
						.executeRaw(
								"CREATE TABLE 'refill' ('id' INTEGER PRIMARY KEY AUTOINCREMENT, 'refill_id' TEXT NOT NULL, 'group_id' INTEGER ,"
										+ " 'user_id' INTEGER, 'amount' FLOAT NOT NULL default '0' , 'price' FLOAT NOT NULL default '0' , 'currency' TEXT ,"
										+ "'date' BIGINT , 'created' BIGINT)");
			case 45:
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'location' String DEFAULT NULL");
			case 46:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'tag' String");
			case 47:
				// The feed card state table is created without isLiked and isShared, which the
				// version 50 step adds right after.
				getFeedDbItemStatusDao()
						.executeRaw(
								"CREATE TABLE 'feedCardStates' ('uniqueId' VARCHAR , 'type' VARCHAR , "
										+ "'isRead' INTEGER default 0, 'isDismissed' INTEGER default 0, "
										+ "'createdAt' BIGINT, 'updatedAt' BIGINT)");
			case 48:
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN 'hasLeaflet' boolean");
			case 49:
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN 'vucaVideoUrl' String");
			case 50:
				getMedicineDao().executeRaw("ALTER TABLE 'feedCardStates' ADD COLUMN 'isLiked' boolean default 0");
				getMedicineDao().executeRaw("ALTER TABLE 'feedCardStates' ADD COLUMN 'isShared' boolean default 0");
			case 51:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'rxRefillPillsTime' String");

				// The value is bound as a parameter. Only groups with a pill count (defaultPills
				// >= 0, where the version 17 default is -1) get the 11:00 refill time.
				getScheduleGroupDao().executeRaw("UPDATE 'schedulegroup' SET rxRefillPillsTime = ? WHERE defaultPills >= 0", "11:00");
			case 53:
				// Each try block stops at its first failing statement, prints it and moves on. A
				// database coming through version 51 already has the columns from steps 50 and 51,
				// so the second block's ALTERs fail on a duplicate column and are swallowed. For a
				// database stored at exactly 53, the same statements add the columns.
				try {
					getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'fourWeeksPattern' INTEGER default 0");
					getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'schedulingStartDate' date");
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					getMedicineDao().executeRaw("ALTER TABLE 'feedCardStates' ADD COLUMN 'isLiked' boolean default 0");
					getMedicineDao().executeRaw("ALTER TABLE 'feedCardStates' ADD COLUMN 'isShared' boolean default 0");

					getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'rxRefillPillsTime' String");
					getScheduleGroupDao().executeRaw("UPDATE 'schedulegroup' SET rxRefillPillsTime = ? WHERE defaultPills >= 0",
							"11:00");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			case 55:
				// The vitals table gains a second reading value and a unit, both null for existing
				// rows.
				getMeasurementItemDao().executeRaw("ALTER TABLE 'vitals' ADD COLUMN 'secondValue' float");
				getMeasurementItemDao().executeRaw("ALTER TABLE 'vitals' ADD COLUMN 'unit' String");
			case 56:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'itemsCreatedAt' INTEGER");
			case 58:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'customImageName' STRING");
			case 59:
				// Three numeric time columns are added to schedule rows and left null for existing
				// data.
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN originalDateTimeLong INTEGER");
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN actualDateTimeLong INTEGER");
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'creationDate' BIGINT");
			case 60:
				getScheduleDao()
						.executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'lastReminderAt' BIGINT default NULL");
			case 61:
				getScheduleDao()
						.executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'autoSnoozedTo' BIGINT default NULL");
			case 62:
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'neuraEvent' String");
			case 63:
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'source' String");
			case 64:
				getScheduleDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'uuid' String");
			case 65:
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN 'form' String");
			case 66:
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN 'dosageUnit' String");
			case 67:
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN 'strengthUnit' String");
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN 'strengthValue' String");
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN 'strengthPerVolumeValue' String");
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN 'strengthPerVolumeUnit' String");
				
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'dosageUnit' String");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'dosageValue' String");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'form' String");
				
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'dosageUnit' String");
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'dosageValue' float");
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'strengthValue' String");
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'strengthUnit' String");
			case 68:
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'birthDate' String");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'marketingEmailConsent' BIGINT");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'marketingSmsConsent' BIGINT");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'lastUpdate' BIGINT");
			case 69:
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'metadata' String");
			case 70:
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'clientEntityVersion' BIGINT");
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'serverEntityVersion' BIGINT");
				// Every existing schedule row gets the same value in one statement. The client and
				// server columns come from two separate TrueTime.now() calls, so the two values
				// can differ by the time between the calls.
				getScheduleDao().executeRaw("UPDATE 'schedule' set clientEntityVersion = " + TrueTime.now().getTime());
				getScheduleDao().executeRaw("UPDATE 'schedule' set serverEntityVersion = " + TrueTime.now().getTime());
				// These index statements have no IF NOT EXISTS, so an index with the same name
				// already present fails the statement and the outer catch aborts the upgrade.
				getScheduleDao().executeRaw("CREATE INDEX 'schedule_serverEntityVersion_idx' ON 'schedule' ( 'serverEntityVersion' ) ");
				getScheduleDao().executeRaw("CREATE INDEX 'schedule_clientEntityVersion_idx' ON 'schedule' ( 'clientEntityVersion' ) ");
			case 71:
				// This step issues schedulegroup statements through the schedule DAO, because
				// executeRaw runs the text as written whatever table the DAO maps. Otherwise it
				// repeats the version 70 stamping and indexing for groups.
				getScheduleDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'clientEntityVersion' BIGINT");
				getScheduleDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'serverEntityVersion' BIGINT");
				getScheduleDao().executeRaw("UPDATE 'schedulegroup' set clientEntityVersion = " + TrueTime.now().getTime());
				getScheduleDao().executeRaw("UPDATE 'schedulegroup' set serverEntityVersion = " + TrueTime.now().getTime());
				getScheduleDao().executeRaw(
						"CREATE INDEX 'schedulegroup_serverEntityVersion_idx' ON 'schedulegroup' ( 'serverEntityVersion' ) ");
				getScheduleDao().executeRaw(
						"CREATE INDEX 'schedulegroup_clientEntityVersion_idx' ON 'schedulegroup' ( 'clientEntityVersion' ) ");
			case 72:
				getAppointmentDao().executeRaw("ALTER TABLE 'zallaviaAppointment' ADD COLUMN 'phoneCalendarEventId' BIGINT");
				getAppointmentDao().executeRaw("ALTER TABLE 'zallaviaAppointment' ADD COLUMN 'tags' String");
			case 73:
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'metadata' String DEFAULT NULL");
			case 74:
				// Every existing row in the nine listed tables gets encryptVersion 0 through the
				// column default.
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN encryptVersion Integer default 0");;
				getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN encryptVersion Integer default 0");
				getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN encryptVersion Integer default 0");
				getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN encryptVersion Integer default 0");
				getAppointmentDao().executeRaw("ALTER TABLE 'zallaviaAppointment' ADD COLUMN encryptVersion Integer default 0");
				getDoctorDao().executeRaw("ALTER TABLE 'zallaviaDoctor' ADD COLUMN encryptVersion Integer default 0");
				getFeedCardDao().executeRaw("ALTER TABLE 'feed' ADD COLUMN encryptVersion Integer default 0");
				getNoteDao().executeRaw("ALTER TABLE 'notes' ADD COLUMN encryptVersion Integer default 0");
				getMeasurementItemDao().executeRaw("ALTER TABLE 'vitals' ADD COLUMN encryptVersion Integer default 0");

			case 75:
				// The default user id is resolved before the ALTER so that existing vitals rows
				// take it as their column default. For example, if the default user's id is 5, the
				// statement ends in "default 5" and every existing reading gets userClientId 5. If
				// no default user is found, the value is 1.
				int defaultUserId = getDefaultUserId(db);
				getMeasurementItemDao().executeRaw("ALTER TABLE 'vitals' ADD COLUMN 'userClientId' int default " + defaultUserId);
			case 76:
				// Catching Exception rather than SQLException means any failure adding this column
				// is swallowed and the version 77 step still runs.
				try {
					getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN branchUrl String default NULL");
				} catch (Exception e) {
					// failures adding branchUrl are ignored
				}
			case 77:  
				// Three nullable address columns are added to user rows.
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'state' String default NULL");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'address' String default NULL");
				getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'city' String default NULL");
			// A stored version with no matching label, or one already at the current version,
			// lands here and changes nothing.
			default:
				break;
			}
		} catch (SQLException e) {
			// Any SQLException not caught inside a case ends the switch at that statement. It is
			// logged and reported to Crashlytics with both versions, then rethrown.
			// SQLiteOpenHelper runs onUpgrade inside a transaction, so the throw rolls back the
			// partial migration and the stored version stays at oldVersion.
			Mlog.e("dbhelper", "Can't upgrade databases", e);
			FirebaseCrashlytics.getInstance().recordException(new Exception("Error upgrading database from " + oldVersion + " to " + newVersion, e));
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * @param db
	 * @return	the id of the default user, or 1 if none is found
	 */
	private int getDefaultUserId(SQLiteDatabase db)  
	{
		// This fallback is returned both when no row has defaultUser = 1 and when the query
		// throws.
		int defaultUserId = 1;
		try {
			// Takes the first matching row, so if several users are marked default, the id comes
			// from whichever row the cursor returns first.
			Cursor cursor = db.query("user", new String[]{"id"}, "defaultUser = 1", null, null, null, null);
			if(cursor.moveToFirst())
				defaultUserId = cursor.getInt( cursor.getColumnIndex("id"));

			cursor.close();
		} catch (Exception e) {
			// The failure is logged and swallowed, so onUpgrade continues with the fallback id.
			Mlog.e("DatabaseHelper", "getDefaultUserId", e, true); 
		}
		return defaultUserId;
		
	}

	/**
	 * Adds text date columns to schedule, medicine, schedulegroup and user, indexes two of them,
	 * then fills each one from its matching epoch-millisecond column. Each table's work has its
	 * own try, so a failing statement (for example, a column that already exists) skips only the
	 * rest of that block, and every error is logged but not rethrown.
	 */
	private void revertArabicSupport() {
		try {
			Mlog.v("dbhelper", "alter 'schedule'");
			getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'originalDateTime' VARCHAR ");
			getScheduleDao().executeRaw("ALTER TABLE 'schedule' ADD COLUMN 'actualDateTime' VARCHAR ");
			getScheduleDao().executeRaw("CREATE INDEX 'schedule_originalDateTimee_idx' ON 'schedule' ( 'originalDateTime' ) ");
			getScheduleDao().executeRaw("CREATE INDEX 'schedule_actualDateTime_idx' ON 'schedule' ( 'actualDateTime' ) ");
		} catch (SQLException e) {
			Mlog.e("dbhelper", "alter 'schedule': error", e);
		}

		try {
			Mlog.v("dbhelper", "alter 'medicine'");
			getMedicineDao().executeRaw("ALTER TABLE 'medicine' ADD COLUMN 'created' VARCHAR ");
		} catch (SQLException e) {
			Mlog.e("dbhelper", "alter 'medicine': error", e);
		}

		try {
			Mlog.v("dbhelper", "alter 'schedulegroup'");
			getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'created' VARCHAR ");
			getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'startDate' VARCHAR ");
			getScheduleGroupDao().executeRaw("ALTER TABLE 'schedulegroup' ADD COLUMN 'changingDoseDateStart' VARCHAR ");
			getScheduleGroupDao().executeRaw(
					"CREATE INDEX 'schedulegroup_changingDoseDateStart_idx' ON 'schedulegroup' ( 'changingDoseDateStart' ) ");
		} catch (SQLException e) {
			Mlog.e("dbhelper", "alter 'schedulegroup': error", e);
		}

		try {
			Mlog.v("dbhelper", "alter 'user'");
			getUserDao().executeRaw("ALTER TABLE 'user' ADD COLUMN 'created' VARCHAR ");
		} catch (SQLException e) {
			Mlog.e("dbhelper", "alter 'user': error", e);
		}
		// fill the text date columns from the epoch millisecond columns
		try {
			Mlog.v("dbhelper", "update 'schedule'");
			// Fills only rows where the text value is null and the millisecond value exists. For
			// example, a newOriginalDateTime of 90061000 divides to 90061 seconds, which is
			// 1970-01-02 01:01:01 UTC before the 'localtime' shift. %f gives seconds as "01.000",
			// and the appended "000" makes the final form "1970-01-02 01:01:01.000000".
			getScheduleDao().executeRaw(
					"UPDATE 'schedule' SET originalDateTime  =  strftime('%Y-%m-%d %H:%M:%f000', newOriginalDateTime / 1000, 'unixepoch','localtime') "
							+ "WHERE originalDateTime IS NULL AND newOriginalDateTime IS NOT NULL");
			getScheduleDao().executeRaw(
					"UPDATE 'schedule' SET actualDateTime  =  strftime('%Y-%m-%d %H:%M:%f000', newActualDateTime / 1000, 'unixepoch','localtime') "
							+ "WHERE actualDateTime IS NULL AND newActualDateTime IS NOT NULL");
		} catch (SQLException e) {
			Mlog.e("dbhelper", "update 'schedule': error", e);
		}
		try {
			Mlog.v("dbhelper", "update 'medicine'");
			// Same conversion for medicine creation times, under the same null checks.
			getMedicineDao()
					.executeRaw(
							"UPDATE 'medicine' SET created  =  strftime('%Y-%m-%d %H:%M:%f000', newCreated / 1000, 'unixepoch','localtime') "
									+ "WHERE created IS NULL AND newCreated IS NOT NULL");

		} catch (SQLException e) {
			Mlog.e("dbhelper", "update 'medicine' error", e);
		}
		try {
			Mlog.v("dbhelper", "update 'schedulegroup'");
			// Three group date columns are converted in one block, so a failure on created skips
			// startDate and changingDoseDateStart too.
			getScheduleGroupDao().executeRaw(
					"UPDATE 'schedulegroup' SET created  =  strftime('%Y-%m-%d %H:%M:%f000', newCreated / 1000, 'unixepoch','localtime') "
							+ "WHERE created IS NULL AND newCreated IS NOT NULL");
			getScheduleGroupDao()
					.executeRaw(
							"UPDATE 'schedulegroup' SET startDate  =  strftime('%Y-%m-%d %H:%M:%f000', newStartDate / 1000, 'unixepoch','localtime') "
									+ "WHERE startDate IS NULL AND newStartDate IS NOT NULL");
			getScheduleGroupDao()
					.executeRaw(
							"UPDATE 'schedulegroup' SET changingDoseDateStart  =  strftime('%Y-%m-%d %H:%M:%f000', newChangingDoseDateStart / 1000, 'unixepoch','localtime') "
									+ "WHERE changingDoseDateStart IS NULL AND newChangingDoseDateStart IS NOT NULL");
		} catch (SQLException e) {
			Mlog.e("dbhelper", "update 'schedulegroup' error", e);
		}
		try {
			Mlog.v("dbhelper", "update 'user'");
			// Same conversion for user creation times, in its own block so earlier failures do not
			// skip it.
			getUserDao()
					.executeRaw(
							"UPDATE 'user' SET created  =  strftime('%Y-%m-%d %H:%M:%f000', newCreated / 1000, 'unixepoch','localtime') "
									+ "WHERE created IS NULL AND newCreated IS NOT NULL");
		} catch (SQLException e) {
			Mlog.e("dbhelper", "update 'user'", e);
		}
	}

	/**
	 * Sets relationType for every user from phone, inviterId and the default user's serverId. Any
	 * exception inside is logged and swallowed, so onUpgrade continues even if only part of the
	 * users were updated.
	 */
	private void updateUserStatuses(SQLiteDatabase db) throws SQLException {
		try {
			int meId = -1;
			// meId stays -1 when no default user exists, and this value is compared against each
			// user's inviterId below.
			Cursor cr = db.query("user", new String[] { "serverId" }, "defaultUser = 1", null, null, null, null);
			if (cr.moveToFirst()) {
				meId = cr.getInt(cr.getColumnIndex("serverId"));
			}
			cr.close();

			String sql = "UPDATE 'user' SET 'relationType' = ? WHERE defaultUser = 1";
			db.execSQL(sql, new String[] { "ME" });;

			// Walks every non-default user and writes one relationType per row, by id.
			cr = db.query("user", null, "defaultUser = 0", null, null, null, null);
			while (cr.moveToNext()) {
				RELATION_TYPE status = RELATION_TYPE.UNDEFINED;

				int sId = cr.getInt(cr.getColumnIndex("id"));
				String phone = cr.getString(cr.getColumnIndex("phone"));
				int inviterId = cr.getInt(cr.getColumnIndex("inviterId"));

				// A phone number wins over inviterId. When there is no phone, inviterId 0 still
				// means MED_FRIEND, a match with meId means INTERNAL, and anything else means
				// INTERNAL_NOT_MINE. For example, with meId 42, a phoneless user with inviterId 42
				// becomes INTERNAL, and one left at the version 16 default of -1 becomes
				// INTERNAL_NOT_MINE.
				if (!TextUtils.isEmpty(phone)) {
					status = RELATION_TYPE.MED_FRIEND;
				} else {
					if (inviterId == 0) {
						status = RELATION_TYPE.MED_FRIEND;
					} else if (inviterId == meId) {
						status = RELATION_TYPE.INTERNAL;
					} else {
						status = RELATION_TYPE.INTERNAL_NOT_MINE;
					}
				}
				Mlog.v("db", "updating user " + sId + " to status " + status + " phone " + phone);
				sql = "UPDATE 'user' SET 'relationType' = ? WHERE id = ?";

				db.execSQL(sql, new String[] { status.toString(), String.valueOf(sId) });
			}
			cr.close();

			// remove users whose relation type is still undefined
			sql = "DELETE FROM 'user' WHERE relationType = 'UNDEFINED'";
			// After the loop, rows with defaultUser 0 or 1 all hold a value other than UNDEFINED.
			// The delete therefore reaches only rows matching neither condition, or any rows left
			// unprocessed if the loop did not finish.
			db.execSQL(sql);
		} catch (Exception e) {
			Mlog.e("DatabaseHelper", "updateUserStatuses()", e);
		}
	}

	/**
	 * Splits each user's name at the first space into firstName and lastName. For example, "Ana
	 * Maria Lopez" gives "Ana" and "Maria Lopez", and "Cher" gives "Cher" and an empty last name.
	 * Null or blank names leave both columns null, and exceptions are logged and swallowed.
	 */
	private void updateUserNames(SQLiteDatabase db) throws SQLException {
		try {
			Cursor cr = db.query("user", null, null, null, null, null, null);
			while (cr.moveToNext()) {
				String name = cr.getString(cr.getColumnIndex("name"));
				int sId = cr.getInt(cr.getColumnIndex("id"));
				if (name != null && name.trim().length() > 0) {
					String first = name;
					String last = "";
					// The space test runs on the untrimmed name, so " Bob" gives an empty first
					// name and "Bob" as the last name.
					if (name.indexOf(" ") != -1) {
						first = name.substring(0, name.indexOf(" "));
						last = name.substring(name.indexOf(" ") + 1);
					}

					String sql = "UPDATE 'user' SET 'firstName' = ?, 'lastName' = ? where id = ?";

					db.execSQL(sql, new String[] { first, last, String.valueOf(sId) });
				}
			}
			cr.close();
		} catch (Exception e) {
			Mlog.e("DatabaseHelper", "updateUserStatuses()", e);
		}
	}

	/**
	 * Points inviterId of every internal non-default user at the default user's serverId, or at -1
	 * when there is none. Because this runs in the version 16 step, updateUserStatuses in the
	 * version 22 step later sees those phoneless users as INTERNAL.
	 */
	private void updateInternalUsers(SQLiteDatabase db) {
		Cursor cr = null;
		try {
			int meId = -1;
			cr = db.query("user", new String[] { "serverId" }, "defaultUser = 1", null, null, null, null);
			if (cr.moveToFirst()) {
				meId = cr.getInt(cr.getColumnIndex("serverId"));
			}

			String sql = "UPDATE 'user' SET 'inviterId' = ? WHERE defaultUser = 0 AND internalUser = 1";

			db.execSQL(sql, new String[] { String.valueOf(meId) });;

		} catch (Exception e) {
			Mlog.e("DatabaseHelper", "updateInternalUsers()", e);
		} finally {
			// The finally block closes the cursor on both the normal and the exception path.
			if (cr != null) {
				cr.close();
			}
		}
	}

	/**
	 * Derives the new status column from activeItem: 0 becomes DELETED and 1 becomes ACTIVE. Rows
	 * with any other activeItem value keep the column default ACTIVE. The two update counts are
	 * only logged, and exceptions are swallowed.
	 */
	private void updateGroupStatus(SQLiteDatabase db) throws SQLException {
		try {
			Mlog.v("", "DatabaseHelper: running group status update SQL");

			// SQLite matches table names without regard to case, so this reaches the same table
			// the raw statements call schedulegroup.
			String tableToUpdate = "scheduleGroup";
			ContentValues deletedItems = new ContentValues();
			deletedItems.put("status", "DELETED");
			int result = db.update(tableToUpdate, deletedItems, "activeItem = 0", null);
			Mlog.v("", "DatabaseHelper: converted 'deleted' groups: " + result);

			ContentValues activeItems = new ContentValues();
			activeItems.put("status", "ACTIVE");
			result = db.update(tableToUpdate, activeItems, "activeItem = 1", null);
			Mlog.v("", "DatabaseHelper: converted 'active' groups: " + result);
		} catch (Exception e) {
			Mlog.e("DatabaseHelper", "updateGroupStatus", e);
		}
	}

	/**
	 * Drops all tables and creates them again
	 */
	public void onReset() {
		// Dropping with ignoreErrors set to true lets a missing table pass without stopping the
		// reset. Every row in all eleven tables is lost, and the tables come back from the current
		// entity annotations. Any SQLException becomes an unchecked exception.
		try {
			Mlog.i("DatabaseHelper", "Dropping database.");
			TableUtils.dropTable(connectionSource, MedicineEntity.class, true);
			TableUtils.dropTable(connectionSource, ScheduleGroupEntity.class, true);
			TableUtils.dropTable(connectionSource, UserEntity.class, true);
			TableUtils.dropTable(connectionSource, ScheduleItemEntity.class, true);
			TableUtils.dropTable(connectionSource, FeedItemEntity.class, true);
			TableUtils.dropTable(connectionSource, MeasurementReadingEntity.class, true);
			TableUtils.dropTable(connectionSource, DoctorEntity.class, true);
			TableUtils.dropTable(connectionSource, AppointmentEntity.class, true);
			TableUtils.dropTable(connectionSource, NoteEntity.class, true);
			TableUtils.dropTable(connectionSource, RefillEntity.class, true);
			TableUtils.dropTable(connectionSource, FeedCardStateEntity.class, true);

			// Tables are recreated only after all drops, in the same order onCreate uses.
			TableUtils.createTable(connectionSource, MedicineEntity.class);
			TableUtils.createTable(connectionSource, UserEntity.class);
			TableUtils.createTable(connectionSource, ScheduleGroupEntity.class);
			TableUtils.createTable(connectionSource, ScheduleItemEntity.class);
			TableUtils.createTable(connectionSource, FeedItemEntity.class);
			TableUtils.createTable(connectionSource, MeasurementReadingEntity.class);
			TableUtils.createTable(connectionSource, DoctorEntity.class);
			TableUtils.createTable(connectionSource, AppointmentEntity.class);
			TableUtils.createTable(connectionSource, NoteEntity.class);
			TableUtils.createTable(connectionSource, RefillEntity.class);
			TableUtils.createTable(connectionSource, FeedCardStateEntity.class);
		} catch (SQLException e) {
			Mlog.e("DatabaseHelper", "Can't drop databases", e);
			throw new RuntimeException(e);
		}

	}

	/**
	 * Creates the DAO once and caches it. If getDao throws, the stack trace is printed and null is
	 * returned, and the next call tries again because the field is still null.
	 */
	public Dao<MedicineEntity, Integer> getMedicineDao() {
		if (medicineDao == null) {
			try {
				medicineDao = getDao(MedicineEntity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return medicineDao;
	}

	/**
	 * Most user-table statements in onUpgrade go through this DAO, including several that alter
	 * other tables through executeRaw.
	 */
	public Dao<UserEntity, Integer> getUserDao() {
		if (userDao == null) {
			try {
				userDao = getDao(UserEntity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return userDao;
	}

	/**
	 * Used for most scheduleGroup statements and for some that touch schedule and protocol.
	 */
	public Dao<ScheduleGroupEntity, Integer> getScheduleGroupDao() {
		if (scheduleGroupDao == null) {
			try {
				scheduleGroupDao = getDao(ScheduleGroupEntity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return scheduleGroupDao;
	}

	/**
	 * Shares the lazy caching rule of the other getters: null on failure, retried on the next
	 * call.
	 */
	public Dao<DoctorEntity, Integer> getDoctorDao() {
		if (doctorDao == null) {
			try {
				doctorDao = getDao(DoctorEntity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return doctorDao;
	}

	/**
	 * Cached in appointmentDao and used in onUpgrade for the appointment table's later columns.
	 */
	public Dao<AppointmentEntity, Integer> getAppointmentDao() {
		if (appointmentDao == null) {
			try {
				appointmentDao = getDao(AppointmentEntity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return appointmentDao;
	}

	/**
	 * Also used in onUpgrade for statements on schedulegroup and for creating the feed and vitals
	 * tables.
	 */
	public Dao<ScheduleItemEntity, Integer> getScheduleDao() {
		if (scheduleDao == null) {
			try {
				scheduleDao = getDao(ScheduleItemEntity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return scheduleDao;
	}

	/**
	 * Maps FeedItemEntity, whose table the version 24 step creates by hand as feed.
	 */
	public Dao<FeedItemEntity, Integer> getFeedCardDao() {
		if (feedDao == null) {
			try {
				feedDao = getDao(FeedItemEntity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return feedDao;
	}

	/**
	 * Cached in the field named vitalsDao, which matches the raw table name vitals used in the
	 * migrations.
	 */
	public Dao<MeasurementReadingEntity, Integer> getMeasurementItemDao() {
		if (vitalsDao == null) {
			try {
				vitalsDao = getDao(MeasurementReadingEntity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return vitalsDao;
	}

	/**
	 * Maps the notes table that the version 41 step creates by hand.
	 */
	public Dao<NoteEntity, Integer> getNoteDao() {
		if (noteDao == null) {
			try {
				noteDao = getDao(NoteEntity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return noteDao;
	}
	
	/**
	 * Maps the refill table from the version 44 step, cached like the rest.
	 */
	public Dao<RefillEntity, Integer> getRefillDao() {
		if (refillDao == null) {
			try {
				refillDao = getDao(RefillEntity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return refillDao;
	}

	/**
	 * Maps FeedCardStateEntity, whose feedCardStates table is created in the version 47 step and
	 * altered in the version 50 and 53 steps.
	 */
	public Dao<FeedCardStateEntity, Integer> getFeedDbItemStatusDao() {
		if (feedStateDao == null) {
			try {
				feedStateDao = getDao(FeedCardStateEntity.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return feedStateDao;
	}
}
