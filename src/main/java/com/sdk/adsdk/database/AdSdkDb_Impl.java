/*
 * Room's concrete database for AdSdkDb: it builds the SQLite open helper whose delegate creates,
 * drops, opens and validates the AdEvent and AdPrivateRecord tables. It also supplies the
 * invalidation tracker, the bulk clear and the two DAOs. On open, RoomOpenHelper checks the
 * identity hash stored in room_master_table and compares the live tables with the expected column
 * lists. Each DAO getter builds its implementation once and returns that same object afterwards.
 */
package com.sdk.adsdk.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import core.ads.sdk.database.interstitial.AdPrivateRecordDao;
import core.ads.sdk.database.interstitial.AdPrivateRecordDaoImpl;
import core.ads.sdk.database.report.AdEventDao;
import core.ads.sdk.database.report.AdEventDaoImpl;

public final class AdSdkDb_Impl extends AdSdkDb {
  /**
   * Cached DAO, null until the first getEventDao call; volatile so a thread that skips the lock
   * still sees a fully published instance.
   */
  public volatile AdEventDao eventDao;

  public volatile AdPrivateRecordDao privateRecordDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash passed after the delegate must stay identical to the one inserted into
    // room_master_table in createAllTables, or the stored schema no longer matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // RoomOpenHelper calls this for a new database before onCreate below, so user callbacks
      // already see the tables.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match the TableInfo built in onValidateSchema column for
        // column, or validation fails. Primitive fields become NOT NULL INTEGER, boolean included,
        // and String fields stay nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `invokeUniqueId` TEXT, `appId` TEXT, `adPos` INTEGER NOT NULL, `adRuleId` INTEGER NOT NULL, `adSource` INTEGER NOT NULL, `adId` TEXT, `eventType` INTEGER NOT NULL, `eventTime` INTEGER NOT NULL, `extra` TEXT, `reported` INTEGER NOT NULL, `appVerName` TEXT, `appVerCode` INTEGER NOT NULL, `sdkVerName` TEXT, `sdkVerCode` INTEGER NOT NULL, `channel` TEXT)");
        // id has no AUTOINCREMENT, matching autoGenerate = false, so callers must supply each key
        // themselves.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdPrivateRecord` (`id` INTEGER NOT NULL, `showTimes` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps the schema identity under the fixed key 42, and INSERT OR
        // REPLACE overwrites that one row instead of adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f2abf8e6dc48961faa243893d570033')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables for a destructive migration, then tells every registered callback so
        // it can react to the lost data.
        _db.execSQL("DROP TABLE IF EXISTS `AdEvent`");
        _db.execSQL("DROP TABLE IF EXISTS `AdPrivateRecord`");
        // mCallbacks is null when no callbacks were registered, so each hook checks it before
        // looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts on this connection, and user
        // onOpen callbacks run last, on a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers left after a migration; neither entity here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Compares each expected table with what TableInfo.read finds; the first mismatch returns
        // false with both descriptions, and RoomOpenHelper then fails the open.
        final HashMap<String, TableInfo.Column> _columnsAdEvent = new HashMap<String, TableInfo.Column>(16);
        // Arguments are name, type, NOT NULL, primary-key position (1 for the only key column, 0
        // otherwise), default value and origin.
        _columnsAdEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("invokeUniqueId", new TableInfo.Column("invokeUniqueId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("adPos", new TableInfo.Column("adPos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("adRuleId", new TableInfo.Column("adRuleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("adSource", new TableInfo.Column("adSource", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("adId", new TableInfo.Column("adId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("eventTime", new TableInfo.Column("eventTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("reported", new TableInfo.Column("reported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("appVerName", new TableInfo.Column("appVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("appVerCode", new TableInfo.Column("appVerCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("sdkVerName", new TableInfo.Column("sdkVerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("sdkVerCode", new TableInfo.Column("sdkVerCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdEvent.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdEvent = new TableInfo("AdEvent", _columnsAdEvent, _foreignKeysAdEvent, _indicesAdEvent);
        final TableInfo _existingAdEvent = TableInfo.read(_db, "AdEvent");
        if (! _infoAdEvent.equals(_existingAdEvent)) {
          // The message names the table and entity class, then prints Expected and Found side by
          // side.
          return new RoomOpenHelper.ValidationResult(false, "AdEvent(com.sdk.adsdk.database.report.AdEvent).\n"
                  + " Expected:\n" + _infoAdEvent + "\n"
                  + " Found:\n" + _existingAdEvent);
        }
        final HashMap<String, TableInfo.Column> _columnsAdPrivateRecord = new HashMap<String, TableInfo.Column>(3);
        _columnsAdPrivateRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdPrivateRecord.put("showTimes", new TableInfo.Column("showTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdPrivateRecord.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdPrivateRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdPrivateRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdPrivateRecord = new TableInfo("AdPrivateRecord", _columnsAdPrivateRecord, _foreignKeysAdPrivateRecord, _indicesAdPrivateRecord);
        final TableInfo _existingAdPrivateRecord = TableInfo.read(_db, "AdPrivateRecord");
        if (! _infoAdPrivateRecord.equals(_existingAdPrivateRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "AdPrivateRecord(com.sdk.adsdk.database.interstitial.AdPrivateRecord).\n"
                  + " Expected:\n" + _infoAdPrivateRecord + "\n"
                  + " Found:\n" + _existingAdPrivateRecord);
        }
        // Reached only when both tables match; null means there is no error message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0f2abf8e6dc48961faa243893d570033", "abc7cab84fba8c2a3bcea085cc82ffee");
    // The database name comes from configuration.name; under SupportSQLiteOpenHelper a null name
    // gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so the tracker watches only the two named tables for
    // changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AdEvent","AdPrivateRecord");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread unless main-thread queries were allowed on
    // the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so a failure in either leaves both tables as they
      // were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AdEvent`");
      _db.execSQL("DELETE FROM `AdPrivateRecord`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even after a failed delete: a full WAL checkpoint copies logged pages
      // into the main file before VACUUM rewrites it to reclaim space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO uses type converters, so each maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdEventDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AdPrivateRecordDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public AdEventDao getEventDao() {
    // Double-checked creation: the unlocked read serves the cached DAO, and the null check under
    // the lock stops racing threads from each building one.
    if (eventDao != null) {
      return eventDao;
    } else {
      synchronized(this) {
        if(eventDao == null) {
          eventDao = new AdEventDaoImpl(this);
        }
        return eventDao;
      }
    }
  }

  @Override
  public AdPrivateRecordDao getPrivateRecordDao() {
    // Same double-checked pattern as getEventDao, locking on this database instance.
    if (privateRecordDao != null) {
      return privateRecordDao;
    } else {
      synchronized(this) {
        if(privateRecordDao == null) {
          privateRecordDao = new AdPrivateRecordDaoImpl(this);
        }
        return privateRecordDao;
      }
    }
  }
}
