/*
 * Builds the Room database that holds the `dreams` and `category` tables and hands out the two DAO
 * objects that read them. createOpenHelper wraps a RoomOpenHelper delegate in the configured
 * SQLite helper factory. That delegate creates the tables, drops them on destructive migration and
 * checks the on-disk columns against the expected set. On each open it stores the database handle
 * and starts invalidation tracking before any callback runs. clearAllTables empties both tables in
 * one transaction, and the two DAO getters lock on this instance so each DAO is built at most
 * once.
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

import app.calendar.dream.dao.CategoryDao;
import app.calendar.dream.dao.CategoryDao_Impl;
import app.calendar.dream.dao.DreamDao;
import app.calendar.dream.dao.DreamDao_Impl;

public final class DreamDatabase_Impl extends DreamDatabase {
    /**
     * Volatile so the unlocked null check in the getters sees an instance fully published by
     * another thread; the getters write these fields only inside synchronized (this).
     */
    public volatile CategoryDao categoryDao;
    public volatile DreamDao dreamDao;

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Tracks only the two table names, with no shadow tables and no views, so writes to either
        // table can notify observers registered with the tracker.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "dreams", "category");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate is built with schema version 1, and the first hash string passed after it
        // is the same value that createAllTables writes into room_master_table.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Both tables are dropped before callbacks are notified, so each
                // onDestructiveMigration callback sees a database without the app's tables.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `dreams`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `category`");
                // mCallbacks may be null, in which case no callback is invoked; the size is read
                // once before the loop.
                if (DreamDatabase_Impl.this.mCallbacks != null) {
                    int size = DreamDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        DreamDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (DreamDatabase_Impl.this.mCallbacks != null) {
                    int size = DreamDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        DreamDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The handle is stored and the invalidation tracker initialised before onOpen
                // callbacks run, so any query a callback issues finds both ready.
                DreamDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                DreamDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (DreamDatabase_Impl.this.mCallbacks != null) {
                    int size = DreamDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        DreamDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Full-text-search sync triggers are removed before a migration runs.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Expected `dreams` shape: 9 columns, with only id at primary-key position 1;
                // name, content and dream_like_id are the nullable TEXT columns. The empty
                // foreign-key and index sets mean any extra key or index on disk makes the
                // comparison fail.
                HashMap hashMap = new HashMap(9);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("category1", new TableInfo.Column("category1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("category2", new TableInfo.Column("category2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("recommend", new TableInfo.Column("recommend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("is_long", new TableInfo.Column("is_long", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("dream_like_id", new TableInfo.Column("dream_like_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo = new TableInfo("dreams", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "dreams");
                // The first mismatching table returns at once with both the expected and found
                // descriptions, so `category` is not checked when `dreams` already differs.
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "dreams(com.ralrazo.database.entity.DreamEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                // Same check for the 5 `category` columns; success is returned only when both
                // tables matched.
                HashMap hashMap2 = new HashMap(5);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap2.put("parent", new TableInfo.Column("parent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap2.put("namePy", new TableInfo.Column("namePy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap2.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo tableInfo2 = new TableInfo("category", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "category");
                if (tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "category(com.ralrazo.database.entity.DreamCategoryEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The column types and NOT NULL flags here must agree with the TableInfo entries
                // in onValidateSchema, or a freshly created database would fail its own
                // validation.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `dreams` (`id` INTEGER NOT NULL, `category1` INTEGER NOT NULL, `category2` INTEGER NOT NULL, `name` TEXT, `content` TEXT, `recommend` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `is_long` INTEGER NOT NULL, `dream_like_id` TEXT, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER NOT NULL, `name` TEXT, `parent` INTEGER NOT NULL, `namePy` TEXT, `sequence` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table holds a single row with id 42; INSERT OR REPLACE overwrites
                // that row instead of adding a second one.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd654c56ee9804e399894e03eb5e2fa14')");
            }
        }, "d654c56ee9804e399894e03eb5e2fa14", "590b6a599506acc0997a3ad1c704f613");
        // The helper carries the configured context and database name and uses roomOpenHelper as
        // its callback, so create, open and upgrade events reach the delegate above.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Both DAOs map to empty lists, so neither needs a type converter.
        HashMap hashMap = new HashMap();
        hashMap.put(CategoryDao.class, Collections.emptyList());
        hashMap.put(DreamDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Fails on the main thread before any write is attempted.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction: if either statement throws, the transaction ends
            // without being marked successful and neither delete is kept.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `dreams`");
            writableDatabase.execSQL("DELETE FROM `category`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the checkpoint happens whether or not the deletes succeeded; the
            // cursor is closed at once because only the side effect matters. VACUUM is skipped
            // while an outer transaction is still open, because SQLite refuses VACUUM inside a
            // transaction.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.ralrazo.database.DreamDatabase
    public DreamDao dreamDao() {
        DreamDao dreamDao;
        // Double-checked lazy init: the fast path reads the volatile field without a lock, and the
        // re-check under the lock stops two threads from each building a DreamDao_Impl.
        if (this.dreamDao != null) {
            return this.dreamDao;
        }
        synchronized (this) {
            if (this.dreamDao == null) {
                this.dreamDao = new DreamDao_Impl(this);
            }
            dreamDao = this.dreamDao;
        }
        return dreamDao;
    }

    @Override // com.ralrazo.database.DreamDatabase
    public CategoryDao categoryDao() {
        CategoryDao categoryDao;
        // Same double-checked pattern as dreamDao(). Both getters lock on this instance, so they
        // contend with each other only while a DAO is first being created.
        if (this.categoryDao != null) {
            return this.categoryDao;
        }
        synchronized (this) {
            if (this.categoryDao == null) {
                this.categoryDao = new CategoryDao_Impl(this);
            }
            categoryDao = this.categoryDao;
        }
        return categoryDao;
    }
}
