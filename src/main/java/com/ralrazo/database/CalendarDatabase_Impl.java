/*
 * Describes the calendar database's schema to Room. It creates the four tables and the master row
 * that holds the identity hash, and it compares each table's columns after tables are created or
 * migrated. On a destructive migration it drops the tables and notifies the callbacks. TABLES
 * drives the invalidation tracker, dropping, clearing and validation, so a new table needs a
 * CREATE statement and an expected column map in the same position. The festival DAO is built on
 * first request and then shared.
 */
package com.ralrazo.database;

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

import app.calendar.data.dao.FestivalDao;
import app.calendar.data.dao.FestivalDao_Impl;

/**
 * Room database over the `holiday`, `festival`, `festival_detail` and `ad_corner` tables at schema
 * version 1. The identity hash is the MD5 of the four CREATE TABLE statements below.
 */
public final class CalendarDatabase_Impl extends CalendarDatabase {
    /**
     * Passed twice to RoomOpenHelper, as the current hash and the legacy hash. Room refuses an
     * open when the hash stored in room_master_table matches neither, so any change to a CREATE
     * statement needs a new hash and version.
     */
    private static final String IDENTITY_HASH = "03c0ab08e108a94803bc107569a3106b";
    /**
     * Order matters: onValidateSchema pairs each name by index with its column map and its entity
     * name.
     */
    private static final String[] TABLES = {"holiday", "festival", "festival_detail", "ad_corner"};

    public volatile FestivalDao festivalDao;

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or view tables, so every tracked name is a plain table.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), TABLES);
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 1 is the schema version and must stay equal to the @Database version on
        // CalendarDatabase.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `holiday` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `festival` (`dateType` INTEGER NOT NULL, `day` INTEGER NOT NULL, `endYear` INTEGER NOT NULL, `festivalId` INTEGER NOT NULL, `month` INTEGER NOT NULL, `name` TEXT, `priority` INTEGER NOT NULL, `shortName` TEXT, `startYear` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`festivalId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `festival_detail` (`detailJsonStr` TEXT, `festivalId` INTEGER NOT NULL, `name` TEXT, `showDate` TEXT, PRIMARY KEY(`festivalId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ad_corner` (`after` INTEGER NOT NULL, `before` INTEGER NOT NULL, `dateType` INTEGER NOT NULL, `day` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `month` INTEGER NOT NULL, `name` TEXT, `statisticEvent` TEXT, `url` TEXT, `urlType` INTEGER NOT NULL, `year` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room looks up its identity hash in the row with id 42; INSERT OR REPLACE keeps a
                // single such row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // mCallbacks is null when no callback was added to the builder, and
                // CalendarDatabase adds none.
                if (CalendarDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = CalendarDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        CalendarDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (CalendarDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = CalendarDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        CalendarDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored before the invalidation tracker is set up on it and
                // before any callback sees it.
                CalendarDatabase_Impl.this.mDatabase = db;
                CalendarDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (CalendarDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = CalendarDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        CalendarDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any leftover full-text-search sync triggers before a migration; none of
                // these tables is a full-text table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each expected layout matches its CREATE statement in createAllTables: type, NOT
                // NULL flag and primary-key position.
                HashMap<String, TableInfo.Column> holiday = new HashMap<>(5);
                // The id column is INTEGER, NOT NULL and position 1 of the primary key; a position
                // of 0 marks a column outside the key.
                holiday.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                putInts(holiday, "year", "month", "day", "status");
                HashMap<String, TableInfo.Column> festival = new HashMap<>(10);
                festival.put("festivalId", new TableInfo.Column("festivalId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                putInts(festival, "dateType", "day", "endYear", "month", "priority", "startYear", "type");
                putTexts(festival, "name", "shortName");
                HashMap<String, TableInfo.Column> detail = new HashMap<>(4);
                detail.put("festivalId", new TableInfo.Column("festivalId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                putTexts(detail, "detailJsonStr", "name", "showDate");
                HashMap<String, TableInfo.Column> adCorner = new HashMap<>(11);
                adCorner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                putInts(adCorner, "after", "before", "dateType", "day", "month", "urlType", "year");
                putTexts(adCorner, "name", "statisticEvent", "url");
                String[] entities = {"HolidayEntity", "FestivalEntity", "FestivalDetailEntity", "AdCornerEntity"};
                List<HashMap<String, TableInfo.Column>> columns = java.util.Arrays.asList(holiday, festival, detail, adCorner);
                // For example, if an old file's holiday table lacks status, the check fails at
                // index 0. The message then names holiday and HolidayEntity and shows both
                // layouts, and Room throws. Later tables go unchecked once one fails.
                for (int i = 0; i < TABLES.length; i++) {
                    // The expected foreign keys and indices are empty sets, which matches the
                    // CREATE statements, since they declare neither.
                    TableInfo expected = new TableInfo(TABLES[i], columns.get(i), new HashSet(0), new HashSet(0));
                    TableInfo found = TableInfo.read(db, TABLES[i]);
                    if (!expected.equals(found)) {
                        return new RoomOpenHelper.ValidationResult(false, TABLES[i] + "(com.ralrazo.database.entity." + entities[i]
                                + ").\n Expected:\n" + expected + "\n Found:\n" + found);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The helper is built from the configuration's factory under the configured file name.
        // RoomOpenHelper is its callback, so creation, migration and the hash check all run
        // through the delegate above.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    private static void putInts(Map<String, TableInfo.Column> table, String... names) {
        for (String name : names) {
            // Every INTEGER column in these tables is NOT NULL, which matches the CREATE
            // statements.
            table.put(name, new TableInfo.Column(name, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
    }

    private static void putTexts(Map<String, TableInfo.Column> table, String... names) {
        for (String name : names) {
            // TEXT columns allow null, since none is declared NOT NULL.
            table.put(name, new TableInfo.Column(name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        // FestivalDao needs no type converters.
        hashMap.put(FestivalDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // CalendarDatabase sets allowMainThreadQueries, so Room's check also lets the main thread
        // through here.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String table : TABLES) {
                // DELETE empties the rows but keeps the tables. The AUTOINCREMENT counters of
                // holiday and ad_corner in sqlite_sequence are not reset, so new ids continue
                // after the old ones.
                writableDatabase.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even when a DELETE failed. The checkpoint writes the write-ahead log back into
            // the file, and VACUUM runs only outside a transaction, since SQLite refuses it inside
            // one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.ralrazo.database.CalendarDatabase
    public FestivalDao festivalDao() {
        // Double-checked creation: the volatile field is read without the lock first, and the lock
        // makes sure only one FestivalDao_Impl is built.
        if (this.festivalDao != null) {
            return this.festivalDao;
        }
        synchronized (this) {
            if (this.festivalDao == null) {
                this.festivalDao = new FestivalDao_Impl(this);
            }
            return this.festivalDao;
        }
    }
}
