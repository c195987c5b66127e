/*
 * Declares the app's single Room database, which holds hook, theme, tracker group, tracker item
 * and measurement-migration tables, and hands out their DAOs. Callers obtain it through
 * getInstance, which builds it once per process from the application context and caches it. On
 * open, Room upgrades an older on-disk file by running the registered migrations in sequence from
 * its stored version up to version 8. Each migration's SQL must produce exactly the schema Room
 * derives from the entity classes, or Room rejects the database when it validates it.
 */
package com.zallavia.model.room_db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zallavia.model.room_db.dao.HookDao
import com.zallavia.model.room_db.dao.MeasurementMigrationDao
import com.zallavia.model.room_db.dao.ThemeDao
import com.zallavia.model.room_db.dao.TrackerGroupEncryptedDao
import com.zallavia.model.room_db.dao.TrackerItemEncryptedDao
import com.zallavia.model.room_db.entity.HookEntity
import com.zallavia.model.room_db.entity.MeasurementMigrationEntity
import com.zallavia.model.room_db.entity.ThemeEntity
import com.zallavia.model.room_db.entity.trackers.TrackerGroupEntity
import com.zallavia.model.room_db.entity.trackers.TrackerItemEntity
import com.zallavia.model.room_db.type_converter.MapTypeConverter

/**
 * The version must be raised together with a new migration. Without
 * fallbackToDestructiveMigration, Room throws on open if any step from the stored version to 8 is
 * missing.
 */
@Database(
    entities = [
        HookEntity::class,
        ThemeEntity::class,
        TrackerItemEntity::class,
        TrackerGroupEntity::class,
        MeasurementMigrationEntity::class,
    ],
    version = 8,
)
/**
 * Declared at database level, so these converters apply to every entity and DAO in this database.
 */
@TypeConverters(
    MapTypeConverter::class,
)
abstract class MainRoomDatabase : RoomDatabase() {


    abstract fun getHookDao(): HookDao

    abstract fun getThemeDao(): ThemeDao

    abstract fun getMeasurementsMigrationDao(): MeasurementMigrationDao

    @Deprecated("Use TrackerGroupModelDao instead")
    abstract fun getTrackerGroupEncryptedDao(): TrackerGroupEncryptedDao

    @Deprecated("Use TrackerItemModelDao instead")
    abstract fun getTrackerItemEncryptedDao(): TrackerItemEncryptedDao

    companion object {

        /**
         * Volatile makes an instance assigned inside the lock visible to threads that read it on
         * the unsynchronized fast path.
         */
        @Volatile
        private var instance: MainRoomDatabase? = null

        /**
         * Uses double-checked locking: reads that find the cache filled never take the lock. The
         * application context is passed so the cached database cannot hold on to a shorter-lived
         * Activity context.
         */
        @JvmStatic
        fun getInstance(context: Context): MainRoomDatabase =
            instance ?: run {
                synchronized(MainRoomDatabase::class.java) {
                    // This second check stops a thread that waited on the lock from building a
                    // second database after another thread already built one.
                    instance ?: Room.databaseBuilder(
                        context.applicationContext,
                        MainRoomDatabase::class.java,
                        "com.zallavia.model.main",
                    )
                        .addMigrations(
                            MIGRATION_1_2,
                            MIGRATION_2_3,
                            MIGRATION_3_4,
                            MIGRATION_4_5,
                            MIGRATION_5_6,
                            MIGRATION_6_7,
                            MIGRATION_7_8,
                        )
                        .build()
                        .also { instance = it }
                }
            }

        /**
         * These getters build a fresh Migration object on every read, and getInstance reads each
         * one only when it builds the database.
         */
        private val MIGRATION_1_2: Migration
            get() = object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Backticks and column types must match what Room derives from ThemeEntity,
                    // since the resulting table is compared to the entity at open.
                    database.execSQL(
                        "CREATE TABLE `ThemeEntity` (`key` TEXT PRIMARY KEY NOT NULL, `json` TEXT NOT NULL, `entityVersion` INTEGER NOT NULL)"
                    )
                }
            }

        private val MIGRATION_2_3: Migration
            get() = object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // The column is added as nullable, so existing hook rows read it as NULL.
                    database.execSQL("ALTER TABLE HookEntity ADD COLUMN actionPayload TEXT")
                }
            }


        private val MIGRATION_3_4: Migration
            get() = object : Migration(3, 4) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // SQLite requires a default when adding a NOT NULL column, so themes that
                    // already exist read as 0 here.
                    database.execSQL("ALTER TABLE ThemeEntity ADD COLUMN isAssetsLoaded INTEGER NOT NULL default 0")
                }
            }

        private val MIGRATION_4_5: Migration
            get() = object : Migration(4, 5) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // The group table is keyed by a text uuid. The item table's tracker_group_uuid
                    // column refers to it by value, with no foreign key constraint.
                    database.execSQL("CREATE TABLE `TrackerGroupEntity` (`uuid` TEXT PRIMARY KEY NOT NULL, `user_id` INTEGER NOT NULL, `state` TEXT NOT NULL, data TEXT NOT NULL, client_entity_version INTEGER NOT NULL, server_entity_version INTEGER)")
                    database.execSQL("CREATE TABLE `TrackerItemEntity` (`id` INTEGER PRIMARY KEY NOT NULL, `tracker_group_uuid` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `state` TEXT NOT NULL, data TEXT NOT NULL, actual_datetime INTEGER NOT NULL, client_entity_version INTEGER NOT NULL, server_entity_version INTEGER)")
                    // These index names follow Room's index_<table>_<column> pattern, so they
                    // match the indices declared on the entity during validation.
                    database.execSQL("CREATE INDEX index_TrackerItemEntity_tracker_group_uuid ON TrackerItemEntity(tracker_group_uuid)")
                    database.execSQL("CREATE INDEX index_TrackerItemEntity_actual_datetime ON TrackerItemEntity(actual_datetime)")
                }
            }

        private val MIGRATION_5_6: Migration
            get() = object : Migration(5, 6) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Every row that already exists in both tracker tables starts at version 0.
                    database.execSQL("ALTER TABLE TrackerGroupEntity ADD COLUMN version INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE TrackerItemEntity ADD COLUMN version INTEGER NOT NULL DEFAULT 0")
                }
            }

        private val MIGRATION_6_7: Migration
            get() = object : Migration(6, 7) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Existing tracker rows get encryption_version 0 in both tables.
                    database.execSQL("ALTER TABLE TrackerGroupEntity ADD COLUMN encryption_version INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE TrackerItemEntity ADD COLUMN encryption_version INTEGER NOT NULL DEFAULT 0")
                }
            }

        private val MIGRATION_7_8: Migration
            get() = object : Migration(7, 8) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Creates an empty table, so no existing data is touched by this step.
                    database.execSQL("CREATE TABLE `MeasurementMigrationEntity` (`id` INTEGER PRIMARY KEY NOT NULL, `userId` INTEGER NOT NULL, `measurementType` TEXT NOT NULL, `trackerGroupUuid` TEXT NOT NULL)")
                }
            }

    }
}
