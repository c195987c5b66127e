package com.zallavia.model.room_db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zallavia.model.room_db.entity.HookEntity;
import com.zallavia.model.room_db.type_converter.MapTypeConverter;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class HookDao_Impl implements HookDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HookEntity> __insertionAdapterOfHookEntity;

  private final MapTypeConverter __mapTypeConverter = new MapTypeConverter();

  private final EntityDeletionOrUpdateAdapter<HookEntity> __deletionAdapterOfHookEntity;

  private final SharedSQLiteStatement __preparedStmtOfSetInactive;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllActive;

  public HookDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHookEntity = new EntityInsertionAdapter<HookEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `HookEntity` (`id`,`intervention`,`trigger`,`action`,`actionPayload`,`persistence`,`priority`,`active`,`serverEntityCreatedOn`,`serverEntityVersion`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final HookEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getIntervention() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getIntervention());
        }
        if (entity.getTrigger() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTrigger());
        }
        if (entity.getAction() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAction());
        }
        final String _tmp = __mapTypeConverter.mapToJson(entity.getActionPayload());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        if (entity.getPersistence() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPersistence());
        }
        if (entity.getPriority() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPriority());
        }
        final int _tmp_1 = entity.getActive() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        statement.bindLong(9, entity.getServerEntityCreatedOn());
        statement.bindLong(10, entity.getServerEntityVersion());
      }
    };
    this.__deletionAdapterOfHookEntity = new EntityDeletionOrUpdateAdapter<HookEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `HookEntity` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final HookEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfSetInactive = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE HookEntity SET active = 0 WHERE `id` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM HookEntity";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllActive = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM HookEntity WHERE `active` = 1";
        return _query;
      }
    };
  }

  @Override
  public void updateReplace(final List<HookEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHookEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<HookEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHookEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void mergeWith(final List<HookEntity> entities) {
    __db.beginTransaction();
    try {
      HookDao.DefaultImpls.mergeWith(HookDao_Impl.this, entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object setInactive(final int id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetInactive.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetInactive.release(_stmt);
        }
      }
    }, $completion);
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
  public Object deleteAllActive(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllActive.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllActive.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public List<Integer> getInactiveIds() {
    final String _sql = "SELECT id FROM HookEntity WHERE `active` = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getActiveCountByPattern(final String triggerPattern,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM HookEntity WHERE `active` = 1 AND `trigger` LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (triggerPattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, triggerPattern);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
  public Object getAllActiveByExactTrigger(final String trigger,
      final Continuation<? super List<HookEntity>> $completion) {
    final String _sql = "SELECT * FROM HookEntity WHERE `active` = 1 AND `trigger` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (trigger == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trigger);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HookEntity>>() {
      @Override
      @NonNull
      public List<HookEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIntervention = CursorUtil.getColumnIndexOrThrow(_cursor, "intervention");
          final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfActionPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "actionPayload");
          final int _cursorIndexOfPersistence = CursorUtil.getColumnIndexOrThrow(_cursor, "persistence");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfServerEntityCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "serverEntityCreatedOn");
          final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "serverEntityVersion");
          final List<HookEntity> _result = new ArrayList<HookEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HookEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpIntervention;
            if (_cursor.isNull(_cursorIndexOfIntervention)) {
              _tmpIntervention = null;
            } else {
              _tmpIntervention = _cursor.getString(_cursorIndexOfIntervention);
            }
            final String _tmpTrigger;
            if (_cursor.isNull(_cursorIndexOfTrigger)) {
              _tmpTrigger = null;
            } else {
              _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            }
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            final Map<String, Object> _tmpActionPayload;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfActionPayload)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfActionPayload);
            }
            _tmpActionPayload = __mapTypeConverter.mapFromJson(_tmp);
            final String _tmpPersistence;
            if (_cursor.isNull(_cursorIndexOfPersistence)) {
              _tmpPersistence = null;
            } else {
              _tmpPersistence = _cursor.getString(_cursorIndexOfPersistence);
            }
            final String _tmpPriority;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority = null;
            } else {
              _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
            }
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp_1 != 0;
            final long _tmpServerEntityCreatedOn;
            _tmpServerEntityCreatedOn = _cursor.getLong(_cursorIndexOfServerEntityCreatedOn);
            final long _tmpServerEntityVersion;
            _tmpServerEntityVersion = _cursor.getLong(_cursorIndexOfServerEntityVersion);
            _item = new HookEntity(_tmpId,_tmpIntervention,_tmpTrigger,_tmpAction,_tmpActionPayload,_tmpPersistence,_tmpPriority,_tmpActive,_tmpServerEntityCreatedOn,_tmpServerEntityVersion);
            _result.add(_item);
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
  public Object getAllActiveByPattern(final String triggerPattern,
      final Continuation<? super List<HookEntity>> $completion) {
    final String _sql = "SELECT * FROM HookEntity WHERE `active` = 1 AND `trigger` LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (triggerPattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, triggerPattern);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HookEntity>>() {
      @Override
      @NonNull
      public List<HookEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIntervention = CursorUtil.getColumnIndexOrThrow(_cursor, "intervention");
          final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfActionPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "actionPayload");
          final int _cursorIndexOfPersistence = CursorUtil.getColumnIndexOrThrow(_cursor, "persistence");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfServerEntityCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "serverEntityCreatedOn");
          final int _cursorIndexOfServerEntityVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "serverEntityVersion");
          final List<HookEntity> _result = new ArrayList<HookEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HookEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpIntervention;
            if (_cursor.isNull(_cursorIndexOfIntervention)) {
              _tmpIntervention = null;
            } else {
              _tmpIntervention = _cursor.getString(_cursorIndexOfIntervention);
            }
            final String _tmpTrigger;
            if (_cursor.isNull(_cursorIndexOfTrigger)) {
              _tmpTrigger = null;
            } else {
              _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            }
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            final Map<String, Object> _tmpActionPayload;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfActionPayload)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfActionPayload);
            }
            _tmpActionPayload = __mapTypeConverter.mapFromJson(_tmp);
            final String _tmpPersistence;
            if (_cursor.isNull(_cursorIndexOfPersistence)) {
              _tmpPersistence = null;
            } else {
              _tmpPersistence = _cursor.getString(_cursorIndexOfPersistence);
            }
            final String _tmpPriority;
            if (_cursor.isNull(_cursorIndexOfPriority)) {
              _tmpPriority = null;
            } else {
              _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
            }
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp_1 != 0;
            final long _tmpServerEntityCreatedOn;
            _tmpServerEntityCreatedOn = _cursor.getLong(_cursorIndexOfServerEntityCreatedOn);
            final long _tmpServerEntityVersion;
            _tmpServerEntityVersion = _cursor.getLong(_cursorIndexOfServerEntityVersion);
            _item = new HookEntity(_tmpId,_tmpIntervention,_tmpTrigger,_tmpAction,_tmpActionPayload,_tmpPersistence,_tmpPriority,_tmpActive,_tmpServerEntityCreatedOn,_tmpServerEntityVersion);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
