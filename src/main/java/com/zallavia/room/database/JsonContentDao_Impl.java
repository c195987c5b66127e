/*
 * Keeps JSON text rows in the `JsonContentEntity` table, tagged by project key and a level string,
 * and exposes them as suspend-style methods that take a `Continuation`. The constructor builds one
 * insertion adapter, one deletion adapter and two shared delete statements, all tied to the same
 * `RoomDatabase`. Each write is handed to `CoroutinesRoom.execute` and wraps its statement in
 * begin/successful/end transaction calls, so a failure rolls it back. Reads bind their parameters
 * first, then run the query later in a callable that closes the cursor and releases the pooled
 * query. `getOldEntities` yields id-only entities, which `delete` can consume because deletion
 * matches on `id` alone.
 */
package com.zallavia.room.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JsonContentDao_Impl implements JsonContentDao {
  // Every adapter and statement below is bound to this database, and each method uses it to open
  // and close its own transaction.
  private final RoomDatabase db;

  private final EntityInsertionAdapter<JsonContentEntity> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<JsonContentEntity> deletionAdapter;

  // A shared statement is compiled once and handed out by `acquire`. Each `acquire` must be paired
  // with `release` so the statement can be reused.
  private final SharedSQLiteStatement deleteEntitiesByProjectKeyStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public JsonContentDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<JsonContentEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` writes an id of 0 as NULL and any other id as given. For example, id 0
        // becomes NULL and id 7 stays 7. With OR ABORT, a constraint violation such as a duplicate
        // id raises an error and undoes only this statement.
        return "INSERT OR ABORT INTO `JsonContentEntity` (`timestamp`,`projectKey`,`level`,`data`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JsonContentEntity value) {
        // Each nullable field binds SQL NULL explicitly when empty. Skipping this would leave a
        // stale value from an earlier use of the cached statement.
        if (value.getTimestamp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTimestamp());
        }
        if (value.getProjectKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProjectKey());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLevel());
        }
        if (value.getData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData());
        }
        // The id is bound without a null check. A zero value is turned into NULL by the `nullif`
        // in the query.
        stmt.bindLong(5, value.getId());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<JsonContentEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id only, so the other fields of the passed entity have no effect on
        // what is deleted.
        return "DELETE FROM `JsonContentEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JsonContentEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.deleteEntitiesByProjectKeyStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null `projectKey` is bound as NULL. In SQL, `= NULL` is never true, so that call
        // deletes nothing.
        final String _query = "DELETE FROM JsonContentEntity WHERE `projectKey` = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this removes every row in the table.
        final String _query = "DELETE FROM JsonContentEntity";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final JsonContentEntity entity,
      Continuation<? super Unit> continuation) {
    // The `true` flag marks this as transactional work for `CoroutinesRoom`. The explicit
    // transaction calls below still decide whether the insert commits.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If `insert` throws, `setTransactionSuccessful` is skipped and `endTransaction` in the
        // finally block rolls the insert back.
        db.beginTransaction();
        try {
          insertionAdapter.insert(entity);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final List<JsonContentEntity> entity,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // `handleMultiple` runs the id-based delete once per element. An empty list deletes
          // nothing and still commits. An id with no matching row is passed over without error.
          deletionAdapter.handleMultiple(entity);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateContentTransaction(final JsonContentEntity entity,
      Continuation<? super Unit> continuation) {
    // The body is the interface's default `updateContentTransaction`, run inside
    // `withTransaction`. Every DAO call it makes therefore commits together or rolls back
    // together.
    return RoomDatabaseKt.withTransaction(db, new Function1<Continuation<? super Unit>, Object>() {
      @Override
      public Object invoke(Continuation<? super Unit> __cont) {
        return JsonContentDao.DefaultImpls.updateContentTransaction(JsonContentDao_Impl.this, entity, __cont);
      }
    }, continuation);
  }

  @Override
  public Object deleteEntitiesByProjectKey(final String projectKey,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction opens. It is released only
        // after `endTransaction`, so it is never returned to the pool while in use.
        final SupportSQLiteStatement _stmt = deleteEntitiesByProjectKeyStatement.acquire();
        int _argIndex = 1;
        if (projectKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, projectKey);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteEntitiesByProjectKeyStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // This method follows the same acquire, transaction, release order as the delete by
        // project key, but binds no arguments.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getStaticData(final String projectKey,
      Continuation<? super JsonContentEntity> continuation) {
    // LIMIT 1 with no ORDER BY means that if a project has several 'static' rows, which one comes
    // back is not fixed. If there is none, the result is null.
    final String _sql = "SELECT * FROM JsonContentEntity WHERE `projectKey` = ? and `level` = 'static' LIMIT 1";
    // The pooled query has one argument slot. It is released in the callable's finally block, so
    // the returned work must run exactly once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectKey);
    }
    // The signal lets cancellation of the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` runs this as a plain read, outside any transaction.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<JsonContentEntity>() {
      @Override
      public JsonContentEntity call() throws Exception {
        // The cursor is read in place, not copied.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are looked up by name, and a missing column throws instead of reading the
          // wrong index.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfProjectKey = CursorUtil.getColumnIndexOrThrow(_cursor, "projectKey");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final JsonContentEntity _result;
          // Only the first row is read. An empty result leaves `_result` null.
          if (_cursor.moveToFirst()) {
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final String _tmpProjectKey;
            if (_cursor.isNull(_cursorIndexOfProjectKey)) {
              _tmpProjectKey = null;
            } else {
              _tmpProjectKey = _cursor.getString(_cursorIndexOfProjectKey);
            }
            final String _tmpLevel;
            if (_cursor.isNull(_cursorIndexOfLevel)) {
              _tmpLevel = null;
            } else {
              _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            // The id is not a constructor argument, so it is set on the new entity afterwards.
            _result = new JsonContentEntity(_tmpTimestamp,_tmpProjectKey,_tmpLevel,_tmpData);
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getDynamicData(final String projectKey,
      Continuation<? super JsonContentEntity> continuation) {
    // This matches `getStaticData` except for the fixed level 'dynamic'. The same null-on-empty
    // result and unordered LIMIT 1 rules apply.
    final String _sql = "SELECT * FROM JsonContentEntity WHERE `projectKey` = ? and `level` = 'dynamic' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (projectKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<JsonContentEntity>() {
      @Override
      public JsonContentEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfProjectKey = CursorUtil.getColumnIndexOrThrow(_cursor, "projectKey");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final JsonContentEntity _result;
          if (_cursor.moveToFirst()) {
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final String _tmpProjectKey;
            if (_cursor.isNull(_cursorIndexOfProjectKey)) {
              _tmpProjectKey = null;
            } else {
              _tmpProjectKey = _cursor.getString(_cursorIndexOfProjectKey);
            }
            final String _tmpLevel;
            if (_cursor.isNull(_cursorIndexOfLevel)) {
              _tmpLevel = null;
            } else {
              _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            _result = new JsonContentEntity(_tmpTimestamp,_tmpProjectKey,_tmpLevel,_tmpData);
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getOldEntities(final String projectKey, final String level,
      Continuation<? super List<JsonContentEntity>> continuation) {
    // Only `id` is selected, so the entities built below carry no other data. Unlike the two
    // single-row reads, this query takes the level as a parameter.
    final String _sql = "SELECT id FROM JsonContentEntity WHERE `projectKey` = ? and level = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (projectKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, projectKey);
    }
    _argIndex = 2;
    if (level == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, level);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<JsonContentEntity>>() {
      @Override
      public List<JsonContentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is sized from the cursor's row count. It is empty, not null, when nothing
          // matches.
          final List<JsonContentEntity> _result = new ArrayList<JsonContentEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final JsonContentEntity _item;
            // Timestamp, project key, level and data are all null here. Only the id set next is
            // meaningful, which is enough for the id-based `delete`.
            _item = new JsonContentEntity(null,null,null,null);
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // The DAO uses no type converters, so an empty list is returned.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
