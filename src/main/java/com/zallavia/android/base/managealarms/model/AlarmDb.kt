/*
 * Room database at version 2 that holds both the legacy alarm table and the AlarmEntity table.
 * getInstance lazily builds one shared instance. The registered migration from version 1 adds the
 * AlarmEntity table, so existing databases keep their legacy rows.
 */
package com.zallavia.android.base.managealarms.model

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [Alarm::class, AlarmEntity::class], version = 2)
abstract class AlarmDb : RoomDatabase() {

    companion object {
        /**
         * Volatile makes an instance published by one thread visible to the unlocked null check in
         * other threads.
         */
        @Volatile
        private var roomDatabaseInstance: AlarmDb? = null
        private const val ALARM_DATABASE_NAME = "com.zallavia.alarm.db"
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This column layout must match what Room derives from AlarmEntity, or Room's
                // schema validation fails when the migrated database is opened.
                database.execSQL("CREATE TABLE `AlarmEntity` (`id` INTEGER PRIMARY KEY NOT NULL, `time` INTEGER NOT NULL, `scheduledItemsTime` INTEGER NOT NULL, `alarmCounter` INTEGER NOT NULL)")
            }
        }

        fun getInstance(context: Context): AlarmDb {
            // The first check skips the lock once the instance exists. The second check inside the
            // lock stops two threads from each building a database.
            if (roomDatabaseInstance == null) {
                synchronized(AlarmDb::class.java) {
                    if (roomDatabaseInstance == null) {
                        roomDatabaseInstance = Room
                                .databaseBuilder(context.applicationContext, AlarmDb::class.java, ALARM_DATABASE_NAME)
                                .addMigrations(MIGRATION_1_2)
                                .build()
                    }
                }
            }

            return roomDatabaseInstance!!
        }
    }

    abstract val alarmDao: AlarmDao


}
