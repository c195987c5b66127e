package com.zallavia.network.v3.persistence;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestQueueDao_Impl implements RequestQueueDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RequestQueueEntity> __insertionAdapterOfRequestQueueEntity;

  private final EntityDeletionOrUpdateAdapter<RequestQueueEntity> __deletionAdapterOfRequestQueueEntity;

  private final EntityDeletionOrUpdateAdapter<RequestQueueEntity> __updateAdapterOfRequestQueueEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

  public RequestQueueDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequestQueueEntity = new EntityInsertionAdapter<RequestQueueEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `requests` (`request_id`,`request_uuid`,`url`,`headers`,`method`,`content_type`,`body`,`status`,`secure`,`response_handlers`,`response_type`,`created_on`,`body_encrypted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final RequestQueueEntity entity) {
        if (entity.getRequestId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRequestId());
        }
        if (entity.getRequestUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRequestUuid());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUrl());
        }
        if (entity.getHeaders() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHeaders());
        }
        if (entity.getMethod() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMethod());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getContentType());
        }
        if (entity.getBody() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBody());
        }
        final String _tmp = RequestQueueEntityStatus.statusToString(entity.getStatus());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        final int _tmp_1 = entity.isSecure() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getResponseHandlers() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getResponseHandlers());
        }
        if (entity.getResponseType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getResponseType());
        }
        statement.bindLong(12, entity.getCreatedOn());
        statement.bindLong(13, entity.bodyEncrypted);
      }
    };
    this.__deletionAdapterOfRequestQueueEntity = new EntityDeletionOrUpdateAdapter<RequestQueueEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `requests` WHERE `request_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final RequestQueueEntity entity) {
        if (entity.getRequestId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRequestId());
        }
      }
    };
    this.__updateAdapterOfRequestQueueEntity = new EntityDeletionOrUpdateAdapter<RequestQueueEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `requests` SET `request_id` = ?,`request_uuid` = ?,`url` = ?,`headers` = ?,`method` = ?,`content_type` = ?,`body` = ?,`status` = ?,`secure` = ?,`response_handlers` = ?,`response_type` = ?,`created_on` = ?,`body_encrypted` = ? WHERE `request_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final RequestQueueEntity entity) {
        if (entity.getRequestId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getRequestId());
        }
        if (entity.getRequestUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRequestUuid());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUrl());
        }
        if (entity.getHeaders() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHeaders());
        }
        if (entity.getMethod() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMethod());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getContentType());
        }
        if (entity.getBody() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBody());
        }
        final String _tmp = RequestQueueEntityStatus.statusToString(entity.getStatus());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        final int _tmp_1 = entity.isSecure() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getResponseHandlers() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getResponseHandlers());
        }
        if (entity.getResponseType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getResponseType());
        }
        statement.bindLong(12, entity.getCreatedOn());
        statement.bindLong(13, entity.bodyEncrypted);
        if (entity.getRequestId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getRequestId());
        }
      }
    };
    this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM requests WHERE request_uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RequestQueueEntity request) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRequestQueueEntity.insert(request);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RequestQueueEntity request) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRequestQueueEntity.handle(request);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<RequestQueueEntity> requests) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRequestQueueEntity.handleMultiple(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RequestQueueEntity... request) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRequestQueueEntity.handleMultiple(request);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<RequestQueueEntity> request) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRequestQueueEntity.handleMultiple(request);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUuid(final String requestUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuid.acquire();
    int _argIndex = 1;
    if (requestUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, requestUuid);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByUuid.release(_stmt);
    }
  }

  @Override
  public List<RequestQueueEntity> getAll() {
    final String _sql = "SELECT * FROM requests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfRequestUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "request_uuid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
      final int _cursorIndexOfResponseHandlers = CursorUtil.getColumnIndexOrThrow(_cursor, "response_handlers");
      final int _cursorIndexOfResponseType = CursorUtil.getColumnIndexOrThrow(_cursor, "response_type");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on");
      final int _cursorIndexOfBodyEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "body_encrypted");
      final List<RequestQueueEntity> _result = new ArrayList<RequestQueueEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RequestQueueEntity _item;
        _item = new RequestQueueEntity();
        final Long _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getLong(_cursorIndexOfRequestId);
        }
        _item.setRequestId(_tmpRequestId);
        final String _tmpRequestUuid;
        if (_cursor.isNull(_cursorIndexOfRequestUuid)) {
          _tmpRequestUuid = null;
        } else {
          _tmpRequestUuid = _cursor.getString(_cursorIndexOfRequestUuid);
        }
        _item.setRequestUuid(_tmpRequestUuid);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpHeaders;
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          _tmpHeaders = null;
        } else {
          _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders);
        }
        _item.setHeaders(_tmpHeaders);
        final String _tmpMethod;
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _tmpMethod = null;
        } else {
          _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        }
        _item.setMethod(_tmpMethod);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _item.setBody(_tmpBody);
        final RequestQueueEntityStatus _tmpStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpStatus = RequestQueueEntityStatus.stringToStatus(_tmp);
        _item.setStatus(_tmpStatus);
        final boolean _tmpSecure;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSecure);
        _tmpSecure = _tmp_1 != 0;
        _item.setSecure(_tmpSecure);
        final String _tmpResponseHandlers;
        if (_cursor.isNull(_cursorIndexOfResponseHandlers)) {
          _tmpResponseHandlers = null;
        } else {
          _tmpResponseHandlers = _cursor.getString(_cursorIndexOfResponseHandlers);
        }
        _item.setResponseHandlers(_tmpResponseHandlers);
        final String _tmpResponseType;
        if (_cursor.isNull(_cursorIndexOfResponseType)) {
          _tmpResponseType = null;
        } else {
          _tmpResponseType = _cursor.getString(_cursorIndexOfResponseType);
        }
        _item.setResponseType(_tmpResponseType);
        final int _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getInt(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        _item.bodyEncrypted = _cursor.getInt(_cursorIndexOfBodyEncrypted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getCount() {
    final String _sql = "SELECT COUNT(*) FROM requests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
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

  @Override
  public List<RequestQueueEntity> getRequestData() {
    final String _sql = "SELECT *  FROM requests ORDER BY request_id LIMIT 300";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfRequestUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "request_uuid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
      final int _cursorIndexOfResponseHandlers = CursorUtil.getColumnIndexOrThrow(_cursor, "response_handlers");
      final int _cursorIndexOfResponseType = CursorUtil.getColumnIndexOrThrow(_cursor, "response_type");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on");
      final int _cursorIndexOfBodyEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "body_encrypted");
      final List<RequestQueueEntity> _result = new ArrayList<RequestQueueEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RequestQueueEntity _item;
        _item = new RequestQueueEntity();
        final Long _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getLong(_cursorIndexOfRequestId);
        }
        _item.setRequestId(_tmpRequestId);
        final String _tmpRequestUuid;
        if (_cursor.isNull(_cursorIndexOfRequestUuid)) {
          _tmpRequestUuid = null;
        } else {
          _tmpRequestUuid = _cursor.getString(_cursorIndexOfRequestUuid);
        }
        _item.setRequestUuid(_tmpRequestUuid);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpHeaders;
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          _tmpHeaders = null;
        } else {
          _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders);
        }
        _item.setHeaders(_tmpHeaders);
        final String _tmpMethod;
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _tmpMethod = null;
        } else {
          _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        }
        _item.setMethod(_tmpMethod);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _item.setBody(_tmpBody);
        final RequestQueueEntityStatus _tmpStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpStatus = RequestQueueEntityStatus.stringToStatus(_tmp);
        _item.setStatus(_tmpStatus);
        final boolean _tmpSecure;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSecure);
        _tmpSecure = _tmp_1 != 0;
        _item.setSecure(_tmpSecure);
        final String _tmpResponseHandlers;
        if (_cursor.isNull(_cursorIndexOfResponseHandlers)) {
          _tmpResponseHandlers = null;
        } else {
          _tmpResponseHandlers = _cursor.getString(_cursorIndexOfResponseHandlers);
        }
        _item.setResponseHandlers(_tmpResponseHandlers);
        final String _tmpResponseType;
        if (_cursor.isNull(_cursorIndexOfResponseType)) {
          _tmpResponseType = null;
        } else {
          _tmpResponseType = _cursor.getString(_cursorIndexOfResponseType);
        }
        _item.setResponseType(_tmpResponseType);
        final int _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getInt(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        _item.bodyEncrypted = _cursor.getInt(_cursorIndexOfBodyEncrypted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RequestQueueEntity> getAllNonEncryptedRequests() {
    final String _sql = "SELECT * FROM requests WHERE body_encrypted = 0 LIMIT 300";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfRequestUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "request_uuid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
      final int _cursorIndexOfResponseHandlers = CursorUtil.getColumnIndexOrThrow(_cursor, "response_handlers");
      final int _cursorIndexOfResponseType = CursorUtil.getColumnIndexOrThrow(_cursor, "response_type");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on");
      final int _cursorIndexOfBodyEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "body_encrypted");
      final List<RequestQueueEntity> _result = new ArrayList<RequestQueueEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RequestQueueEntity _item;
        _item = new RequestQueueEntity();
        final Long _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getLong(_cursorIndexOfRequestId);
        }
        _item.setRequestId(_tmpRequestId);
        final String _tmpRequestUuid;
        if (_cursor.isNull(_cursorIndexOfRequestUuid)) {
          _tmpRequestUuid = null;
        } else {
          _tmpRequestUuid = _cursor.getString(_cursorIndexOfRequestUuid);
        }
        _item.setRequestUuid(_tmpRequestUuid);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpHeaders;
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          _tmpHeaders = null;
        } else {
          _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders);
        }
        _item.setHeaders(_tmpHeaders);
        final String _tmpMethod;
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _tmpMethod = null;
        } else {
          _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        }
        _item.setMethod(_tmpMethod);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _item.setBody(_tmpBody);
        final RequestQueueEntityStatus _tmpStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpStatus = RequestQueueEntityStatus.stringToStatus(_tmp);
        _item.setStatus(_tmpStatus);
        final boolean _tmpSecure;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSecure);
        _tmpSecure = _tmp_1 != 0;
        _item.setSecure(_tmpSecure);
        final String _tmpResponseHandlers;
        if (_cursor.isNull(_cursorIndexOfResponseHandlers)) {
          _tmpResponseHandlers = null;
        } else {
          _tmpResponseHandlers = _cursor.getString(_cursorIndexOfResponseHandlers);
        }
        _item.setResponseHandlers(_tmpResponseHandlers);
        final String _tmpResponseType;
        if (_cursor.isNull(_cursorIndexOfResponseType)) {
          _tmpResponseType = null;
        } else {
          _tmpResponseType = _cursor.getString(_cursorIndexOfResponseType);
        }
        _item.setResponseType(_tmpResponseType);
        final int _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getInt(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        _item.bodyEncrypted = _cursor.getInt(_cursorIndexOfBodyEncrypted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RequestQueueEntity getFirstNonFatalAfter(final long requestId) {
    final String _sql = "SELECT * FROM requests WHERE status <> 'FATAL' AND status <> 'SUCCESS' AND request_id > ? ORDER BY request_id LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, requestId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfRequestUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "request_uuid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
      final int _cursorIndexOfResponseHandlers = CursorUtil.getColumnIndexOrThrow(_cursor, "response_handlers");
      final int _cursorIndexOfResponseType = CursorUtil.getColumnIndexOrThrow(_cursor, "response_type");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on");
      final int _cursorIndexOfBodyEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "body_encrypted");
      final RequestQueueEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new RequestQueueEntity();
        final Long _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getLong(_cursorIndexOfRequestId);
        }
        _result.setRequestId(_tmpRequestId);
        final String _tmpRequestUuid;
        if (_cursor.isNull(_cursorIndexOfRequestUuid)) {
          _tmpRequestUuid = null;
        } else {
          _tmpRequestUuid = _cursor.getString(_cursorIndexOfRequestUuid);
        }
        _result.setRequestUuid(_tmpRequestUuid);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final String _tmpHeaders;
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          _tmpHeaders = null;
        } else {
          _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders);
        }
        _result.setHeaders(_tmpHeaders);
        final String _tmpMethod;
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _tmpMethod = null;
        } else {
          _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        }
        _result.setMethod(_tmpMethod);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _result.setContentType(_tmpContentType);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _result.setBody(_tmpBody);
        final RequestQueueEntityStatus _tmpStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpStatus = RequestQueueEntityStatus.stringToStatus(_tmp);
        _result.setStatus(_tmpStatus);
        final boolean _tmpSecure;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSecure);
        _tmpSecure = _tmp_1 != 0;
        _result.setSecure(_tmpSecure);
        final String _tmpResponseHandlers;
        if (_cursor.isNull(_cursorIndexOfResponseHandlers)) {
          _tmpResponseHandlers = null;
        } else {
          _tmpResponseHandlers = _cursor.getString(_cursorIndexOfResponseHandlers);
        }
        _result.setResponseHandlers(_tmpResponseHandlers);
        final String _tmpResponseType;
        if (_cursor.isNull(_cursorIndexOfResponseType)) {
          _tmpResponseType = null;
        } else {
          _tmpResponseType = _cursor.getString(_cursorIndexOfResponseType);
        }
        _result.setResponseType(_tmpResponseType);
        final int _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getInt(_cursorIndexOfCreatedOn);
        _result.setCreatedOn(_tmpCreatedOn);
        _result.bodyEncrypted = _cursor.getInt(_cursorIndexOfBodyEncrypted);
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
  public RequestQueueEntity getCreateUserRequest() {
    final String _sql = "SELECT * FROM requests WHERE status <> 'FATAL' AND status <> 'SUCCESS' AND url LIKE '%/user' AND method = 'POST' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfRequestUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "request_uuid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
      final int _cursorIndexOfResponseHandlers = CursorUtil.getColumnIndexOrThrow(_cursor, "response_handlers");
      final int _cursorIndexOfResponseType = CursorUtil.getColumnIndexOrThrow(_cursor, "response_type");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on");
      final int _cursorIndexOfBodyEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "body_encrypted");
      final RequestQueueEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new RequestQueueEntity();
        final Long _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getLong(_cursorIndexOfRequestId);
        }
        _result.setRequestId(_tmpRequestId);
        final String _tmpRequestUuid;
        if (_cursor.isNull(_cursorIndexOfRequestUuid)) {
          _tmpRequestUuid = null;
        } else {
          _tmpRequestUuid = _cursor.getString(_cursorIndexOfRequestUuid);
        }
        _result.setRequestUuid(_tmpRequestUuid);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
        final String _tmpHeaders;
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          _tmpHeaders = null;
        } else {
          _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders);
        }
        _result.setHeaders(_tmpHeaders);
        final String _tmpMethod;
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _tmpMethod = null;
        } else {
          _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        }
        _result.setMethod(_tmpMethod);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _result.setContentType(_tmpContentType);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _result.setBody(_tmpBody);
        final RequestQueueEntityStatus _tmpStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpStatus = RequestQueueEntityStatus.stringToStatus(_tmp);
        _result.setStatus(_tmpStatus);
        final boolean _tmpSecure;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSecure);
        _tmpSecure = _tmp_1 != 0;
        _result.setSecure(_tmpSecure);
        final String _tmpResponseHandlers;
        if (_cursor.isNull(_cursorIndexOfResponseHandlers)) {
          _tmpResponseHandlers = null;
        } else {
          _tmpResponseHandlers = _cursor.getString(_cursorIndexOfResponseHandlers);
        }
        _result.setResponseHandlers(_tmpResponseHandlers);
        final String _tmpResponseType;
        if (_cursor.isNull(_cursorIndexOfResponseType)) {
          _tmpResponseType = null;
        } else {
          _tmpResponseType = _cursor.getString(_cursorIndexOfResponseType);
        }
        _result.setResponseType(_tmpResponseType);
        final int _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getInt(_cursorIndexOfCreatedOn);
        _result.setCreatedOn(_tmpCreatedOn);
        _result.bodyEncrypted = _cursor.getInt(_cursorIndexOfBodyEncrypted);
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
  public List<RequestQueueEntity> getIrrelevantRequests(final int timeInSeconds) {
    final String _sql = "SELECT * FROM requests WHERE (status = 'SUCCESS' OR status = 'FATAL') AND created_on < ? ORDER BY request_id LIMIT 500";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeInSeconds);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "request_id");
      final int _cursorIndexOfRequestUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "request_uuid");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSecure = CursorUtil.getColumnIndexOrThrow(_cursor, "secure");
      final int _cursorIndexOfResponseHandlers = CursorUtil.getColumnIndexOrThrow(_cursor, "response_handlers");
      final int _cursorIndexOfResponseType = CursorUtil.getColumnIndexOrThrow(_cursor, "response_type");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on");
      final int _cursorIndexOfBodyEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "body_encrypted");
      final List<RequestQueueEntity> _result = new ArrayList<RequestQueueEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RequestQueueEntity _item;
        _item = new RequestQueueEntity();
        final Long _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getLong(_cursorIndexOfRequestId);
        }
        _item.setRequestId(_tmpRequestId);
        final String _tmpRequestUuid;
        if (_cursor.isNull(_cursorIndexOfRequestUuid)) {
          _tmpRequestUuid = null;
        } else {
          _tmpRequestUuid = _cursor.getString(_cursorIndexOfRequestUuid);
        }
        _item.setRequestUuid(_tmpRequestUuid);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _item.setUrl(_tmpUrl);
        final String _tmpHeaders;
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          _tmpHeaders = null;
        } else {
          _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders);
        }
        _item.setHeaders(_tmpHeaders);
        final String _tmpMethod;
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _tmpMethod = null;
        } else {
          _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        }
        _item.setMethod(_tmpMethod);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _item.setBody(_tmpBody);
        final RequestQueueEntityStatus _tmpStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStatus);
        }
        _tmpStatus = RequestQueueEntityStatus.stringToStatus(_tmp);
        _item.setStatus(_tmpStatus);
        final boolean _tmpSecure;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSecure);
        _tmpSecure = _tmp_1 != 0;
        _item.setSecure(_tmpSecure);
        final String _tmpResponseHandlers;
        if (_cursor.isNull(_cursorIndexOfResponseHandlers)) {
          _tmpResponseHandlers = null;
        } else {
          _tmpResponseHandlers = _cursor.getString(_cursorIndexOfResponseHandlers);
        }
        _item.setResponseHandlers(_tmpResponseHandlers);
        final String _tmpResponseType;
        if (_cursor.isNull(_cursorIndexOfResponseType)) {
          _tmpResponseType = null;
        } else {
          _tmpResponseType = _cursor.getString(_cursorIndexOfResponseType);
        }
        _item.setResponseType(_tmpResponseType);
        final int _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getInt(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        _item.bodyEncrypted = _cursor.getInt(_cursorIndexOfBodyEncrypted);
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
