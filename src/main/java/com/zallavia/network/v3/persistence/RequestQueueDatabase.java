/*
 * Room database at schema version 3 that holds the request queue table and the user event table,
 * with one DAO accessor for each.
 */
package com.zallavia.network.v3.persistence;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zallavia.network.v3.events.persistence.UserEventDao;
import com.zallavia.network.v3.events.persistence.UserEventEntity;

@Database(entities = { RequestQueueEntity.class, UserEventEntity.class }, version = 3)
public abstract class RequestQueueDatabase extends RoomDatabase {
    public abstract RequestQueueDao requestQueueDao();
    public abstract UserEventDao userEventDao();
}
