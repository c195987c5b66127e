package com.zallavia.model.room_db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zallavia.model.room_db.entity.trackers.TrackerItemEntity;
import java.lang.Boolean;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackerItemEncryptedDao_Impl implements TrackerItemEncryptedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrackerItemEntity> __insertionAdapterOfTrackerItemEntity;

  private final EntityDeletionOrUpdateAdapter<TrackerItemEntity> __updateAdapterOfTrackerItemEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TrackerItemEncryptedDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackerItemEntity = new EntityInsertionAdapter<TrackerItemEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `TrackerItemEntity` (`user_id`,`tracker_group_uuid`,`state`,`actual_datetime`,`client_entity_version`,`server_entity_version`,`data`,`version`,`encryption_version`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TrackerItemEntity entity) {
        statement.bindLong(1, entity.getUserId());
        if (entity.getGroupUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGroupUuid());
        }
        if (entity.getState() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getState());
        }
        statement.bindLong(4, entity.getActualDateTime());
        statement.bindLong(5, entity.getClientEntityVersion());
        if (entity.getServerEntityVersion() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getServerEntityVersion());
        }
        if (entity.getDataString() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDataString());
        }
        statement.bindLong(8, entity.getVersion());
        statement.bindLong(9, entity.getEncryptionVersion());
        statement.bindLong(10, entity.getId());
      }
    };
    this.__updateAdapterOfTrackerItemEntity = new EntityDeletionOrUpdateAdapter<TrackerItemEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `TrackerItemEntity` SET `user_id` = ?,`tracker_group_uuid` = ?,`state` = ?,`actual_datetime` = ?,`client_entity_version` = ?,`server_entity_version` = ?,`data` = ?,`version` = ?,`encryption_version` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TrackerItemEntity entity) {
        statement.bindLong(1, entity.getUserId());
        if (entity.getGroupUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGroupUuid());
        }
        if (entity.getState() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getState());
        }
        statement.bindLong(4, entity.getActualDateTime());
        statement.bindLong(5, entity.getClientEntityVersion());
        if (entity.getServerEntityVersion() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getServerEntityVersion());
        }
        if (entity.getDataString() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDataString());
        }
        statement.bindLong(8, entity.getVersion());
        statement.bindLong(9, entity.getEncryptionVersion());
        statement.bindLong(10, entity.getId());
        statement.bindLong(11, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM TrackerItemEntity";
        return _query;
      }
    };
  }

  @Override
  public Object create(final TrackerItemEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrackerItemEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final TrackerItemEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTrackerItemEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void update(final List<TrackerItemEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTrackerItemEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object createOrUpdate(final TrackerItemEntity entity,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> TrackerItemEncryptedDao.DefaultImpls.createOrUpdate(TrackerItemEncryptedDao_Impl.this, entity, __cont), $completion);
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TrackerItemEntity> getActiveBetweenAsc(final String uuid, final long start,
      final long end) {
    final String _sql = "SELECT * FROM TrackerItemEntity WHERE tracker_group_uuid = ? AND actual_datetime BETWEEN ? AND ? AND state = 'active' ORDER BY actual_datetime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfGroupUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tracker_group_uuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfActualDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_datetime");
      final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
      final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
      final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<TrackerItemEntity> _result = new ArrayList<TrackerItemEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackerItemEntity _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpGroupUuid;
        if (_cursor.isNull(_cursorIndexOfGroupUuid)) {
          _tmpGroupUuid = null;
        } else {
          _tmpGroupUuid = _cursor.getString(_cursorIndexOfGroupUuid);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final long _tmpActualDateTime;
        _tmpActualDateTime = _cursor.getLong(_cursorIndexOfActualDateTime);
        final long _tmpClientEntityVersion;
        _tmpClientEntityVersion = _cursor.getLong(_cursorIndexOfClientEntityVersion);
        final Long _tmpServerEntityVersion;
        if (_cursor.isNull(_cursorIndexOfServerEntityVersion)) {
          _tmpServerEntityVersion = null;
        } else {
          _tmpServerEntityVersion = _cursor.getLong(_cursorIndexOfServerEntityVersion);
        }
        final String _tmpDataString;
        if (_cursor.isNull(_cursorIndexOfDataString)) {
          _tmpDataString = null;
        } else {
          _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpEncryptionVersion;
        _tmpEncryptionVersion = _cursor.getInt(_cursorIndexOfEncryptionVersion);
        _item = new TrackerItemEntity(_tmpUserId,_tmpGroupUuid,_tmpState,_tmpActualDateTime,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrackerItemEntity> getActiveBetweenDesc(final String uuid, final long start,
      final long end) {
    final String _sql = "SELECT * FROM TrackerItemEntity WHERE tracker_group_uuid = ? AND actual_datetime BETWEEN ? AND ? AND state = 'active' ORDER BY actual_datetime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfGroupUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tracker_group_uuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfActualDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_datetime");
      final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
      final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
      final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<TrackerItemEntity> _result = new ArrayList<TrackerItemEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackerItemEntity _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpGroupUuid;
        if (_cursor.isNull(_cursorIndexOfGroupUuid)) {
          _tmpGroupUuid = null;
        } else {
          _tmpGroupUuid = _cursor.getString(_cursorIndexOfGroupUuid);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final long _tmpActualDateTime;
        _tmpActualDateTime = _cursor.getLong(_cursorIndexOfActualDateTime);
        final long _tmpClientEntityVersion;
        _tmpClientEntityVersion = _cursor.getLong(_cursorIndexOfClientEntityVersion);
        final Long _tmpServerEntityVersion;
        if (_cursor.isNull(_cursorIndexOfServerEntityVersion)) {
          _tmpServerEntityVersion = null;
        } else {
          _tmpServerEntityVersion = _cursor.getLong(_cursorIndexOfServerEntityVersion);
        }
        final String _tmpDataString;
        if (_cursor.isNull(_cursorIndexOfDataString)) {
          _tmpDataString = null;
        } else {
          _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpEncryptionVersion;
        _tmpEncryptionVersion = _cursor.getInt(_cursorIndexOfEncryptionVersion);
        _item = new TrackerItemEntity(_tmpUserId,_tmpGroupUuid,_tmpState,_tmpActualDateTime,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object get(final String uuid, final long actualTime,
      final Continuation<? super TrackerItemEntity> $completion) {
    final String _sql = "SELECT * FROM TrackerItemEntity WHERE tracker_group_uuid = ? AND actual_datetime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, actualTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TrackerItemEntity>() {
      @Override
      @Nullable
      public TrackerItemEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfGroupUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tracker_group_uuid");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfActualDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_datetime");
          final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
          final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
          final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final TrackerItemEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpGroupUuid;
            if (_cursor.isNull(_cursorIndexOfGroupUuid)) {
              _tmpGroupUuid = null;
            } else {
              _tmpGroupUuid = _cursor.getString(_cursorIndexOfGroupUuid);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final long _tmpActualDateTime;
            _tmpActualDateTime = _cursor.getLong(_cursorIndexOfActualDateTime);
            final long _tmpClientEntityVersion;
            _tmpClientEntityVersion = _cursor.getLong(_cursorIndexOfClientEntityVersion);
            final Long _tmpServerEntityVersion;
            if (_cursor.isNull(_cursorIndexOfServerEntityVersion)) {
              _tmpServerEntityVersion = null;
            } else {
              _tmpServerEntityVersion = _cursor.getLong(_cursorIndexOfServerEntityVersion);
            }
            final String _tmpDataString;
            if (_cursor.isNull(_cursorIndexOfDataString)) {
              _tmpDataString = null;
            } else {
              _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpEncryptionVersion;
            _tmpEncryptionVersion = _cursor.getInt(_cursorIndexOfEncryptionVersion);
            _result = new TrackerItemEntity(_tmpUserId,_tmpGroupUuid,_tmpState,_tmpActualDateTime,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getActive(final String uuid, final long actualTime,
      final Continuation<? super TrackerItemEntity> $completion) {
    final String _sql = "SELECT * FROM TrackerItemEntity WHERE tracker_group_uuid = ? AND actual_datetime = ? AND state = 'active'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, actualTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TrackerItemEntity>() {
      @Override
      @Nullable
      public TrackerItemEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfGroupUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tracker_group_uuid");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfActualDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_datetime");
          final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
          final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
          final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final TrackerItemEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpGroupUuid;
            if (_cursor.isNull(_cursorIndexOfGroupUuid)) {
              _tmpGroupUuid = null;
            } else {
              _tmpGroupUuid = _cursor.getString(_cursorIndexOfGroupUuid);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final long _tmpActualDateTime;
            _tmpActualDateTime = _cursor.getLong(_cursorIndexOfActualDateTime);
            final long _tmpClientEntityVersion;
            _tmpClientEntityVersion = _cursor.getLong(_cursorIndexOfClientEntityVersion);
            final Long _tmpServerEntityVersion;
            if (_cursor.isNull(_cursorIndexOfServerEntityVersion)) {
              _tmpServerEntityVersion = null;
            } else {
              _tmpServerEntityVersion = _cursor.getLong(_cursorIndexOfServerEntityVersion);
            }
            final String _tmpDataString;
            if (_cursor.isNull(_cursorIndexOfDataString)) {
              _tmpDataString = null;
            } else {
              _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpEncryptionVersion;
            _tmpEncryptionVersion = _cursor.getInt(_cursorIndexOfEncryptionVersion);
            _result = new TrackerItemEntity(_tmpUserId,_tmpGroupUuid,_tmpState,_tmpActualDateTime,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLastActive(final String uuid,
      final Continuation<? super TrackerItemEntity> $completion) {
    final String _sql = "SELECT * FROM TrackerItemEntity WHERE tracker_group_uuid = ? AND state = 'active' ORDER BY actual_datetime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TrackerItemEntity>() {
      @Override
      @Nullable
      public TrackerItemEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfGroupUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tracker_group_uuid");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfActualDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_datetime");
          final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
          final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
          final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final TrackerItemEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpGroupUuid;
            if (_cursor.isNull(_cursorIndexOfGroupUuid)) {
              _tmpGroupUuid = null;
            } else {
              _tmpGroupUuid = _cursor.getString(_cursorIndexOfGroupUuid);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final long _tmpActualDateTime;
            _tmpActualDateTime = _cursor.getLong(_cursorIndexOfActualDateTime);
            final long _tmpClientEntityVersion;
            _tmpClientEntityVersion = _cursor.getLong(_cursorIndexOfClientEntityVersion);
            final Long _tmpServerEntityVersion;
            if (_cursor.isNull(_cursorIndexOfServerEntityVersion)) {
              _tmpServerEntityVersion = null;
            } else {
              _tmpServerEntityVersion = _cursor.getLong(_cursorIndexOfServerEntityVersion);
            }
            final String _tmpDataString;
            if (_cursor.isNull(_cursorIndexOfDataString)) {
              _tmpDataString = null;
            } else {
              _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpEncryptionVersion;
            _tmpEncryptionVersion = _cursor.getInt(_cursorIndexOfEncryptionVersion);
            _result = new TrackerItemEntity(_tmpUserId,_tmpGroupUuid,_tmpState,_tmpActualDateTime,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Long getFirstItemTime(final String uuid) {
    final String _sql = "SELECT actual_datetime FROM TrackerItemEntity WHERE tracker_group_uuid = ? AND state = 'active' ORDER BY actual_datetime ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrackerItemEntity> getAllActive(final String groupUuid) {
    final String _sql = "SELECT * FROM TrackerItemEntity WHERE state = 'active' AND tracker_group_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfGroupUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tracker_group_uuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfActualDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_datetime");
      final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
      final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
      final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<TrackerItemEntity> _result = new ArrayList<TrackerItemEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackerItemEntity _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpGroupUuid;
        if (_cursor.isNull(_cursorIndexOfGroupUuid)) {
          _tmpGroupUuid = null;
        } else {
          _tmpGroupUuid = _cursor.getString(_cursorIndexOfGroupUuid);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final long _tmpActualDateTime;
        _tmpActualDateTime = _cursor.getLong(_cursorIndexOfActualDateTime);
        final long _tmpClientEntityVersion;
        _tmpClientEntityVersion = _cursor.getLong(_cursorIndexOfClientEntityVersion);
        final Long _tmpServerEntityVersion;
        if (_cursor.isNull(_cursorIndexOfServerEntityVersion)) {
          _tmpServerEntityVersion = null;
        } else {
          _tmpServerEntityVersion = _cursor.getLong(_cursorIndexOfServerEntityVersion);
        }
        final String _tmpDataString;
        if (_cursor.isNull(_cursorIndexOfDataString)) {
          _tmpDataString = null;
        } else {
          _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpEncryptionVersion;
        _tmpEncryptionVersion = _cursor.getInt(_cursorIndexOfEncryptionVersion);
        _item = new TrackerItemEntity(_tmpUserId,_tmpGroupUuid,_tmpState,_tmpActualDateTime,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object hasAnyActive(final int userServerId,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT count(*) FROM TrackerItemEntity WHERE user_id = ? AND state = 'active' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userServerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public boolean hasAnyNotEncrypted() {
    final String _sql = "SELECT count(*) FROM TrackerItemEntity WHERE encryption_version = 0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrackerItemEntity> getAllNotEncrypted() {
    final String _sql = "SELECT * FROM TrackerItemEntity WHERE encryption_version = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfGroupUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tracker_group_uuid");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfActualDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actual_datetime");
      final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
      final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
      final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<TrackerItemEntity> _result = new ArrayList<TrackerItemEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackerItemEntity _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpGroupUuid;
        if (_cursor.isNull(_cursorIndexOfGroupUuid)) {
          _tmpGroupUuid = null;
        } else {
          _tmpGroupUuid = _cursor.getString(_cursorIndexOfGroupUuid);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final long _tmpActualDateTime;
        _tmpActualDateTime = _cursor.getLong(_cursorIndexOfActualDateTime);
        final long _tmpClientEntityVersion;
        _tmpClientEntityVersion = _cursor.getLong(_cursorIndexOfClientEntityVersion);
        final Long _tmpServerEntityVersion;
        if (_cursor.isNull(_cursorIndexOfServerEntityVersion)) {
          _tmpServerEntityVersion = null;
        } else {
          _tmpServerEntityVersion = _cursor.getLong(_cursorIndexOfServerEntityVersion);
        }
        final String _tmpDataString;
        if (_cursor.isNull(_cursorIndexOfDataString)) {
          _tmpDataString = null;
        } else {
          _tmpDataString = _cursor.getString(_cursorIndexOfDataString);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpEncryptionVersion;
        _tmpEncryptionVersion = _cursor.getInt(_cursorIndexOfEncryptionVersion);
        _item = new TrackerItemEntity(_tmpUserId,_tmpGroupUuid,_tmpState,_tmpActualDateTime,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
