package com.ralrazo.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ralrazo.database.entity.DreamCategoryEntity;
import com.ralrazo.database.entity.DreamEntity;

import app.base.AppGlobals;
import app.calendar.dream.dao.CategoryDao;
import app.calendar.dream.dao.DreamDao;

/**
 * The dream interpretations in `dream.db`. The app ships a copy in its assets, taken on first use;
 * a downloaded update replaces the file.
 */
@Database(entities = {DreamEntity.class, DreamCategoryEntity.class}, version = 1, exportSchema = false)
public abstract class DreamDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();

    public abstract DreamDao dreamDao();

    public abstract CategoryDao categoryDao();

    public static final class Companion {
        private volatile DreamDatabase instance;

        private Companion() {
        }

        public DreamDatabase getInstance() {
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = Room.databaseBuilder(AppGlobals.application, DreamDatabase.class, "dream.db")
                                .createFromAsset("dream.db")
                                .allowMainThreadQueries()
                                .build();
                    }
                }
            }
            return instance;
        }

        /** Closes the open database, so that the next getInstance opens the file as it is then. */
        public synchronized void close() {
            if (instance != null) {
                instance.close();
                instance = null;
            }
        }
    }
}
