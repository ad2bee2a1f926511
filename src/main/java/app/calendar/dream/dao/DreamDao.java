package app.calendar.dream.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.ralrazo.database.entity.DreamEntity;

import java.util.List;

@Dao
public interface DreamDao {

    /** Dreams whose name holds the keyword, recommended ones first. */
    @Query("SELECT * FROM dreams WHERE name LIKE '%' || :keyword || '%' ORDER BY recommend DESC, sequence LIMIT :limit")
    List<DreamEntity> search(String keyword, int limit);

    @Query("SELECT * FROM dreams WHERE id = :id")
    DreamEntity queryById(int id);

    @Query("SELECT * FROM dreams WHERE id IN (:ids) LIMIT :limit")
    List<DreamEntity> queryByIds(String[] ids, int limit);

    /** The dreams of a category, at either level; with quick 1 only the recommended ones. */
    @Query("SELECT * FROM dreams WHERE (category1 = :categoryId OR category2 = :categoryId) AND recommend >= :quick ORDER BY sequence")
    List<DreamEntity> queryDreams(int categoryId, int quick);
}
