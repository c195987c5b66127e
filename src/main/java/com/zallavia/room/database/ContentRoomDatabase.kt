/*
 * Room database over content, controller key and card like tables, schema version 2, shared as one
 * instance that getInstance builds on first use.
 */
package com.zallavia.room.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [JsonContentEntity::class, ControllerKeysEntity::class,
    CardLikesEntity::class], version = 2)
abstract class ContentRoomDatabase : RoomDatabase() {
    abstract fun getContentDao(): JsonContentDao
    abstract fun getControllerKeysDao(): ControllerKeysDao
    abstract fun getCardLikesDao(): CardLikesDao

    companion object {
        @Volatile
        private var roomDatabaseInstance: ContentRoomDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): ContentRoomDatabase {
            // Upgrades version 1 to 2 by adding the card likes table; its columns must match
            // CardLikesEntity or Room's schema check rejects the opened database.
            val migration1to2 = object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("CREATE TABLE `CardLikesEntity` (`id` INTEGER NOT NULL, " +
                            "`projectKey` TEXT, `key` TEXT, `timestamp` INTEGER, `isLiked` INTEGER, `count` INTEGER, PRIMARY KEY(`id`))")
                }
            }
            // Double-checked locking builds one shared instance; the field is volatile, so the
            // unlocked read never sees a partly built database.
            return roomDatabaseInstance ?: synchronized(ContentRoomDatabase::class.java) {
                // The second null check under the lock stops a caller that waited from building
                // another database.
                roomDatabaseInstance ?: Room.databaseBuilder(
                    context.applicationContext,
                    ContentRoomDatabase::class.java,
                    "com.zallavia.room.content"
                )
                    .addMigrations(migration1to2)
                    .build()
                    .also {
                        roomDatabaseInstance = it
                    }
            }
        }
    }
}
