/*
 * Implements FestivalDao over a RoomDatabase. Inserts run through an EntityInsertionAdapter inside
 * a transaction, so a list is stored whole or not at all. Deletes run as single statements. Each
 * query acquires a RoomSQLiteQuery, binds its arguments in the order of the placeholders, maps the
 * cursor to entities by column name, and then closes the cursor and releases the statement in
 * finally. All of these methods share the one database passed to the constructor.
 */
package app.calendar.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrazo.database.entity.AdCornerEntity;
import com.ralrazo.database.entity.FestivalDetailEntity;
import com.ralrazo.database.entity.FestivalEntity;
import com.ralrazo.database.entity.HolidayEntity;

import java.util.ArrayList;
import java.util.List;

public final class FestivalDao_Impl implements FestivalDao {
    /**
     * Every statement, query and transaction in this class runs on this database.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<FestivalDetailEntity> __insertionAdapterOfFestivalDetailEntity;
    /**
     * A reusable statement for deleteAll; each use acquires it and releases it afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final EntityInsertionAdapter<HolidayEntity> __insertionAdapterOfHolidayEntity;
    private final EntityInsertionAdapter<FestivalEntity> __insertionAdapterOfFestivalEntity;
    private final EntityInsertionAdapter<AdCornerEntity> __insertionAdapterOfAdCornerEntity;

    public FestivalDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter and statement objects are built once here, and each insert reuses its
        // adapter's compiled query.
        this.__insertionAdapterOfFestivalDetailEntity = new EntityInsertionAdapter<FestivalDetailEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes on a unique key overwrite the stored one
                // instead of failing the insert.
                return "INSERT OR REPLACE INTO `festival_detail` (`detailJsonStr`,`festivalId`,`name`,`showDate`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FestivalDetailEntity value) {
                // The bind indices follow the column list in the query: detailJsonStr 1,
                // festivalId 2, name 3, showDate 4.
                bindString(stmt, 1, value.detailJsonStr);
                stmt.bindLong(2, value.festivalId);
                bindString(stmt, 3, value.name);
                bindString(stmt, 4, value.showDate);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM festival_detail";
            }
        };
        this.__insertionAdapterOfHolidayEntity = new EntityInsertionAdapter<HolidayEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity without an id is stored with a
                // NULL id instead of 0.
                return "INSERT OR REPLACE INTO `holiday` (`id`,`year`,`month`,`day`,`status`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HolidayEntity value) {
                // The id is bound first to match the nullif placeholder, followed by year, month,
                // day and status.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getYear());
                stmt.bindLong(3, value.getMonth());
                stmt.bindLong(4, value.getDay());
                stmt.bindLong(5, value.getStatus());
            }
        };
        this.__insertionAdapterOfFestivalEntity = new EntityInsertionAdapter<FestivalEntity>(__db) {
            @Override
            public String createQuery() {
                // The ten columns are listed in the order the binds below use, from dateType at 1
                // to type at 10.
                return "INSERT OR REPLACE INTO `festival` (`dateType`,`day`,`endYear`,`festivalId`,`month`,`name`,`priority`,`shortName`,`startYear`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FestivalEntity value) {
                stmt.bindLong(1, value.dateType);
                stmt.bindLong(2, value.day);
                stmt.bindLong(3, value.endYear);
                stmt.bindLong(4, value.festivalId);
                stmt.bindLong(5, value.month);
                bindString(stmt, 6, value.name);
                stmt.bindLong(7, value.priority);
                bindString(stmt, 8, value.shortName);
                stmt.bindLong(9, value.startYear);
                stmt.bindLong(10, value.type);
            }
        };
        this.__insertionAdapterOfAdCornerEntity = new EntityInsertionAdapter<AdCornerEntity>(__db) {
            @Override
            public String createQuery() {
                // Here the id is the fifth placeholder, and it is the one wrapped in nullif.
                return "INSERT OR REPLACE INTO `ad_corner` (`after`,`before`,`dateType`,`day`,`id`,`month`,`name`,`statisticEvent`,`url`,`urlType`,`year`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AdCornerEntity value) {
                stmt.bindLong(1, value.after);
                stmt.bindLong(2, value.before);
                stmt.bindLong(3, value.dateType);
                stmt.bindLong(4, value.day);
                // The id is bound at index 5 so that it lands in the nullif placeholder.
                stmt.bindLong(5, value.id);
                stmt.bindLong(6, value.month);
                bindString(stmt, 7, value.name);
                bindString(stmt, 8, value.statisticEvent);
                bindString(stmt, 9, value.url);
                stmt.bindLong(10, value.urlType);
                stmt.bindLong(11, value.year);
            }
        };
    }

    /**
     * Compiles the SQL on each call and runs it as a single update or delete, with no explicit
     * transaction.
     */
    private void execute(String sql) {
        __db.assertNotSuspendingTransaction();
        __db.compileStatement(sql).executeUpdateDelete();
    }

    /**
     * Runs the whole list in one transaction. If any row throws, endTransaction runs without
     * setTransactionSuccessful and the rows already written are rolled back.
     */
    private <T> void insert(EntityInsertionAdapter<T> adapter, List<T> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            adapter.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteHolidays() {
        // The table holds the calendar tab's data, which is replaced as a whole; this empties it
        // before the new rows go in.
        execute("DELETE FROM holiday");
    }

    @Override
    public void insertHolidays(List<HolidayEntity> list) {
        // Rows that clash with stored ones replace them, through the adapter's OR REPLACE.
        insert(__insertionAdapterOfHolidayEntity, list);
    }

    @Override
    public void deleteFestivals() {
        execute("DELETE FROM festival");
    }

    @Override
    public void insertFestivals(List<FestivalEntity> list) {
        insert(__insertionAdapterOfFestivalEntity, list);
    }

    @Override
    public void deleteAdCorners() {
        execute("DELETE FROM ad_corner");
    }

    @Override
    public void insertAdCorners(List<AdCornerEntity> list) {
        insert(__insertionAdapterOfAdCornerEntity, list);
    }

    /**
     * Binds SQL NULL for a null string instead of passing null to bindString.
     */
    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired here and released in finally, so it can be reused after
        // an exception too.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The delete runs in its own transaction, committed only when setTransactionSuccessful
            // is reached.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void insert(List<FestivalDetailEntity> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Stores the whole list or none of it, for the same reason as the generic insert
            // above.
            __insertionAdapterOfFestivalDetailEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public FestivalDetailEntity getFestivalDetail(int festivalId) {
        // The query has one placeholder, bound to the festival id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM festival_detail WHERE festivalId = ?", 1);
        _statement.bindLong(1, festivalId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // An id with no row gives null.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final FestivalDetailEntity _result = new FestivalDetailEntity();
            // Through the setter, so the display cards are parsed from the stored JSON.
            _result.setDetailJsonStr(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "detailJsonStr")));
            // Each column index is looked up by name, and a missing column throws instead of
            // reading the wrong data.
            _result.festivalId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "festivalId"));
            _result.name = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name"));
            _result.showDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "showDate"));
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FestivalEntity> getFestivals(int month, int day, int lunarMonth, int lunarDay) {
        // Lunar dates are bound first, then solar ones. For month 1, day 1, lunar month 12 and
        // lunar day 11, it returns lunar rows (dateType 1) at 12/11 and other rows at 1/1, highest
        // priority first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM festival WHERE (dateType = 1 AND month = ? AND day = ?)"
                + " OR (dateType != 1 AND month = ? AND day = ?) ORDER BY priority DESC", 4);
        _statement.bindLong(1, lunarMonth);
        _statement.bindLong(2, lunarDay);
        _statement.bindLong(3, month);
        _statement.bindLong(4, day);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The column indexes are looked up once, before the loop, and reused for every row.
            final int _cursorIndexOfDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "dateType");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfEndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "endYear");
            final int _cursorIndexOfFestivalId = CursorUtil.getColumnIndexOrThrow(_cursor, "festivalId");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
            final int _cursorIndexOfStartYear = CursorUtil.getColumnIndexOrThrow(_cursor, "startYear");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // The list is sized from the cursor's row count before any row is read.
            final List<FestivalEntity> _result = new ArrayList<FestivalEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext reads every row, including the
            // first.
            while (_cursor.moveToNext()) {
                final FestivalEntity _item = new FestivalEntity();
                _item.dateType = _cursor.getInt(_cursorIndexOfDateType);
                _item.day = _cursor.getInt(_cursorIndexOfDay);
                _item.endYear = _cursor.getInt(_cursorIndexOfEndYear);
                _item.festivalId = _cursor.getInt(_cursorIndexOfFestivalId);
                _item.month = _cursor.getInt(_cursorIndexOfMonth);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.priority = _cursor.getInt(_cursorIndexOfPriority);
                _item.shortName = _cursor.getString(_cursorIndexOfShortName);
                _item.startYear = _cursor.getInt(_cursorIndexOfStartYear);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Integer getHolidayStatus(int year, int month, int day) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT status FROM holiday WHERE year = ? AND month = ? AND day = ? LIMIT 1", 3);
        _statement.bindLong(1, year);
        _statement.bindLong(2, month);
        _statement.bindLong(3, day);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Returns null both when no row matches and when the matched status is NULL. For
            // example, a date with status 2 returns 2.
            return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public AdCornerEntity getAdCorner(int year, int month, int day, int lunarYear, int lunarMonth, int lunarDay) {
        // LIMIT 1 with no ORDER BY means that when both a lunar and a solar row match, the
        // database picks which one is returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ad_corner WHERE (dateType = 1 AND year = ? AND month = ? AND day = ?)"
                + " OR (dateType != 1 AND year = ? AND month = ? AND day = ?) LIMIT 1", 6);
        // The lunar year, month and day fill the first three placeholders, and the solar ones fill
        // the last three.
        _statement.bindLong(1, lunarYear);
        _statement.bindLong(2, lunarMonth);
        _statement.bindLong(3, lunarDay);
        _statement.bindLong(4, year);
        _statement.bindLong(5, month);
        _statement.bindLong(6, day);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // No matching badge gives null.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final AdCornerEntity _item = new AdCornerEntity();
            _item.after = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "after"));
            _item.before = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "before"));
            _item.dateType = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "dateType"));
            _item.day = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "day"));
            _item.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
            _item.month = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "month"));
            _item.name = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name"));
            _item.statisticEvent = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "statisticEvent"));
            _item.url = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "url"));
            _item.urlType = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "urlType"));
            _item.year = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "year"));
            return _item;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
