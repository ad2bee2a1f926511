/*
 * Opens calendar_data.db lazily, once per process, through the static Companion. It hands out the
 * festival DAO, which callers such as the holiday lookup use directly on their own thread.
 */
package com.ralrazo.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ralrazo.database.entity.AdCornerEntity;
import com.ralrazo.database.entity.FestivalDetailEntity;
import com.ralrazo.database.entity.FestivalEntity;
import com.ralrazo.database.entity.HolidayEntity;

import app.base.AppGlobals;
import app.calendar.data.dao.FestivalDao;

/**
 * The calendar tab's data in `calendar_data.db`: holidays, festivals, festival details and the
 * date badges (table ad_corner), as the server sends them.
 */
@Database(entities = {HolidayEntity.class, FestivalEntity.class, FestivalDetailEntity.class, AdCornerEntity.class}, version = 1, exportSchema = false)
public abstract class CalendarDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion();

    public abstract FestivalDao festivalDao();

    public static final class Companion {
        /**
         * volatile lets the unlocked first check see a fully built database, so the lock is taken
         * only until the first open.
         */
        private volatile CalendarDatabase instance;

        private Companion() {
        }

        public CalendarDatabase getInstance() {
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        // allowMainThreadQueries lets synchronous calls such as getDayType's query
                        // run on the UI thread without Room throwing.
                        instance = Room.databaseBuilder(AppGlobals.application, CalendarDatabase.class, "calendar_data.db")
                                .allowMainThreadQueries()
                                .build();
                    }
                }
            }
            return instance;
        }
    }
}
