package com.zallavia.model.room_db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zallavia.model.room_db.entity.trackers.TrackerGroupEntity;
import com.zallavia.model.room_db.entity.trackers.TrackerGroupWithTrackedTimeEntity;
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
public final class TrackerGroupEncryptedDao_Impl implements TrackerGroupEncryptedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrackerGroupEntity> __insertionAdapterOfTrackerGroupEntity;

  private final EntityDeletionOrUpdateAdapter<TrackerGroupEntity> __updateAdapterOfTrackerGroupEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TrackerGroupEncryptedDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackerGroupEntity = new EntityInsertionAdapter<TrackerGroupEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `TrackerGroupEntity` (`uuid`,`user_id`,`state`,`client_entity_version`,`server_entity_version`,`data`,`version`,`encryption_version`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TrackerGroupEntity entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        statement.bindLong(2, entity.getUserId());
        if (entity.getState() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getState());
        }
        statement.bindLong(4, entity.getClientEntityVersion());
        if (entity.getServerEntityVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getServerEntityVersion());
        }
        if (entity.getDataString() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDataString());
        }
        statement.bindLong(7, entity.getVersion());
        statement.bindLong(8, entity.getEncryptionVersion());
      }
    };
    this.__updateAdapterOfTrackerGroupEntity = new EntityDeletionOrUpdateAdapter<TrackerGroupEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `TrackerGroupEntity` SET `uuid` = ?,`user_id` = ?,`state` = ?,`client_entity_version` = ?,`server_entity_version` = ?,`data` = ?,`version` = ?,`encryption_version` = ? WHERE `uuid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TrackerGroupEntity entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        statement.bindLong(2, entity.getUserId());
        if (entity.getState() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getState());
        }
        statement.bindLong(4, entity.getClientEntityVersion());
        if (entity.getServerEntityVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getServerEntityVersion());
        }
        if (entity.getDataString() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDataString());
        }
        statement.bindLong(7, entity.getVersion());
        statement.bindLong(8, entity.getEncryptionVersion());
        if (entity.getUuid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getUuid());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM TrackerGroupEntity";
        return _query;
      }
    };
  }

  @Override
  public Object insertOrUpdate(final TrackerGroupEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTrackerGroupEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final TrackerGroupEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTrackerGroupEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void update(final List<TrackerGroupEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTrackerGroupEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TrackerGroupWithTrackedTimeEntity> getActiveWithLastTrackedTime(
      final int userServerId) {
    __db.beginTransaction();
    try {
      final List<TrackerGroupWithTrackedTimeEntity> _result;
      _result = TrackerGroupEncryptedDao.DefaultImpls.getActiveWithLastTrackedTime(TrackerGroupEncryptedDao_Impl.this, userServerId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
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
  public List<TrackerGroupEntity> getActiveByUserServerId(final int userServerId) {
    final String _sql = "SELECT * FROM TrackerGroupEntity WHERE user_id = ? AND state = 'active'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userServerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
      final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
      final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
      final List<TrackerGroupEntity> _result = new ArrayList<TrackerGroupEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackerGroupEntity _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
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
        _item = new TrackerGroupEntity(_tmpUuid,_tmpUserId,_tmpState,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrackerGroupEntity> getAllActive() {
    final String _sql = "SELECT * FROM TrackerGroupEntity WHERE state = 'active'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
      final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
      final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
      final List<TrackerGroupEntity> _result = new ArrayList<TrackerGroupEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackerGroupEntity _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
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
        _item = new TrackerGroupEntity(_tmpUuid,_tmpUserId,_tmpState,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TrackerGroupEntity> getAllNotEncrypted() {
    final String _sql = "SELECT * FROM TrackerGroupEntity WHERE encryption_version = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
      final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
      final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
      final List<TrackerGroupEntity> _result = new ArrayList<TrackerGroupEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackerGroupEntity _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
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
        _item = new TrackerGroupEntity(_tmpUuid,_tmpUserId,_tmpState,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean hasAnyNotEncrypted() {
    final String _sql = "SELECT count(*) FROM TrackerGroupEntity WHERE encryption_version = 0 LIMIT 1";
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
  public Object get(final String uuid, final Continuation<? super TrackerGroupEntity> $completion) {
    final String _sql = "SELECT * FROM TrackerGroupEntity WHERE uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TrackerGroupEntity>() {
      @Override
      @Nullable
      public TrackerGroupEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
          final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
          final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
          final TrackerGroupEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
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
            _result = new TrackerGroupEntity(_tmpUuid,_tmpUserId,_tmpState,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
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
  public Object getActive(final String uuid,
      final Continuation<? super TrackerGroupEntity> $completion) {
    final String _sql = "SELECT * FROM TrackerGroupEntity WHERE uuid = ? AND state = 'active'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TrackerGroupEntity>() {
      @Override
      @Nullable
      public TrackerGroupEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfClientEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "client_entity_version");
          final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "server_entity_version");
          final int _cursorIndexOfDataString = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfEncryptionVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_version");
          final TrackerGroupEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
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
            _result = new TrackerGroupEntity(_tmpUuid,_tmpUserId,_tmpState,_tmpClientEntityVersion,_tmpServerEntityVersion,_tmpDataString,_tmpVersion,_tmpEncryptionVersion);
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
  public Object hasAnyActive(final int userServerId,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT count(*) FROM TrackerGroupEntity WHERE user_id = ? AND state = 'active' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userServerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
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
  public Object hasAnyActive(final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT count(*) FROM TrackerGroupEntity WHERE state = 'active' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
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
  public Long getLastTrackedTime(final String uuid) {
    final String _sql = "SELECT actual_datetime FROM TrackerItemEntity WHERE tracker_group_uuid = ? AND state = 'active' ORDER BY actual_datetime DESC LIMIT 1";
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
