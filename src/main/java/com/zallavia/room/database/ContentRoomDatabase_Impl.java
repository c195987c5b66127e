package com.zallavia.room.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentRoomDatabase_Impl extends ContentRoomDatabase {
  private volatile JsonContentDao _jsonContentDao;

  private volatile ControllerKeysDao _controllerKeysDao;

  private volatile CardLikesDao _cardLikesDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `JsonContentEntity` (`timestamp` INTEGER, `projectKey` TEXT, `level` TEXT, `data` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ControllerKeysEntity` (`controllerKey` TEXT NOT NULL, `requestId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CardLikesEntity` (`projectKey` TEXT, `key` TEXT, `timestamp` INTEGER, `isLiked` INTEGER, `count` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '28c6cd6641ed7c17d90d4b36c9016cc7')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `JsonContentEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ControllerKeysEntity`");
        db.execSQL("DROP TABLE IF EXISTS `CardLikesEntity`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsJsonContentEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsJsonContentEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsonContentEntity.put("projectKey", new TableInfo.Column("projectKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsonContentEntity.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsonContentEntity.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJsonContentEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJsonContentEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJsonContentEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJsonContentEntity = new TableInfo("JsonContentEntity", _columnsJsonContentEntity, _foreignKeysJsonContentEntity, _indicesJsonContentEntity);
        final TableInfo _existingJsonContentEntity = TableInfo.read(db, "JsonContentEntity");
        if (!_infoJsonContentEntity.equals(_existingJsonContentEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "JsonContentEntity(com.zallavia.room.database.JsonContentEntity).\n"
                  + " Expected:\n" + _infoJsonContentEntity + "\n"
                  + " Found:\n" + _existingJsonContentEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsControllerKeysEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsControllerKeysEntity.put("controllerKey", new TableInfo.Column("controllerKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControllerKeysEntity.put("requestId", new TableInfo.Column("requestId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControllerKeysEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysControllerKeysEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesControllerKeysEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoControllerKeysEntity = new TableInfo("ControllerKeysEntity", _columnsControllerKeysEntity, _foreignKeysControllerKeysEntity, _indicesControllerKeysEntity);
        final TableInfo _existingControllerKeysEntity = TableInfo.read(db, "ControllerKeysEntity");
        if (!_infoControllerKeysEntity.equals(_existingControllerKeysEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ControllerKeysEntity(com.zallavia.room.database.ControllerKeysEntity).\n"
                  + " Expected:\n" + _infoControllerKeysEntity + "\n"
                  + " Found:\n" + _existingControllerKeysEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsCardLikesEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsCardLikesEntity.put("projectKey", new TableInfo.Column("projectKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardLikesEntity.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardLikesEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardLikesEntity.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardLikesEntity.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardLikesEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardLikesEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardLikesEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardLikesEntity = new TableInfo("CardLikesEntity", _columnsCardLikesEntity, _foreignKeysCardLikesEntity, _indicesCardLikesEntity);
        final TableInfo _existingCardLikesEntity = TableInfo.read(db, "CardLikesEntity");
        if (!_infoCardLikesEntity.equals(_existingCardLikesEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CardLikesEntity(com.zallavia.room.database.CardLikesEntity).\n"
                  + " Expected:\n" + _infoCardLikesEntity + "\n"
                  + " Found:\n" + _existingCardLikesEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "28c6cd6641ed7c17d90d4b36c9016cc7", "f9e50e8490f1ae250e96c5c4f57b0515");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "JsonContentEntity","ControllerKeysEntity","CardLikesEntity");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `JsonContentEntity`");
      _db.execSQL("DELETE FROM `ControllerKeysEntity`");
      _db.execSQL("DELETE FROM `CardLikesEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(JsonContentDao.class, JsonContentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ControllerKeysDao.class, ControllerKeysDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CardLikesDao.class, CardLikesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public JsonContentDao getContentDao() {
    if (_jsonContentDao != null) {
      return _jsonContentDao;
    } else {
      synchronized(this) {
        if(_jsonContentDao == null) {
          _jsonContentDao = new JsonContentDao_Impl(this);
        }
        return _jsonContentDao;
      }
    }
  }

  @Override
  public ControllerKeysDao getControllerKeysDao() {
    if (_controllerKeysDao != null) {
      return _controllerKeysDao;
    } else {
      synchronized(this) {
        if(_controllerKeysDao == null) {
          _controllerKeysDao = new ControllerKeysDao_Impl(this);
        }
        return _controllerKeysDao;
      }
    }
  }

  @Override
  public CardLikesDao getCardLikesDao() {
    if (_cardLikesDao != null) {
      return _cardLikesDao;
    } else {
      synchronized(this) {
        if(_cardLikesDao == null) {
          _cardLikesDao = new CardLikesDao_Impl(this);
        }
        return _cardLikesDao;
      }
    }
  }
}
