/*
 * Stores serialised user events in the Room table events and reads or deletes them in batches. The
 * constructor builds one insertion adapter, and insert reuses it for every call. getAll reads at
 * most 500 rows in event_id order, and deleteById removes rows by a list of ids, so a caller can
 * read a batch, handle it, then delete exactly the ids it read. Each write runs in its own
 * transaction that is begun, marked successful and ended in finally, so an exception rolls it
 * back.
 */
package com.zallavia.network.v3.events.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserEventDao_Impl implements UserEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserEventEntity> insertionAdapterOfUserEventEntity;

  public UserEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The statement uses INSERT OR ABORT, so a row that breaks a table constraint makes the insert
    // throw before setTransactionSuccessful and the transaction is rolled back.
    this.insertionAdapterOfUserEventEntity = new EntityInsertionAdapter<UserEventEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `events` (`event_id`,`event_json`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEventEntity value) {
        // Null fields bind SQL NULL instead of being unboxed, which would throw on a null Long.
        if (value.getEventId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEventId());
        }
        if (value.getEventJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventJson());
        }
      }
    };
  }

  @Override
  public void insert(final UserEventEntity userEventEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      insertionAdapterOfUserEventEntity.insert(userEventEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserEventEntity> getAll() {
    // LIMIT 500 caps a single read: with 1200 stored events, getAll returns the 500 lowest ids,
    // and later rows appear only after those are deleted.
    final String _sql = "SELECT * FROM events ORDER BY event_id LIMIT 500";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name and throw if a column is missing, so the loop
      // reads only by index.
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfEventJson = CursorUtil.getColumnIndexOrThrow(_cursor, "event_json");
      final List<UserEventEntity> _result = new ArrayList<UserEventEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEventEntity _item;
        _item = new UserEventEntity();
        final Long _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        }
        _item.setEventId(_tmpEventId);
        final String _tmpEventJson;
        if (_cursor.isNull(_cursorIndexOfEventJson)) {
          _tmpEventJson = null;
        } else {
          _tmpEventJson = _cursor.getString(_cursorIndexOfEventJson);
        }
        _item.setEventJson(_tmpEventJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final List<Long> eventIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM events WHERE event_id IN (");
    final int _inputSize = eventIds.size();
    // One placeholder is appended per id, so three ids produce IN (?,?,?). SQL parameters are
    // numbered from 1, which is why _argIndex starts at 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : eventIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
