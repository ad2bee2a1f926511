/*
 * Runs the category query against the given RoomDatabase and turns each cursor row into a
 * DreamCategoryEntity. The statement comes from Room's shared pool, is bound and run, and its rows
 * are read in sequence order. The finally block closes the cursor and releases the statement, so
 * both are freed even if a column lookup throws.
 */
package app.calendar.dream.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ralrazo.database.entity.DreamCategoryEntity;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDao_Impl implements CategoryDao {
    private final RoomDatabase __db;

    public CategoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<DreamCategoryEntity> getCategories(int parent) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM category WHERE parent = ? ORDER BY sequence", 1);
        _statement.bindLong(1, parent);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once, before the loop. If a column is missing, this
            // throws instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
            final int _cursorIndexOfNamePy = CursorUtil.getColumnIndexOrThrow(_cursor, "namePy");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final List<DreamCategoryEntity> _result = new ArrayList<DreamCategoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DreamCategoryEntity _item = new DreamCategoryEntity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                // Only the text columns are checked for NULL and kept as null; the int columns are
                // read directly.
                _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                _item.parent = _cursor.getInt(_cursorIndexOfParent);
                _item.namePy = _cursor.isNull(_cursorIndexOfNamePy) ? null : _cursor.getString(_cursorIndexOfNamePy);
                _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
