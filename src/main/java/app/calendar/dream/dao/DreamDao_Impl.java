/*
 * Carries out DreamDao's four queries against the RoomDatabase. Each public method only builds and
 * binds a pooled statement and then hands it to queryList. queryList runs it, maps every row into
 * a DreamEntity, and closes the cursor and releases the statement. queryById goes through the same
 * list path and keeps the first row.
 */
package app.calendar.dream.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.ralrazo.database.entity.DreamEntity;

import java.util.ArrayList;
import java.util.List;

public final class DreamDao_Impl implements DreamDao {
    private final RoomDatabase __db;

    public DreamDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<DreamEntity> search(String keyword, int limit) {
        // SQLite joins the keyword into the pattern, so "rain" becomes '%rain%' and matches any
        // name containing it; % or _ in the keyword act as wildcards too. A null keyword makes the
        // whole pattern NULL, so no row matches.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM dreams WHERE name LIKE '%' || ? || '%' ORDER BY recommend DESC, sequence LIMIT ?", 2);
        if (keyword == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, keyword);
        }
        // In SQLite a negative LIMIT means no limit.
        _statement.bindLong(2, limit);
        return queryList(_statement);
    }

    @Override
    public DreamEntity queryById(int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM dreams WHERE id = ?", 1);
        _statement.bindLong(1, id);
        final List<DreamEntity> _result = queryList(_statement);
        // Returns null when no row has this id.
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public List<DreamEntity> queryByIds(String[] ids, int limit) {
        // Builds one placeholder per id. For example, 3 ids give "IN (?,?,?) LIMIT ?" with 4
        // slots, and the limit goes in slot 4. A null array still gets one placeholder, bound to
        // NULL, which matches no id.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM dreams WHERE id IN (");
        final int _inputSize = ids == null ? 1 : ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") LIMIT ?");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 1 + _inputSize);
        int _argIndex = 1;
        if (ids == null) {
            _statement.bindNull(_argIndex);
        } else {
            for (String _item : ids) {
                if (_item == null) {
                    _statement.bindNull(_argIndex);
                } else {
                    _statement.bindString(_argIndex, _item);
                }
                _argIndex++;
            }
        }
        // Sets the limit's slot from the input size rather than from the loop counter, because the
        // null-array path never advances _argIndex.
        _argIndex = 1 + _inputSize;
        _statement.bindLong(_argIndex, limit);
        return queryList(_statement);
    }

    @Override
    public List<DreamEntity> queryDreams(int categoryId, int quick) {
        // categoryId fills both of the first two slots. For example, categoryId 5 with quick 0
        // keeps every dream filed under 5 at either level whose recommend is 0 or more.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM dreams WHERE (category1 = ? OR category2 = ?) AND recommend >= ? ORDER BY sequence", 3);
        _statement.bindLong(1, categoryId);
        _statement.bindLong(2, categoryId);
        _statement.bindLong(3, quick);
        return queryList(_statement);
    }

    /**
     * Expects a fully bound statement and releases it in finally, so a caller must not use the
     * statement after this returns. The is_long column is read into longName and dream_like_id
     * into similarDreamId.
     */
    private List<DreamEntity> queryList(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategory1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category1");
            final int _cursorIndexOfCategory2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category2");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_long");
            final int _cursorIndexOfSimilarDreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "dream_like_id");
            final List<DreamEntity> _result = new ArrayList<DreamEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DreamEntity _item = new DreamEntity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.category1 = _cursor.getInt(_cursorIndexOfCategory1);
                _item.category2 = _cursor.getInt(_cursorIndexOfCategory2);
                _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                _item.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                _item.recommend = _cursor.getInt(_cursorIndexOfRecommend);
                _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                _item.longName = _cursor.getInt(_cursorIndexOfLongName);
                _item.similarDreamId = _cursor.isNull(_cursorIndexOfSimilarDreamId) ? null : _cursor.getString(_cursorIndexOfSimilarDreamId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
