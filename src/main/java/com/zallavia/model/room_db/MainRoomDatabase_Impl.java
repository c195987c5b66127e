package com.zallavia.model.room_db;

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
import com.zallavia.model.room_db.dao.HookDao;
import com.zallavia.model.room_db.dao.HookDao_Impl;
import com.zallavia.model.room_db.dao.MeasurementMigrationDao;
import com.zallavia.model.room_db.dao.MeasurementMigrationDao_Impl;
import com.zallavia.model.room_db.dao.ThemeDao;
import com.zallavia.model.room_db.dao.ThemeDao_Impl;
import com.zallavia.model.room_db.dao.TrackerGroupEncryptedDao;
import com.zallavia.model.room_db.dao.TrackerGroupEncryptedDao_Impl;
import com.zallavia.model.room_db.dao.TrackerItemEncryptedDao;
import com.zallavia.model.room_db.dao.TrackerItemEncryptedDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class MainRoomDatabase_Impl extends MainRoomDatabase {
  private volatile HookDao _hookDao;

  private volatile ThemeDao _themeDao;

  private volatile MeasurementMigrationDao _measurementMigrationDao;

  private volatile TrackerGroupEncryptedDao _trackerGroupEncryptedDao;

  private volatile TrackerItemEncryptedDao _trackerItemEncryptedDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `HookEntity` (`id` INTEGER NOT NULL, `intervention` TEXT, `trigger` TEXT, `action` TEXT, `actionPayload` TEXT, `persistence` TEXT, `priority` TEXT, `active` INTEGER NOT NULL, `serverEntityCreatedOn` INTEGER NOT NULL, `serverEntityVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ThemeEntity` (`key` TEXT NOT NULL, `json` TEXT NOT NULL, `entityVersion` INTEGER NOT NULL, `isAssetsLoaded` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackerItemEntity` (`user_id` INTEGER NOT NULL, `tracker_group_uuid` TEXT NOT NULL, `state` TEXT NOT NULL, `actual_datetime` INTEGER NOT NULL, `client_entity_version` INTEGER NOT NULL, `server_entity_version` INTEGER, `data` TEXT NOT NULL, `version` INTEGER NOT NULL, `encryption_version` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrackerItemEntity_tracker_group_uuid` ON `TrackerItemEntity` (`tracker_group_uuid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TrackerItemEntity_actual_datetime` ON `TrackerItemEntity` (`actual_datetime`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackerGroupEntity` (`uuid` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `state` TEXT NOT NULL, `client_entity_version` INTEGER NOT NULL, `server_entity_version` INTEGER, `data` TEXT NOT NULL, `version` INTEGER NOT NULL, `encryption_version` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `MeasurementMigrationEntity` (`userId` INTEGER NOT NULL, `measurementType` TEXT NOT NULL, `trackerGroupUuid` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f353ea8162b0aa9c9972a3a1f9a24f0')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `HookEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ThemeEntity`");
        db.execSQL("DROP TABLE IF EXISTS `TrackerItemEntity`");
        db.execSQL("DROP TABLE IF EXISTS `TrackerGroupEntity`");
        db.execSQL("DROP TABLE IF EXISTS `MeasurementMigrationEntity`");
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
        final HashMap<String, TableInfo.Column> _columnsHookEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsHookEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHookEntity.put("intervention", new TableInfo.Column("intervention", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHookEntity.put("trigger", new TableInfo.Column("trigger", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHookEntity.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHookEntity.put("actionPayload", new TableInfo.Column("actionPayload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHookEntity.put("persistence", new TableInfo.Column("persistence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHookEntity.put("priority", new TableInfo.Column("priority", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHookEntity.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHookEntity.put("serverEntityCreatedOn", new TableInfo.Column("serverEntityCreatedOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHookEntity.put("serverEntityVersion", new TableInfo.Column("serverEntityVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHookEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHookEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHookEntity = new TableInfo("HookEntity", _columnsHookEntity, _foreignKeysHookEntity, _indicesHookEntity);
        final TableInfo _existingHookEntity = TableInfo.read(db, "HookEntity");
        if (!_infoHookEntity.equals(_existingHookEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "HookEntity(com.zallavia.model.room_db.entity.HookEntity).\n"
                  + " Expected:\n" + _infoHookEntity + "\n"
                  + " Found:\n" + _existingHookEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsThemeEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsThemeEntity.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeEntity.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeEntity.put("entityVersion", new TableInfo.Column("entityVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeEntity.put("isAssetsLoaded", new TableInfo.Column("isAssetsLoaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThemeEntity = new TableInfo("ThemeEntity", _columnsThemeEntity, _foreignKeysThemeEntity, _indicesThemeEntity);
        final TableInfo _existingThemeEntity = TableInfo.read(db, "ThemeEntity");
        if (!_infoThemeEntity.equals(_existingThemeEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ThemeEntity(com.zallavia.model.room_db.entity.ThemeEntity).\n"
                  + " Expected:\n" + _infoThemeEntity + "\n"
                  + " Found:\n" + _existingThemeEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsTrackerItemEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsTrackerItemEntity.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerItemEntity.put("tracker_group_uuid", new TableInfo.Column("tracker_group_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerItemEntity.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerItemEntity.put("actual_datetime", new TableInfo.Column("actual_datetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerItemEntity.put("client_entity_version", new TableInfo.Column("client_entity_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerItemEntity.put("server_entity_version", new TableInfo.Column("server_entity_version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerItemEntity.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerItemEntity.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerItemEntity.put("encryption_version", new TableInfo.Column("encryption_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerItemEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackerItemEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackerItemEntity = new HashSet<TableInfo.Index>(2);
        _indicesTrackerItemEntity.add(new TableInfo.Index("index_TrackerItemEntity_tracker_group_uuid", false, Arrays.asList("tracker_group_uuid"), Arrays.asList("ASC")));
        _indicesTrackerItemEntity.add(new TableInfo.Index("index_TrackerItemEntity_actual_datetime", false, Arrays.asList("actual_datetime"), Arrays.asList("ASC")));
        final TableInfo _infoTrackerItemEntity = new TableInfo("TrackerItemEntity", _columnsTrackerItemEntity, _foreignKeysTrackerItemEntity, _indicesTrackerItemEntity);
        final TableInfo _existingTrackerItemEntity = TableInfo.read(db, "TrackerItemEntity");
        if (!_infoTrackerItemEntity.equals(_existingTrackerItemEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "TrackerItemEntity(com.zallavia.model.room_db.entity.trackers.TrackerItemEntity).\n"
                  + " Expected:\n" + _infoTrackerItemEntity + "\n"
                  + " Found:\n" + _existingTrackerItemEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsTrackerGroupEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsTrackerGroupEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerGroupEntity.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerGroupEntity.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerGroupEntity.put("client_entity_version", new TableInfo.Column("client_entity_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerGroupEntity.put("server_entity_version", new TableInfo.Column("server_entity_version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerGroupEntity.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerGroupEntity.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackerGroupEntity.put("encryption_version", new TableInfo.Column("encryption_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackerGroupEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackerGroupEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackerGroupEntity = new TableInfo("TrackerGroupEntity", _columnsTrackerGroupEntity, _foreignKeysTrackerGroupEntity, _indicesTrackerGroupEntity);
        final TableInfo _existingTrackerGroupEntity = TableInfo.read(db, "TrackerGroupEntity");
        if (!_infoTrackerGroupEntity.equals(_existingTrackerGroupEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "TrackerGroupEntity(com.zallavia.model.room_db.entity.trackers.TrackerGroupEntity).\n"
                  + " Expected:\n" + _infoTrackerGroupEntity + "\n"
                  + " Found:\n" + _existingTrackerGroupEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsMeasurementMigrationEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsMeasurementMigrationEntity.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementMigrationEntity.put("measurementType", new TableInfo.Column("measurementType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementMigrationEntity.put("trackerGroupUuid", new TableInfo.Column("trackerGroupUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementMigrationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasurementMigrationEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeasurementMigrationEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeasurementMigrationEntity = new TableInfo("MeasurementMigrationEntity", _columnsMeasurementMigrationEntity, _foreignKeysMeasurementMigrationEntity, _indicesMeasurementMigrationEntity);
        final TableInfo _existingMeasurementMigrationEntity = TableInfo.read(db, "MeasurementMigrationEntity");
        if (!_infoMeasurementMigrationEntity.equals(_existingMeasurementMigrationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "MeasurementMigrationEntity(com.zallavia.model.room_db.entity.MeasurementMigrationEntity).\n"
                  + " Expected:\n" + _infoMeasurementMigrationEntity + "\n"
                  + " Found:\n" + _existingMeasurementMigrationEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9f353ea8162b0aa9c9972a3a1f9a24f0", "a1bc54bbff567e7e75dd4dbb94ab9131");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HookEntity","ThemeEntity","TrackerItemEntity","TrackerGroupEntity","MeasurementMigrationEntity");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HookEntity`");
      _db.execSQL("DELETE FROM `ThemeEntity`");
      _db.execSQL("DELETE FROM `TrackerItemEntity`");
      _db.execSQL("DELETE FROM `TrackerGroupEntity`");
      _db.execSQL("DELETE FROM `MeasurementMigrationEntity`");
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
    _typeConvertersMap.put(HookDao.class, HookDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ThemeDao.class, ThemeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MeasurementMigrationDao.class, MeasurementMigrationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrackerGroupEncryptedDao.class, TrackerGroupEncryptedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrackerItemEncryptedDao.class, TrackerItemEncryptedDao_Impl.getRequiredConverters());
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
  public HookDao getHookDao() {
    if (_hookDao != null) {
      return _hookDao;
    } else {
      synchronized(this) {
        if(_hookDao == null) {
          _hookDao = new HookDao_Impl(this);
        }
        return _hookDao;
      }
    }
  }

  @Override
  public ThemeDao getThemeDao() {
    if (_themeDao != null) {
      return _themeDao;
    } else {
      synchronized(this) {
        if(_themeDao == null) {
          _themeDao = new ThemeDao_Impl(this);
        }
        return _themeDao;
      }
    }
  }

  @Override
  public MeasurementMigrationDao getMeasurementsMigrationDao() {
    if (_measurementMigrationDao != null) {
      return _measurementMigrationDao;
    } else {
      synchronized(this) {
        if(_measurementMigrationDao == null) {
          _measurementMigrationDao = new MeasurementMigrationDao_Impl(this);
        }
        return _measurementMigrationDao;
      }
    }
  }

  @Override
  public TrackerGroupEncryptedDao getTrackerGroupEncryptedDao() {
    if (_trackerGroupEncryptedDao != null) {
      return _trackerGroupEncryptedDao;
    } else {
      synchronized(this) {
        if(_trackerGroupEncryptedDao == null) {
          _trackerGroupEncryptedDao = new TrackerGroupEncryptedDao_Impl(this);
        }
        return _trackerGroupEncryptedDao;
      }
    }
  }

  @Override
  public TrackerItemEncryptedDao getTrackerItemEncryptedDao() {
    if (_trackerItemEncryptedDao != null) {
      return _trackerItemEncryptedDao;
    } else {
      synchronized(this) {
        if(_trackerItemEncryptedDao == null) {
          _trackerItemEncryptedDao = new TrackerItemEncryptedDao_Impl(this);
        }
        return _trackerItemEncryptedDao;
      }
    }
  }
}
